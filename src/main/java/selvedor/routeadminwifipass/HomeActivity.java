/*
 * Runs the app's start screen: a grid of other apps built from server JSON cached in
 * PreferenceStore, a start image that opens MainActivity, ad units and the overflow menu actions.
 * onCreate wires the views, requests permissions and starts a first-run task tied to the gm
 * preference. It then calls refreshSplashIfStale, which shows the cached list, or fetches a new
 * one on a background thread when the cache is 6 or more hours old and a network is up. A
 * successful fetch stores the JSON and its time and re-enters refreshSplashIfStale, so
 * showSplashApps fills the static name, icon and link lists and the grid. hasSplashData, set only
 * by that parse, decides whether Back opens BackActivity or uses a press-twice-to-exit rule.
 */
package selvedor.routeadminwifipass;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AppStoreAdapter;
import unnamed.FirstRunTask;
import unnamed.PreferenceStore;
import com.google.android.gms.ads.AdRequest;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import selvedor.routeadminwifipass.SplashActivity.BackActivity;
import selvedor.routeadminwifipass.SplashActivity.WebActivity;

/**
 * Implements View.OnClickListener only for the start image llstart, which initViews registers with
 * this activity as its listener.
 */
public class HomeActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Holds the cached list JSON under "splash1_json" and its fetch time under
     * "time_of_get_app_splash", and is read for "exit_json" on Back; onCreate sets it before
     * refreshSplashIfStale, which needs it.
     */
    private PreferenceStore prefStore;
    /**
     * Private preferences named after the package, holding the gm flag apart from the entries kept
     * in prefStore.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Created in loadNativeAd only when a network is available; the load callback reads its title,
     * body, social context, icon and call-to-action from it.
     */
    private NativeAd nativeAd;
    private com.facebook.ads.InterstitialAd interstitialFbAd;
    private BroadcastReceiver receiver;
    private String gm;
    private InterstitialAd interstitialAd;
    private LinearLayout nativeAdContainer;
    /**
     * Inflated from R.layout.ad_unit inside the native ad load callback and added to
     * nativeAdContainer.
     */
    private LinearLayout adView;
    /**
     * Assigned only in loadNativeAd, at the end of onCreate; onBackPressed anchors its Snackbar to
     * this view.
     */
    private LinearLayout bannerLayout;
    /**
     * Milliseconds from the stored fetch time to now, written by refreshSplashIfStale; hourDiff
     * holds its whole hours, truncated toward zero by integer division.
     */
    private long diff = 0;
    private int hourDiff = 0;
    /**
     * True for 2000 ms after a first Back press; a second press inside that window exits through
     * super.onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;


    /**
     * Set to true only when showSplashApps parses a non-empty "data" array; onBackPressed opens
     * BackActivity only while it is true.
     */
    private boolean hasSplashData = false;

    //static variables
    public static ArrayList<String> appArrayList = new ArrayList<String>();
    /**
     * The icon, name and link lists stay index-aligned: entry i of each describes the same app,
     * which the grid adapter and the item click listener rely on. Being static, they keep their
     * contents beyond this activity instance.
     */
    public static ArrayList<String> iconArrayList = new ArrayList<String>();
    public static ArrayList<String> nameArrayList = new ArrayList<String>();
    public static ArrayList<String> linkArrayList = new ArrayList<String>();

    private int gc = 0;
    /**
     * Must be found by initViews before refreshSplashIfStale runs, because showSplashApps sets its
     * adapter and click listener.
     */
    GridView gridViewMoreApps;
    /**
     * Tapping this image opens MainActivity through onClick.
     */
    ImageView llstart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // initViews runs first so gridViewMoreApps and llstart are set before refreshSplashIfStale
        // reaches showSplashApps at the end of onCreate.
        initViews();
        // Asks, with request code 2000, for whichever of the storage and contact permissions are
        // not yet granted.
        checkAndRequestPermissions();

        // The field must be assigned before loadInterstitial, which calls loadAd on it.
        interstitialAd = createInterstitial();
        loadInterstitial();

        //Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only appArrayList is cleared here; the icon, name and link lists keep their entries
        // until showSplashApps refills them.
        appArrayList.clear();
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        // prefStore must be set before refreshSplashIfStale and showSplashApps read from it below.
        prefStore = PreferenceStore.getInstance(this);


        // "gm" records whether the first-run task has already been started
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gm = prefs.getString("gm", "");

        // With gm empty, it is written as "0" with commit, which writes synchronously, and then
        // reread so the network check below sees "0".
        if (gc == 0) {
            if (gm.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gm", "0");
                editor.commit();
                gm = prefs.getString("gm", "");
            }
        }
        // The task starts only when online: if a launch is offline, gm stays "0" and the next
        // online launch starts it. After a start gm becomes "1", so later launches skip it. An
        // exception from execute jumps past the writes and leaves gm at "0".
        if (isNetworkAvailable()) {
            try {
                if (gm.equals("0")) {
                    new FirstRunTask(getApplicationContext()).execute("abcd");
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }


        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Stores the screen size in pixels.
        AppConstants.screenWidth = width;
        AppConstants.screenHeight = height;


        //Marhmallow permission Ask
        if (Build.VERSION.SDK_INT >= 23) {
            // This second request, code 10, covers read and write storage and the camera, and is
            // made when any of the three is not granted; it comes after the code-2000 request from
            // checkAndRequestPermissions.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 10);
            }
        }

        // Runs after initViews and the prefStore setup; it either shows the cached app list or
        // starts a fetch.
        refreshSplashIfStale();
        // Also assigns bannerLayout, which onBackPressed needs for its Snackbar.
        loadNativeAd();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items inflated here, more, rate, share and privacy_policy, are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.more:
                // More apps and the privacy policy need a network; offline they only show a toast.
                if (isNetworkAvailable()) {
                    openMoreApps();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate:
                rateApp();
                break;
            case R.id.share:
                // On API 23 and later, a missing storage permission is requested with code 3, and
                // nothing is shared on that tap. Before API 29 it is WRITE_EXTERNAL_STORAGE, which
                // MediaStore needs to insert the image; from then on READ_EXTERNAL_STORAGE. The
                // else-if condition is simply the negation of hasPermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String storagePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
                    boolean hasPermission = (checkSelfPermission(
                            storagePermission) ==
                            PackageManager.PERMISSION_GRANTED);
                    if (hasPermission) {
                        shareImage();
                    } else if (checkSelfPermission(
                            storagePermission) !=
                            PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{storagePermission},
                                3);
                    }
                } else {
                    shareImage();
                }
                break;
            case R.id.privacy_policy:
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returns true for any item, including ids the switch does not handle.
        return true;
    }

    public void rateApp() {
        // storeUrl becomes an ACTION_VIEW intent started in a new, cleared task. With no app to
        // handle the URI, startActivity throws ActivityNotFoundException and a toast is shown
        // instead.
        Uri marketUri = Uri.parse(AppConstants.storeUrl);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void shareImage() {
        // Decodes R.drawable.banner, inserts it into the media store with insertImage, and sends
        // the returned content string, parsed as a Uri, as EXTRA_STREAM, with the app name and
        // store URL as text. Each call inserts a new copy of the image.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String text = AppConstants.appName + " Created By :" + AppConstants.storeUrl;
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(HomeActivity.this.getResources(),
                                R.drawable.banner),
                        null, null)));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    private void openMoreApps() {
        // developerStoreUrl may have been replaced from the ac_link field in showSplashApps;
        // unlike rateApp, no task flags are set.
        Uri webUri = Uri.parse(AppConstants.developerStoreUrl);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        // A new interstitial instance is created and loaded on each resume.
        loadFbInterstitial();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter("registrationComplete"));
        super.onResume();

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(receiver);
        super.onPause();
    }

    private void loadNativeAd() {
        // Online, the banner layout turns INVISIBLE, which keeps its layout space, and the native
        // container is shown; offline the banner is shown and the container is GONE, taking no
        // space.
        bannerLayout = findViewById(R.id.banner_layout);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                // When the load fails, nothing is inflated, so the native container stays visible
                // but empty.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);

                    // Add the Native Ad to your view hierarchy
                    adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    // The ad_unit view was inflated with attachToRoot false and is added here, so
                    // adView is the inflated root itself.
                    nativeAdContainer.addView(adView);

                    // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    // adChoicesContainer is found through the activity's findViewById, which
                    // searches the whole window, including adView once it has been added.
                    AdChoicesView adChoicesView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    // Only the title and the call-to-action button are passed as clickable views,
                    // with nativeAdContainer as the ad's view.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);


                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });

            // Request an ad
            nativeAd.loadAd();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }


    /**
     * A network that is still connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // if no network is available cm will return null, otherwise check if we are connected
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Set by the first successful fetch in this instance; showSplashApps checks it so that an
     * empty "data" array from the server triggers no further fetch, which would otherwise repeat
     * fetch, show and fetch.
     */
    private boolean splashResponseReceived = false;

    private void fetchSplashFromServer() {
        // The request runs on a new thread, to the gcmServiceUrl with "storeGCM" replaced by
        // "splash_16". On success the body is stored as splash1_json, the fetch time is stamped,
        // and refreshSplashIfStale runs again; with the fresh stamp hourDiff is 0, so it goes
        // straight to showSplashApps. On failure nothing is stored and the screen keeps what it
        // had.
        new Thread(new Runnable() {
            public void run() {


                ApiClient.request("", AppConstants.gcmServiceUrl.replace("storeGCM", "splash_16"), false,
                        new ApiClient.ResponseCallback() {

                            @Override
                            public void onSuccess(int code, String response) {

                                splashResponseReceived = true;
                                System.out.println("Response-" + response);
                                System.out.println("Code-" + code);

                                prefStore.putString("splash1_json", response);

                                // The time is stored before refreshSplashIfStale runs, so that it
                                // sees a fresh stamp and does not fetch again.
                                storeFetchTime();
                                refreshSplashIfStale();

                            }


                            @Override
                            public void onFailure(int code, String response) {

                            }

                        });

            }
        }).start();
    }


    private void refreshSplashIfStale() {
        // Formats now and parses it back with the same pattern storeFetchTime writes, so both
        // times have whole-second precision. Example: a stamp 7 h 30 min old gives diff 27,000,000
        // ms and hourDiff 27,000,000 / 3,600,000 = 7, so it fetches when online. A stamp 5 h 59
        // min old gives 5 and shows the cache. A clock moved back by less than an hour truncates
        // to 0 and still shows the cache; by an hour or more hourDiff turns negative and the else
        // branch runs.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        String splash1_time_string = prefStore.getString("time_of_get_app_splash");
        try {
            Date date1 = df.parse(formattedDate);
            Date date2 = df.parse(splash1_time_string);
            diff = date1.getTime() - date2.getTime();
            hourDiff = (int) (diff / (60 * 60 * 1000));

        } catch (Exception e) {
            // A stored time that cannot be parsed sets hourDiff to 0, so showSplashApps runs, and
            // it fetches by itself when the cache is empty.
            e.printStackTrace();
            hourDiff = 0;
        }

        //hours is 0-5
        if (hourDiff >= 0 && hourDiff < 6) {
            showSplashApps();
        } else {
            if (isNetworkAvailable()) {
                fetchSplashFromServer();
            } else {
                //still show data
                showSplashApps();
            }
        }
    }


    private void showSplashApps() {
        String splashJson = prefStore.getString("splash1_json");

        // With no cached JSON it fetches; the fetch callback comes back here through
        // refreshSplashIfStale.
        if (TextUtils.isEmpty(splashJson)) {
            fetchSplashFromServer();
        } else {
            try {
                JSONObject jsonObj = new JSONObject(splashJson);
                // optString gives an empty string for a missing key, so an absent or empty ac_link
                // keeps the current developerStoreUrl, which openMoreApps opens.
                if (jsonObj.optString("ac_link") != null && !TextUtils.isEmpty(jsonObj.optString("ac_link"))) {
                    AppConstants.developerStoreUrl = jsonObj.optString("ac_link");
                }

                // privacy_link likewise replaces websiteUrl only when it is non-empty.
                if (jsonObj.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObj.optString("privacy_link"))) {
                    AppConstants.websiteUrl = jsonObj.optString("privacy_link");
                }
                // Getting JSON Array node
                JSONArray apps = jsonObj.getJSONArray("data");

                // A missing "data" key makes getJSONArray throw into the catch, leaving the grid
                // and lists unchanged. The lists are cleared only for a non-empty array, so an
                // empty one keeps the previous entries.
                if (apps.length() != 0) {
                    hasSplashData = true;

                    iconArrayList.clear();
                    nameArrayList.clear();
                    linkArrayList.clear();

                    // looping through all apps
                    for (int i = 0; i < apps.length(); i++) {
                        // Each entry needs application_name, application_link and icon; a missing
                        // one throws out of the loop into the catch after the clears, leaving only
                        // the entries before it.
                        JSONObject app = apps.getJSONObject(i);

                        final String appName = app.getString("application_name");
                        final String appLink = app.getString("application_link");
                        final String appIcon = app.getString("icon");

                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + appIcon);

                        // The icon value is a file name appended to a fixed image base URL.
                        iconArrayList.add("http://moreapps.example/images/" + appIcon);
                        nameArrayList.add(appName);
                        linkArrayList.add(appLink);
                    }


                    // The adapter receives the same static list objects that were just filled.
                    final AppStoreAdapter appStoreAdapter = new AppStoreAdapter(this, linkArrayList,
                            iconArrayList, nameArrayList);

                    // setAdapter is posted with runOnUiThread because this method is also reached
                    // from the fetch callback, which was started on a background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridViewMoreApps.setAdapter(appStoreAdapter);
                        }
                    });
                } else {
                    // An empty array starts a fetch only if no response has yet arrived in this
                    // instance.
                    if (!splashResponseReceived) {
                        fetchSplashFromServer();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener is set on every call, whatever the parse result, and reads the link at the
        // tapped position from the static linkArrayList.
        gridViewMoreApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri marketUri = Uri.parse(linkArrayList.get(position));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Writes now in the pattern dd-MM-yyyy HH:mm:ss that refreshSplashIfStale parses; if the two
     * patterns differ, every parse fails and hourDiff stays 0.
     */
    void storeFetchTime() {

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        prefStore.putString("time_of_get_app_splash", formattedDate);
    }

    @Override
    public void onBackPressed() {
        // With cached exit data or a network, plus a parsed app list, Back opens BackActivity in a
        // cleared task and finishes this one. Otherwise both branches use the same rule: the first
        // press shows a snackbar and sets the flag, and a second press before the handler resets
        // it calls super. Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms
        // only show the snackbar again, since the flag was reset at 2000 ms.
        if (!TextUtils.isEmpty(prefStore.getString("exit_json")) || isNetworkAvailable()) {
            if (hasSplashData) {
                Intent intent = new Intent(HomeActivity.this, BackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                this.doubleBackToExitPressedOnce = true;

                Snackbar snackbar = Snackbar.make(bannerLayout, "click BACK again to exit", Snackbar.LENGTH_SHORT);
                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;

            Snackbar snackbar = Snackbar.make(bannerLayout, "click BACK again to exit", Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void initViews() {
        gridViewMoreApps = findViewById(R.id.gvMoreApps);
        llstart = findViewById(R.id.llstart);
        llstart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only llstart is handled; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.llstart: {
                openMainActivity();

            }
            break;
            default:
                break;
        }

    }

    private void openMainActivity() {
        // MainActivity is started first, then the interstitial is shown over it if one has loaded.
        startActivity(new Intent(this, MainActivity.class));
        showInterstitial();
    }

    /**
     * Collects each of the four permissions not yet granted and requests them together with code
     * 2000, returning false; returns true, asking nothing, when all four are granted.
     */
    private boolean checkAndRequestPermissions() {

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int contactPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int contactWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (contactPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (contactWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), 2000);
            return false;
        }

        return true;
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd
                = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        // When onAdClosed() is called, a new ad request is made so that a later showInterstitial
        // has an ad to show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }

            @Override
            public void b() {

            }

            @Override
            public void a() {

            }
        });
        return interstitialAd;
    }

    private void loadInterstitial() {
        // Each call loads a new default AdRequest into the interstitialAd field, so that field
        // must already be set.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Shows the ad only when interstitialAd.isLoaded() returns true; otherwise nothing happens.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /*FB*/
    private void loadFbInterstitial() {
        // Each call creates a fresh instance in interstitialFbAd and starts its load.
        interstitialFbAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialFbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialFbAd.loadAd();
    }


}
