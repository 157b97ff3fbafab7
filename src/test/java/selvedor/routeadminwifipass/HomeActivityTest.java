/*
 * Robolectric tests of the home screen against a local DeveloperServer. They cover permission
 * requests, the start button, the more-apps grid built from the server feed or a cached copy,
 * one-time install registration, menu actions, the exit flow and ApiClient's failure path. Each
 * test gets a fresh server whose URL replaces AppConstants.gcmServiceUrl. start waits for the
 * feed's grid so no fetch from one screen outlives its test, and assertions read the server's
 * recorded request lines to tell whether a fetch or a registration happened.
 */
package selvedor.routeadminwifipass;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import devserver.DeveloperServer;
import selvedor.routeadminwifipass.SplashActivity.BackActivity;
import selvedor.routeadminwifipass.SplashActivity.WebActivity;
import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selvedor.routeadminwifipass.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * This is the request line the server records when the feed is fetched; its presence shows
     * that a fetch happened.
     */
    private static final String SPLASH_GET = "GET /service/splash_16/example_developer";
    private DeveloperServer server;

    @Before
    public void startServer() throws Exception {
        server = new DeveloperServer();
        // AppConstants is static and one test rewrites this URL, so it is reset before every test.
        AppConstants.gcmServiceUrl = server.gcmServiceUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * When the server has the feed, waits until the screen's fetch has posted its grid and the grid
     * is laid out. The fetch refills the activity's static lists, so a second screen's fetch must not
     * run beside the first grid, and a post that outlives the test lands in the next test's setup,
     * where Robolectric has no application yet.
     */
    private HomeActivity start() throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Only the real server URL has a feed. With any other URL the grid never fills, so waiting
        // would time out.
        if (AppConstants.gcmServiceUrl.equals(server.gcmServiceUrl())) {
            GridView grid = activity.findViewById(R.id.gvMoreApps);
            waitUntil(() -> grid.getChildCount() > 0);
        }
        return activity;
    }

    private HomeActivity startWithGrid(int apps) throws InterruptedException {
        HomeActivity activity = start();
        GridView grid = activity.findViewById(R.id.gvMoreApps);
        // The count must be exact, not just nonzero: three apps come from the server feed and one
        // from the cached JSON.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == apps);
        return activity;
    }

    private static String nameAt(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txtname)).getText().toString();
    }

    @Test
    public void homeScreenAsksForTheMissingPermissions() throws Exception {
        // With nothing granted, the first launch asks for storage and camera under request code
        // 10.
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);

        // These are granted at the application level, so the second launch sees them and moves on
        // to the contacts pair under code 2000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(2000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                request.requestedPermissions);
    }

    @Test
    public void startButtonOpensMainActivity() throws Exception {
        HomeActivity activity = start();
        activity.findViewById(R.id.llstart).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsTheServerFeedAndATapOpensTheAppLink() throws Exception {
        HomeActivity activity = startWithGrid(3);
        GridView grid = activity.findViewById(R.id.gvMoreApps);
        assertEquals("Wifi Analyzer", nameAt(grid, 0));
        assertEquals("IP Tools", nameAt(grid, 2));
        assertEquals("http://developer.example/privacy", AppConstants.websiteUrl);

        // Position 1 is the second app, whose link is the speed test store page.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.speedtest", open.getDataString());
    }

    @Test
    public void firstOnlineLaunchRegistersTheInstallOnce() throws Exception {
        String registration = "POST /service/storeGCM/example_developer abcd";
        HomeActivity activity = start();
        // The registration body posted is abcd, and afterwards the gm preference reads 1.
        waitUntil(() -> server.requests.contains(registration));
        assertEquals("1", activity.getSharedPreferences(activity.getPackageName(), 0).getString("gm", ""));

        // A second launch, with the gm preference already set, must not post the registration
        // again.
        startWithGrid(3);
        // The count runs over a copy taken once the second grid is up.
        List<String> requests = new ArrayList<>(server.requests);
        assertEquals(1, requests.stream().filter(registration::equals).count());
    }

    @Test
    public void menuOpensStorePagesSharesAndShowsThePrivacyPage() throws Exception {
        HomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Drops activities started during setup, so each following read returns the menu item's
        // own intent.
        shadow.clearNextStartedActivities();

        shadow.clickMenuItem(R.id.more);
        assertEquals(AppConstants.developerStoreUrl, shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.rate);
        assertEquals(AppConstants.storeUrl, shadow.getNextStartedActivity().getDataString());

        TestSupport.shareAsksForWriteStorageOnAndroid9(activity, () -> shadow.clickMenuItem(R.id.share));
        Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
        // The share writes its image through the content resolver. Registering this stream at item
        // 1 of the external images URI captures those bytes.
        shadowOf(activity.getContentResolver()).registerOutputStream(image, imageBytes);
        shadow.clickMenuItem(R.id.share);
        // The started intent is a wrapper, and the ACTION_SEND intent sits inside its
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConstants.appName + " Created By :" + AppConstants.storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(imageBytes.size() > 0);

        shadow.clickMenuItem(R.id.privacy_policy);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // Builds WebActivity from the started intent to confirm which page it would show. Its
        // WebView is the content's only child.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        ShadowWebView web = shadowOf((android.webkit.WebView) content.getChildAt(0));
        assertEquals(AppConstants.websiteUrl, web.getLastLoadedUrl());

        // With no active network, more and privacy must only show a toast and start nothing.
        TestSupport.setActiveNetwork(null);
        for (int item : new int[]{R.id.more, R.id.privacy_policy}) {
            // Reset for each item so the toast read belongs to this click.
            ShadowToast.reset();
            shadow.clickMenuItem(item);
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertNull(shadow.getNextStartedActivity());
        }
    }

    @Test
    public void backWithTheFeedOpensTheExitScreen() throws Exception {
        HomeActivity activity = startWithGrid(3);
        // Clears setup intents so the next read is the one the back press starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        BackActivity back = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        // BackActivity sets the grid itself as content, so the grid is the first child of
        // android.R.id.content.
        GridView grid = (GridView) ((ViewGroup) back.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("Speed Test", nameAt(grid, 1));
        // Position 2 is the third app, the IP tools store page.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("https://play.google.com/store/apps/details?id=example.iptools",
                shadowOf(back).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWithoutTheFeedAsksForASecondBackThenExits() throws Exception {
        // The server has no feed at this address: the fetch fails and nothing is loaded.
        AppConstants.gcmServiceUrl = server.gcmServiceUrl().replace("storeGCM", "missing");
        HomeActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();

        activity.onBackPressed();
        // The snackbar is posted, so the main looper runs before its text is read.
        shadowOf(activity.getMainLooper()).idle();
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals("click BACK again to exit", message.getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // When no feed loaded, a second back press is needed to finish.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cacheUnderSixHoursIsShownWithoutAFetchAndAnOlderOneIsFetchedAgain() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.putString("splash1_json", "{\"data\":[{\"application_name\":\"Cached App\","
                + "\"application_link\":\"https://example.org/cached\",\"icon\":\"cached.png\"}]}");
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        long now = System.currentTimeMillis();
        // This is one minute short of six hours: (6 * 60 - 1) * 60 * 1000 = 21,540,000 ms. The
        // cache counts as fresh, so no GET is sent.
        store.putString("time_of_get_app_splash", format.format(new Date(now - (6 * 60 - 1) * 60 * 1000L)));

        HomeActivity activity = startWithGrid(1);
        assertEquals("Cached App", nameAt((GridView) activity.findViewById(R.id.gvMoreApps), 0));
        assertFalse(server.requests.contains(SPLASH_GET));

        // Exactly six hours, 21,600,000 ms, is already stale. The feed is fetched and the grid
        // shows the server's three apps.
        store.putString("time_of_get_app_splash", format.format(new Date(now - 6 * 60 * 60 * 1000L)));
        startWithGrid(3);
        assertTrue(server.requests.contains(SPLASH_GET));
    }

    @Test
    public void apiClientHandsANon2xxAnswerToOnFailureWithItsCode() {
        List<String> answers = new ArrayList<>();
        // The call is synchronous on the test thread. The callback has run by the time request
        // returns, so the list can be checked directly.
        ApiClient.request("", server.gcmServiceUrl().replace("storeGCM", "missing"), false,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        answers.add("success " + code);
                    }

                    @Override
                    public void onFailure(int code, String response) {
                        answers.add("failure " + code);
                    }
                });
        assertEquals(Arrays.asList("failure 404"), answers);
    }
}
