/*
 * Not a View here, while the SDK's AdView is a ViewGroup.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob banner view (not served).
 */
public class AdView {
    public void destroy() {
    }
}
