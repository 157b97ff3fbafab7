package unnamed;

/**
 * Stand-in for the AdMob SDK (not served): an ad request, built by aqp.a.
 */
public class aqp {

    public static class a {
        public aqp a() {
            return new aqp();
        }
    }
}
