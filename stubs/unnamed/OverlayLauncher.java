package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

/**
 * Stand-in for the AdMob SDK (not served): it has no overlay to open, so it opens none.
 */
public class OverlayLauncher {
    public static void launch(Context context, AdOverlayInfoParcel info, boolean flag) {
    }
}
