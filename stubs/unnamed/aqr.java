package unnamed;

/**
 * Stand-in for the AdMob banner view (not served); c() destroys it.
 */
public class aqr {
    public void c() {
    }
}
