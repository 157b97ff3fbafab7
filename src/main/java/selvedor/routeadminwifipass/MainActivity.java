/*
 * Hosts the main tabbed screen with a navigation drawer, a view pager and a timed full-screen ad.
 * onCreate sets up the toolbar, drawer and pager, then starts a loader whose String[] result is
 * stored in loadedData. Each onResume creates and loads a new interstitial and, until one has been
 * dismissed, posts showAdRunnable on handler to run 3000 ms later; onPause removes that post. The
 * drawer's rate, share and more-apps items repeat the store, share and network logic that
 * HomeActivity also has.
 */
package selvedor.routeadminwifipass;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import unnamed.AppConstants;
import unnamed.RouterNamesLoader;
import unnamed.TabPagerAdapter;
import com.google.android.gms.ads.AdView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

/**
 * Receives drawer item taps as the NavigationView.OnNavigationItemSelectedListener that onCreate
 * sets on nav_view.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Static, and set to the current time on every onCreate, so it holds the latest creation time
     * across instances.
     */
    public static long launch_time_millis;
    /**
     * Created in onCreate on the main thread, so showAdRunnable runs there; onResume relies on it
     * being set already.
     */
    Handler handler;
    /**
     * Shows the interstitial when run. onResume posts it with a delay, and onPause and
     * onInterstitialDismissed remove it.
     */
    Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            showFbInterstitial();
        }
    };

    Toolbar toolbar;
    public final String tag = "mainAct_kam";
    TabPagerAdapter pagerAdapter;


    TabLayout tabLayout;
    ViewPager viewPager;
    private InterstitialAd fbInterstitial;
    AdView bannerAd;
    /**
     * Must be built by initLoaderCallbacks before initLoader receives it.
     */
    private LoaderManager.LoaderCallbacks<String[]> loaderCallbacks;
    /**
     * Filled by onLoadFinished with the loader's String[] result; null until the load finishes.
     */
    private String[] loadedData;
    public String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        handler = new Handler();
        packageName = getApplicationContext().getPackageName();
        launch_time_millis = System.currentTimeMillis();
        findViews();
        setSupportActionBar(toolbar);
        // All drawer, tab and pager setup runs only when a support action bar exists after
        // setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.mainTitle));

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            NavigationView navigationView =  findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // The toggle links the toolbar to the drawer, and syncState sets its icon to match the
            // drawer's current state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();


            // Inflated with no parent as the custom view for the tab at index 1, with the router
            // icon as its background.
            View tabRoutersView = getLayoutInflater().inflate(R.layout.tab_layout, null);
            tabRoutersView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_router_black_36dp);

            pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // The pager keeps two pages on each side of the current one alive and starts on index
            // 1.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(1, true);
            {
                // getTabAt returns null when index 1 does not exist, so the custom view is applied
                // only when the adapter has at least two pages.
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                if (tab != null) {
                    tab.setCustomView(tabRoutersView);
                }
            }


            // The page listener and the tab listener keep the pager and the tabs in step in both
            // directions.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @SuppressWarnings("unused")
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            });


        }


        // initLoaderCallbacks must run first because initLoader receives loaderCallbacks; the id
        // comes from the dhcpDataLoaderID integer resource, and forceLoad starts the load at once.
        initLoaderCallbacks();
        getSupportLoaderManager().initLoader(getResources().getInteger(R.integer.dhcpDataLoaderID), null, loaderCallbacks).forceLoad();





    }

    private void initLoaderCallbacks() {
        loaderCallbacks = new LoaderManager.LoaderCallbacks<String[]>() {
            @Override
            public void onLoaderReset(Loader<String[]> loader) {

            }

            @Override
            public Loader<String[]> onCreateLoader(int id, Bundle args) {
                // The loader is given the application context rather than this activity.
                return new RouterNamesLoader(MainActivity.this.getApplicationContext());
            }

            @Override
            public void onLoadFinished(Loader<String[]> loader, String[] data) {
                MainActivity.this.loadedData = data;
            }
        };
    }


    private void showFavoritesDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // An existing fragment tagged "dialog" is queued for removal on ft, and ft is marked to be
        // added to the back stack.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
    }


    private void findViews() {
        toolbar = findViewById(R.id.myToolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
    }


    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            rateApp();
        } else if (id == R.id.nav_share) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Before API 29, MediaStore inserts the shared image only with write storage.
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
        } else if (id == R.id.nav_more_apps) {
            if (isNetworkAvailable()) {
                openMoreApps();
            } else {
                Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();

            }
        }
        // The drawer closes after any item, handled or not, and true is returned.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favorite button is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.dhcp_button_favorite) {
            showFavoritesDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void rateApp() {
        // On ActivityNotFoundException a toast replaces the store page, as in
        // HomeActivity.rateApp.
        Uri marketUri = Uri.parse(AppConstants.storeUrl);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void shareImage() {
        // Each call inserts the banner drawable into the media store as a new image and shares its
        // content URI with the app name and store URL as text.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        String text = AppConstants.appName + " Created By :" + AppConstants.storeUrl;
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse(MediaStore.Images.Media.insertImage(MainActivity.this.getContentResolver(),
                        BitmapFactory.decodeResource(MainActivity.this.getResources(),
                                R.drawable.banner),
                        null, null)));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    private void openMoreApps() {
        // developerStoreUrl may have been replaced in HomeActivity from the server's ac_link
        // field.
        Uri webUri = Uri.parse(AppConstants.developerStoreUrl);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    private void loadFbInterstitial() {
        // Of the listener's callbacks, only onInterstitialDismissed does anything.
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitial.setAdListener(new InterstitialAdListener() {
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
                // After a dismissal the same instance loads again, any pending show is removed,
                // and interstitialShown keeps later resumes from posting another show.
                fbInterstitial.loadAd();
                handler.removeCallbacks(showAdRunnable);
                interstitialShown = true;
            }
        });
        fbInterstitial.loadAd();
    }

    private void showFbInterstitial() {
        // Shows only when fbInterstitial.isAdLoaded() returns true. If the ad has not loaded within
        // the 3000 ms, this call does nothing.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * Once true it is never reset; it belongs to this instance, so a newly created MainActivity
     * schedules the ad again.
     */
    private boolean interstitialShown = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new instance, and showAdRunnable reads the field when it runs. The
        // delayed show therefore targets the newest instance, which has only 3000 ms to load.
        loadFbInterstitial();
        // Example: after a resume, an ad that loads in 2000 ms is shown at 3000 ms. Once it is
        // dismissed, interstitialShown is true, so the next resume loads a new ad but posts
        // nothing.
        if (!interstitialShown) {
            handler.postDelayed(showAdRunnable, 3000);
        }
    }

    /**
     * A pause at 1000 ms after a resume removes the show that was due at 3000 ms, so no ad appears
     * while the activity is in the background.
     */
    @Override
    protected void onPause() {
        // onResume posts the delayed show again.
        handler.removeCallbacks(showAdRunnable);
        super.onPause();
    }


}
