package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): an ad as its listeners see it.
 */
public interface Ad {
}
