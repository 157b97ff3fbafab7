package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK (not served): an ad's host; b() gives its context, which the
 * stand-in does not have.
 */
public class zzzv {
    public static Context b(zzzv overlay) {
        return null;
    }
}
