package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): interstitial callbacks.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
