/*
 * Supplies the three tab pages of a view pager and ties page creation to a full-screen
 * interstitial ad. The constructor builds the ad and starts loading it. Each time a page fragment
 * is created, the ad is shown if a load has finished, and closing the ad starts the next load.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import selvedor.routeadminwifipass.R;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private InterstitialAd interstitialAd;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {

        super(fragmentManager);
        this.context = context;

        this.interstitialAd = createInterstitialAd();
        loadAd();
    }

    @Override
    public int getCount() {

        // Show 3 total pages.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;
        String first = context.getString(R.string.tab_0_title);
        String second = "";
        String third = context.getString(R.string.tab_2_title);
        // The position indexes a fixed array of three titles in which the middle tab's title is
        // empty; a position outside 0 to 2 throws.
        title = new String[]{first, second, third}[position];
        return title;

    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // the ad can appear as pages are first created rather than on every swipe; any other
        // position returns null.
        switch (position) {
            case 0:
                showInterstitialAd();
                fragment = new FirstTabFragment();
                break;
            case 1:
                showInterstitialAd();
                fragment = new SecondTabFragment();
                break;
            case 2:
                showInterstitialAd();
                fragment = new ThirdTabFragment();
                break;

        }

        return fragment;
    }

    private InterstitialAd createInterstitialAd() {

        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            // Reloading on close keeps an ad ready for the next page creation.
            @Override
            public void onAdClosed() {
                loadAd();
            }

        });
        return interstitialAd;
    }

    private void loadAd() {

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {
        // Showing is skipped while no ad has finished loading, so early page creations pass
        // without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
