/*
 * Robolectric tests for MainActivity's logins tab at position 0 and password tab at position 2.
 * openTab builds a fresh activity, stores it in the activity field and returns the chosen
 * fragment's view. tab finds a fragment by type, and the logins helpers wait for all twelve rows
 * and read them by binding a view holder. The password helpers fill the form and read the result
 * text views, and one test calls the private buildCharset by reflection.
 */
package selvedor.routeadminwifipass;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FirstTabFragment;
import unnamed.ThirdTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selvedor.routeadminwifipass.TestSupport.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class LoginsAndPasswordTabsTest {

    private MainActivity activity;

    /**
     * setCurrentItem without smooth scrolling, followed by an idle looper, lets the pager attach
     * the fragment before its view is read.
     */
    private <T extends Fragment> View openTab(int position, Class<T> type) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        shadowOf(activity.getMainLooper()).idle();
        return tab(type).getView();
    }

    /**
     * Searches only attached fragments; a tab the pager has not created yet fails with an
     * AssertionError.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    // Logins tab

    private RecyclerView routerList() throws InterruptedException {
        RecyclerView list = openTab(0, FirstTabFragment.class).findViewById(R.id.recView);
        // Twelve rows is the full router list. The wait covers data that arrives after the tab
        // opens.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        return list;
    }

    /** The row the list shows at position, bound as the list binds it. */
    private static String rowText(RecyclerView list, int position, int id) {
        // Binds a fresh holder of view type 0 at position, so the checked text does not depend on
        // which rows the RecyclerView has laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private void search(RecyclerView list, String query, int expected) throws InterruptedException {
        ((SearchView) tab(FirstTabFragment.class).getView().findViewById(R.id.searchViewRec)).setQuery(query, false);
        // Filtering may land later, so the wait runs until the count reaches expected.
        waitUntil(() -> list.getAdapter().getItemCount() == expected);
    }

    @Test
    public void loginsTabListsEachRoutersDefaultLogin() throws Exception {
        RecyclerView list = routerList();
        assertEquals("TP-Link", rowText(list, 0, R.id.brand));
        assertEquals("TL-WR840N", rowText(list, 0, R.id.model));
        assertEquals("admin", rowText(list, 1, R.id.default_userName));
        assertEquals("password", rowText(list, 1, R.id.default_password));
    }

    @Test
    public void searchNarrowsTheListAndClearingItBringsItBack() throws Exception {
        RecyclerView list = routerList();
        search(list, "netgear", 1);
        assertEquals("Netgear", rowText(list, 0, R.id.brand));
        // An empty query restores all twelve rows, with TP-Link back at the top.
        search(list, "", 12);
        assertEquals("TP-Link", rowText(list, 0, R.id.brand));
    }

    @Test
    public void searchMatchesBrandOrModelTrimmedInAnyCaseWithinTheShownList() throws Exception {
        RecyclerView list = routerList();
        // Leading and trailing spaces are trimmed and case is ignored. Three brands contain link,
        // and they keep their list order.
        search(list, "  LINK ", 3);
        assertEquals("TP-Link", rowText(list, 0, R.id.brand));
        assertEquals("Linksys", rowText(list, 1, R.id.brand));
        assertEquals("D-Link", rowText(list, 2, R.id.brand));
        // This filters the three rows now shown: wr matches the models TL-WR840N and WRT54G.
        search(list, "wr", 2);
        assertEquals("TL-WR840N", rowText(list, 0, R.id.model));
        assertEquals("WRT54G", rowText(list, 1, R.id.model));
        // ASUS is in the full list but not in the one on screen.
        search(list, "asus", 0);
    }

    // Password tab

    private View form;

    private void openPasswordTab() {
        form = openTab(2, ThirdTabFragment.class);
    }

    /**
     * Only checks boxes and never unchecks them, so boxes from an earlier fill in the same test
     * stay checked.
     */
    private void fill(String length, String prefix, String suffix, int... boxes) {
        ((EditText) form.findViewById(R.id.password_length)).setText(length);
        for (int box : boxes) {
            ((CheckBox) form.findViewById(box)).setChecked(true);
        }
        ((EditText) form.findViewById(R.id.startWithEditText)).setText(prefix);
        ((EditText) form.findViewById(R.id.endsWithEditText)).setText(suffix);
    }

    private String password(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordTabBuildsThreePasswordsFromTheChosenGroupsAndLanguage() {
        openPasswordTab();
        ((Spinner) form.findViewById(R.id.languages_spinner)).setSelection(1);
        // Idles so the language chosen at spinner position 1 takes effect before the form is
        // filled.
        shadowOf(activity.getMainLooper()).idle();
        fill("16", "", "", R.id.numbersCheckBox, R.id.upperCaseCheckBox);
        form.findViewById(R.id.generateButton).performClick();

        assertEquals(activity.getString(R.string.re_generate_password_button), password(R.id.generateButton));
        for (int id : new int[]{R.id.password1, R.id.password2, R.id.password3}) {
            // For position 1 the upper-case group is the Cyrillic capitals, so each password draws
            // only from digits and those letters.
            assertTrue(password(id), password(id).matches("[0-9АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ]{16}"));
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.password_3_layout).getVisibility());
    }

    @Test
    public void anEmptyLengthOrNoGroupShowsTheHintAndChangesNothing() {
        openPasswordTab();
        fill("", "", "", R.id.numbersCheckBox);
        assertRefused();
        ((CheckBox) form.findViewById(R.id.numbersCheckBox)).setChecked(false);
        // Numbers was unchecked above, so no group is chosen, and a length alone must not generate
        // anything.
        fill("8", "", "");
        assertRefused();
    }

    private void assertRefused() {
        ShadowToast.reset();
        form.findViewById(R.id.generateButton).performClick();
        assertEquals(activity.getString(R.string.pleaseSelectMsg), ShadowToast.getTextOfLatestToast());
        // A refused click leaves the first password's placeholder text and keeps its row hidden.
        assertEquals(activity.getString(R.string.empty_password_text), password(R.id.password1));
        assertEquals(View.GONE, form.findViewById(R.id.password_1_layout).getVisibility());
    }

    @Test
    public void copyButtonPutsItsPasswordOnTheClipboard() {
        openPasswordTab();
        fill("10", "", "", R.id.lowerCaseCheckBox);
        form.findViewById(R.id.generateButton).performClick();
        form.findViewById(R.id.copyPassword_2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds exactly the second password as displayed.
        assertEquals(password(R.id.password2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copiedToClipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshReloadsEachTabAndResetsThePasswordForm() throws Exception {
        RecyclerView list = routerList();
        shadowOf(activity).clickMenuItem(R.id.refresh_btn_favorite);
        shadowOf(activity.getMainLooper()).idle();
        // Refresh rebuilds the logins tab, so the view found now is a different RecyclerView.
        assertNotSame(list, tab(FirstTabFragment.class).getView().findViewById(R.id.recView));

        // openTab builds a new activity, so this part starts from a clean form.
        openPasswordTab();
        fill("10", "", "", R.id.lowerCaseCheckBox);
        form.findViewById(R.id.generateButton).performClick();
        shadowOf(activity).clickMenuItem(R.id.refresh_btn_favorite);
        shadowOf(activity.getMainLooper()).idle();
        // Refresh replaces the fragment's view, so the form is looked up again.
        form = tab(ThirdTabFragment.class).getView();
        assertEquals("", password(R.id.password_length));
        assertEquals(activity.getString(R.string.generate_password_button), password(R.id.generateButton));
        assertEquals(View.GONE, form.findViewById(R.id.password_1_layout).getVisibility());
    }

    @Test
    public void characterPoolKeepsItsOrderAndMarksNoGroupWithNull() {
        openPasswordTab();
        ThirdTabFragment passwords = tab(ThirdTabFragment.class);
        // These are the pool's special characters as the code builds them, including the space and
        // the surrounding quote marks.
        String specials = "\" !\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~\"";
        // With no box checked, the result is the text null, which marks that no group was chosen.
        assertEquals("null", buildCharset(passwords));
        fill("8", "", "", R.id.specialCharactersCheckBox);
        assertEquals(specials, buildCharset(passwords));
        // Special stays checked from before. The pool always runs digits, upper, lower, special,
        // whatever order the boxes were checked in.
        fill("8", "", "", R.id.lowerCaseCheckBox, R.id.numbersCheckBox, R.id.upperCaseCheckBox);
        assertEquals("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + specials, buildCharset(passwords));
    }

    private static String buildCharset(ThirdTabFragment passwords) {
        // buildCharset is private, so it is called by reflection with the language name English.
        return ReflectionHelpers.callInstanceMethod(passwords, "buildCharset",
                ReflectionHelpers.ClassParameter.from(String.class, "English"));
    }

    @Test
    public void lengthLeavesRoomForPrefixAndSuffixOrExtendsWhenTheyDoNotFit() {
        openPasswordTab();
        fill("12", "ab", "xyz", R.id.numbersCheckBox, R.id.startWithCheckBox, R.id.endsWithCheckBox);
        form.findViewById(R.id.generateButton).performClick();
        // Room is left for the prefix and suffix: 12 minus 2 for ab minus 3 for xyz leaves 7
        // random digits.
        assertTrue(password(R.id.password1), password(R.id.password1).matches("ab[0-9]{7}xyz"));

        // The checkboxes stay checked from the first fill; only the length changes, to 4.
        fill("4", "ab", "xyz");
        form.findViewById(R.id.generateButton).performClick();
        // Length 4 cannot hold the five prefix and suffix characters, so the expected password
        // grows to 14, with 9 digits in the middle.
        assertTrue(password(R.id.password1), password(R.id.password1).matches("ab[0-9]{9}xyz"));
    }
}
