package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the AdMob SDK (not served): starts an intent from a context.
 */
public class ActivityStarter {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
