package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): the error a load reports.
 */
public class AdError {
    /**
     * Carries no error code or message, unlike the SDK's AdError.
     */
    public static final AdError NO_FILL = new AdError();
}
