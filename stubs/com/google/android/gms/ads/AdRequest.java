package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK (not served): an ad request, built by AdRequest.Builder.
 */
public class AdRequest {

    public static class Builder {
        /**
         * Builds an empty request, while the SDK's Builder also takes targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
