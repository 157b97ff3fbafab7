/*
 * Drives the router-admin tab of MainActivity under Robolectric through the WebViewClient and
 * views the tab installs, with no real network. Most tests first put the device on TestSupport's
 * loopback Wi-Fi and then build the activity, so the tab sees Wi-Fi and a gateway as it sets up;
 * one test builds without Wi-Fi to see the fallback. The activity field is shared state: routerTab
 * and visibleText read it, so each test sets it before using them. Page loads, errors, link taps,
 * auth requests and key presses go straight into the shadowed WebView's client, and dialogs and
 * started activities are read back from Robolectric's records.
 */
package selvedor.routeadminwifipass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import selvedor.routeadminwifipass.NetworkDiscovery.ActivityDiscovery;
import unnamed.OverlayDialog;
import unnamed.SecondTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selvedor.routeadminwifipass.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class RouterAdminTabTest {

    /**
     * Set by startOnWifi or by the test itself; routerTab and visibleText fail with a
     * NullPointerException while it is still null.
     */
    private MainActivity activity;

    /**
     * Scans the fragments the support FragmentManager holds and returns the first
     * SecondTabFragment, so it finds whatever instance is current, including one made by a
     * refresh; a missing tab fails with a clear AssertionError instead of a NullPointerException.
     */
    private SecondTabFragment routerTab() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondTabFragment) {
                return (SecondTabFragment) fragment;
            }
        }
        throw new AssertionError("no router tab");
    }

    /** Starts MainActivity on Wi-Fi and waits for the router tab's first candidate to load. */
    private WebView startOnWifi() throws InterruptedException {
        // The network must be in place before buildActivity, because the tab picks between the
        // WebView and the no-Wi-Fi text while the activity sets up.
        TestSupport.onLoopbackWifi();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = routerTab().getView().findViewById(R.id.webView);
        // The first candidate is not loaded synchronously during setup, so this keeps running the
        // main looper until the shadow has recorded a URL.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /**
     * Checks visibility before reading, so text left in a hidden view fails the test instead of
     * passing.
     */
    private String visibleText(int id) {
        TextView view = routerTab().getView().findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    @Test
    public void adminPageLoadsTheCandidatesInTurnAndKeepsLinksAndBackInTheWebView() throws Exception {
        WebView web = startOnWifi();
        // The first candidate is the DHCP gateway, which onLoopbackWifi sets to 127.0.0.1.
        assertEquals("http://127.0.0.1/", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A connect error on the current candidate moves the tab to the next one, here the DHCP
        // server address 127.0.0.2.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1/");
        assertEquals("http://127.0.0.2/", shadowOf(web).getLastLoadedUrl());

        // True means the tab handled the link itself and loaded it in the same WebView, rather
        // than letting the system open it elsewhere.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.2/status.htm"));
        assertEquals("http://127.0.0.2/status.htm", shadowOf(web).getLastLoadedUrl());
        // The shadowed WebView keeps no history of its own: the two pages as they would load.
        shadowOf(web).pushEntryToHistory("http://127.0.0.2/");
        shadowOf(web).pushEntryToHistory("http://127.0.0.2/status.htm");
        // The shadowed WebView hands no key to its listeners: call the back-key listener the tab set.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // With two history entries canGoBack is true, so the listener consumes the key by
        // returning true and calls goBack exactly once.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void whenTheLastCandidateFailsTheNoGatewayHelpShows() throws Exception {
        WebView web = startOnWifi();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.1.254/");
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(visibleText(R.id.noWifiText).startsWith(activity.getString(R.string.no_gateway_title)));
        // INVISIBLE rather than GONE, so the button still keeps its space in the layout.
        assertEquals(View.INVISIBLE, routerTab().getView().findViewById(R.id.go_to_activity_discovery).getVisibility());
    }

    @Test
    public void offWifiTheNoWifiTextShowsAndTheWebViewIsHidden() {
        // Without onLoopbackWifi the tab sees no Wi-Fi, so it hides the WebView and shows the
        // no-Wi-Fi text instead.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, routerTab().getView().findViewById(R.id.webView).getVisibility());
        assertEquals(activity.getString(R.string.noWifiText), visibleText(R.id.noWifiText));
    }

    @Test
    public void httpAuthDialogProceedsWithTheTypedLoginOrCancels() throws Exception {
        WebView web = startOnWifi();
        List<String> answers = new ArrayList<>();
        // Records each answer in order, proceed as "user:password" and cancel as "cancel", so the
        // list shows which dialog button led to which call.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add(username + ":" + password);
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onReceivedHttpAuthRequest(web, handler, "127.0.0.1", "router");
        // Each auth request builds a new login dialog, and the latest one Robolectric recorded is
        // the one just shown.
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("admin");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        // The positive button passes the two typed fields to proceed.
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        client.onReceivedHttpAuthRequest(web, handler, "127.0.0.1", "router");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling delivers any dialog-button handling still queued on the main looper, so both
        // answers are recorded before the checks, in click order: login first, then cancel.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals("admin:secret", answers.get(0));
        assertEquals("cancel", answers.get(1));
    }

    @Test
    public void firstLoadOnWifiShowsTheHelpDialogSizedFromTheDisplay() throws Exception {
        startOnWifi();
        // The tab shows the help overlay on its first load on Wi-Fi, so that overlay is the latest
        // dialog once startOnWifi returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OverlayDialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.help_message),
                ((TextView) dialog.findViewById(android.R.id.content).findViewById(R.id.helpDialogText)).getText().toString());
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        // The window size comes from the display through truncating casts: a 1000 by 2000 pixel
        // display gives 850 wide and 1500 high, and a width of 321 gives 272, not 273.
        assertEquals((int) (display.x * 0.85), size.width);
        assertEquals((int) (display.y * 0.75), size.height);
    }

    @Test
    public void discoveryButtonOpensTheScanThatListsTheHostsThatAnswer() throws Exception {
        startOnWifi();
        // The button starts ActivityDiscovery through an intent, and getNextStartedActivity takes
        // that intent off Robolectric's list of started activities.
        routerTab().getView().findViewById(R.id.go_to_activity_discovery).performClick();
        Intent discovery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDiscovery.class.getName(), discovery.getComponent().getClassName());

        // Built from the tab's own intent, so the scan gets whatever the tab put into it.
        ActivityDiscovery scan = Robolectric.buildActivity(ActivityDiscovery.class, discovery).setup().get();
        // The progress bar goes GONE when the scan ends, and only then is the host list complete.
        waitUntil(() -> scan.findViewById(R.id.discoveryProgressBar).getVisibility() == View.GONE);
        ListView hosts = scan.findViewById(R.id.hostList);
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            found.add(hosts.getAdapter().getItem(i));
        }
        assertTrue(found.contains("127.0.1.1"));
        assertTrue(found.contains("127.0.1.5"));
        assertTrue(found.contains("127.0.1.254"));
        for (Object host : found) {
            // The last part must be 1 to 254 (branches 1-9, 10-99, 100-199, 200-249, 250-254), so
            // the list may hold only 127.0.1.x hosts and never the network address .0 or the
            // broadcast .255.
            assertTrue(host.toString().matches("127\\.0\\.1\\.([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-4])"));
        }
    }

    @Test
    public void refreshReloadsTheTab() throws Exception {
        startOnWifi();
        View before = routerTab().getView();
        // Idling lets the reload finish; a different view object shows that the tab was rebuilt,
        // not just its WebView reloaded.
        shadowOf(activity).clickMenuItem(R.id.refresh_btn_favorite);
        shadowOf(activity.getMainLooper()).idle();
        assertNotSame(before, routerTab().getView());
    }
}
