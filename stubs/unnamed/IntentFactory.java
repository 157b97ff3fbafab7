package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the AdMob SDK (not served): the activity a dialog button starts from, and
 * createIntent, the intent it starts.
 */
public class IntentFactory {
    public Activity activity;

    public Intent createIntent() {
        return new Intent();
    }
}
