/*
 * Robolectric tests of MainActivity's toolbar, tabs and navigation drawer. The drawer tests open
 * the drawer, run its slide to the end with settle, act through the NavigationView menu, then
 * settle again to see it closed.
 */
package selvedor.routeadminwifipass;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsItsTitleAndThreeTabsOpeningOnTheMiddleOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.mainTitle), ((Toolbar) activity.findViewById(R.id.myToolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_0_title), tabs.getTabAt(0).getText());
        // The middle tab carries a custom view with an icon background instead of a text title.
        assertNotNull(tabs.getTabAt(1).getCustomView().findViewById(R.id.icon).getBackground());
        assertEquals(activity.getString(R.string.tab_2_title), tabs.getTabAt(2).getText());
        // The screen opens on the middle tab, position 1.
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void drawerItemDoesItsJobAndClosesTheDrawer() {
        // The network is cleared before the activity is built, so more apps finds no network and
        // only shows a toast.
        TestSupport.setActiveNetwork(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // Opening is animated, so the drawer would not report open without settling first.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // The item closes the drawer after its action, and settling lets the close finish.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerShareOnAndroid9AsksForWriteStorage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // The share item is fired through the NavigationView menu, as a tap would fire it.
        TestSupport.shareAsksForWriteStorageOnAndroid9(activity,
                () -> navigation.getMenu().performIdentifierAction(R.id.nav_share, 0));
    }

    /** Runs the drawer's slide to its end: the frames that would draw it call computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // 30 frames of 20 ms give 600 ms of looper time. Calling computeScroll after each one
        // advances the slide as a drawn frame would.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(drawer.getHandler().getLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }
}
