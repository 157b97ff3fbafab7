package com.google.android.gms.ads.internal.overlay;

/**
 * Stand-in for the AdMob SDK (not served): what an ad overlay shows.
 */
public class AdOverlayInfoParcel {
}
