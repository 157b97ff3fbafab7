package unnamed;

/**
 * Stand-in for the AdMob SDK (not served): the interstitial listener under the name the app
 * uses. The stand-in never calls it.
 */
public interface aqn {
    void a();

    void b();

    void c();
}
