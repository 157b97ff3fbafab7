/*
 * Runs the app against a local DeveloperServer. The server starts first and its URL goes into
 * AppConstants.gcmServiceUrl before any activity is built, so the value is already in place when
 * the app starts. The launcher activity is found from the manifest instead of being named. The run
 * then waits for the more-apps grid, prints the visible view tree and stops the server.
 */
package selvedor.routeadminwifipass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devserver.DeveloperServer;
import unnamed.AppConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, kept out of the test run: starts the app's launcher activity in
 * Robolectric up to resumed, with the developer server stand-in, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        DeveloperServer server = new DeveloperServer();
        AppConstants.gcmServiceUrl = server.gcmServiceUrl();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then throw a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        GridView grid = activity.findViewById(R.id.gvMoreApps);
        // At most 100 rounds of 50 ms, about 5 seconds, ending early once the grid has an adapter
        // and children; a grid still empty after that is printed as it is, without failing.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    /**
     * Prints one line per visible view and indents two spaces per level, so a TextView with id
     * title and text Hello one level down prints as two spaces then TextView #title "Hello"; a
     * view that is INVISIBLE or GONE is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
