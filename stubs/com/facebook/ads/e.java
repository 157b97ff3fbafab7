package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): its settings, under the name the
 * app uses.
 */
public class e {
    /** Adds a test device; the stand-in has no use for it. */
    public static void a(String deviceId) {
    }
}
