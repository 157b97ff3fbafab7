package unnamed;

/**
 * Stand-in for the AdMob SDK's runtime (not served): its checks have nothing to do here.
 */
public class AdsRuntime {
    public static void c() {
    }

    public static void e() {
    }
}
