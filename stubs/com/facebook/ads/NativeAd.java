package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import unnamed.AdListener;

/**
 * Stand-in for the Facebook Audience Network SDK (not served). It never fills: a load reports
 * no ad to the listener's onError.
 */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void c() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** The icon image. */
    public Object e() {
        return null;
    }

    public String g() {
        return "";
    }

    public String h() {
        return "";
    }

    public String i() {
        return "";
    }

    public String j() {
        return "";
    }

    public static void downloadAndDisplayImage(Object image, ImageView view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
