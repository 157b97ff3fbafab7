/*
 * An interface here, while the SDK's AdListener is an abstract class.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not served): the interstitial listener. The stand-in never calls
 * it.
 */
public interface AdListener {
    void a();

    void b();

    void onAdClosed();
}
