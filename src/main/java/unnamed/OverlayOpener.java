/*
 * Runnable that calls AdsRuntime.c() when run, then hands zzzv.b(overlay), the stored
 * AdOverlayInfoParcel and true to OverlayLauncher.launch.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzzv;

/**
 * Opens an overlay.
 */
public final class OverlayOpener implements Runnable {
  private final zzzv overlay;
  private final AdOverlayInfoParcel info;

  public OverlayOpener(zzzv overlay, AdOverlayInfoParcel info) {
    this.overlay = overlay;
    this.info = info;
  }

  @Override
  public final void run() {
    AdsRuntime.c();
    OverlayLauncher.launch(zzzv.b(this.overlay), this.info, true);
  }
}
