package unnamed;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial (not served). It never fills: a load brings no ad, a(),
 * "is loaded", answers false, and b(), the show, does nothing.
 */
public class aqu {

    public aqu(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(aqn listener) {
    }

    /** Loads an ad. */
    public void a(aqp request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
