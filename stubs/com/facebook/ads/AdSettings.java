package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): its settings.
 */
public class AdSettings {
    /** Adds a test device; the stand-in has no use for it. */
    public static void addTestDevice(String deviceId) {
    }
}
