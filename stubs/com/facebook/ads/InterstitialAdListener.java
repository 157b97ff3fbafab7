package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): interstitial callbacks under the
 * names the app uses.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
