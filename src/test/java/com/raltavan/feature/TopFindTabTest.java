/*
 * Checks the home screen's top and find tabs against the test server, along with the tap targets
 * across several screens. Each test starts a fresh home screen, and tab switches are clicks on the
 * tab views. Each switch is followed by idling the main looper or by waiting, so the new content
 * is built before it is searched. Opened screens come from Robolectric's queue of started intents.
 * The last test collects every shown clickable control that has no letter in its text, hint or
 * description, or no picture when it is an image, over many screens, and expects none.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.activity.AttributeActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.HelpAndFeedbackActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.RegisterOrFindPswActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.app.App;
import com.raltavan.fragment.AdvancedSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import apiserver.Data;

/** The top and find tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopFindTabTest extends ServerScreenTest {

    @Test
    public void topTabShowsTheAreaTheFeaturesByTagTheSuggestedTripsAndTheRecommendedShops() throws Exception {
        MainActivity main = startMain();
        // first top area, the tag rows and their features, the suggested day plans, the recommended shops
        waitForTexts(main, "东京", "美食", "寿司与拉面", "赏景", "新宿的一天", "祇园漫步", "浅草拉面");
    }

    @Test
    public void topAreaStripShowsTheAreasBelowTheTopArea() throws Exception {
        MainActivity main = startMain();
        // Looks only inside the image strip, so the same names shown elsewhere on the top can't
        // satisfy it.
        waitForTexts(main.findViewById(R.id.image_content), "新宿", "浅草", "银座");
    }


    @Test
    public void goingBackToTheTopTabShowsItAgain() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "东京");
        main.findViewById(R.id.main_tab_map).performClick();
        // The map tab asks for a position, which is answered here before waiting for loading to
        // finish.
        reportPosition(35.6925, 139.7045);
        waitForLoading();
        main.findViewById(R.id.main_tab_top).performClick();
        // After switching back, the top's content must return, not only the area name.
        waitForTexts(main, "东京", "新宿的一天");
    }

    @Test
    public void topSectionsStandOneUnderTheOtherInTheScrollView() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "美食", "浅草拉面", "新宿的一天");
        // The sections are looked up under the scroll view's single child, which holds them all.
        View content = ((ViewGroup) main.findViewById(R.id.topScrollView)).getChildAt(0);
        int bottom = 0;
        // the tag rows, the recommended shops, the suggested trips
        for (int id : new int[]{R.id.feature_list_linear, R.id.top_shops_content, R.id.top_trip_recycle}) {
            View section = content.findViewById(id);
            int[] at = new int[2];
            section.getLocationInWindow(at);
            // Each section must have a height and start no higher than the previous one ends. A
            // first section at y=100 with height 300 leaves bottom at 400, so the next one must
            // start at 400 or lower down.
            assertTrue(section.getHeight() > 0 && at[1] >= bottom);
            bottom = at[1] + section.getHeight();
        }
    }

    @Test
    public void topBannerShowsTheServersAdsAndATapOpensTheAdsShops() throws Exception {
        MainActivity main = startMain();
        ViewPager banner = main.findViewById(R.id.viewPager);
        // the four ads, with a wrap page at each end
        waitFor("no banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 6);
        waitForTexts(main);
        // The banner must also be laid out and visible, not only filled.
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        // the banner turns to its next ad every 3 s, which the frames of a slow run can pass: the first ad is brought back
        banner.setCurrentItem(1, false);
        // The click goes to the pager's first child, and the screen it opens must list ad 301's
        // shops.
        banner.getChildAt(0).performClick();
        waitForTexts(start(shadowOf(main).getNextStartedActivity()), "新宿寿司店", "新宿药妆");
        // The server must hold exactly one ad log for ad 301 with topFlag 1, so a doubled or a
        // missing log fails.
        waitFor("no top banner click logged", () -> Data.where("adLogs",
                o -> "301".equals(Data.str(o, "adId")) && "1".equals(Data.str(o, "topFlag"))).size() == 1);
    }

    @Test
    public void findTabOpensTheExchangeRatesAndTheSpinnerGoesWhenTheyArrive() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_find).performClick();
        // Idling lets the find tab's views be built before its button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_trans_btn).performClick();
        Activity exchange = start(shadowOf(main).getNextStartedActivity());
        assertTrue(exchange instanceof CurrencyExchangeActivity);
        // The latest dialog is taken right after the screen starts, while the rates are still
        // loading, so it is the spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitForTexts(exchange, "4.700");
        // Once the rate text has appeared, that same dialog must be dismissed.
        assertFalse(spinner.isShowing());
    }

    @Test
    public void findTabsSnsButtonOpensThePageOfTheSettingsLoadedAtStart() throws Exception {
        MainActivity main = startedWithItsSettings();
        main.findViewById(R.id.main_tab_find).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_weibo_tw_btn).performClick();
        // The home screen was started through the helper that loads its settings, and the button's
        // WebURL must equal the sns page served locally.
        assertEquals("http://127.0.0.1:8080/sns.html", shadowOf(main).getNextStartedActivity().getStringExtra("WebURL"));
    }

    @Test
    public void topTabsScanOpensTheScannerOnceTheCameraIsAllowed() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.scan_btn).performClick();
        // Robolectric records the permission request without showing a dialog or answering it, so
        // the test grants what was asked and calls onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Only after that grant must the scanner be started.
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOpenTabShowsApartAndTheScreensLabelEveryControl() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_new_shop).performClick();
        // The new shops' list is scanned first, opened as the home screen's button opens it.
        List<String> bare = unlabelled(start(shadowOf(main).getNextStartedActivity()).getWindow().getDecorView());
        reportPosition(35.6925, 139.7045); // the new shops' own request
        main.findViewById(R.id.main_tab_map).performClick();
        reportPosition(35.6925, 139.7045);
        waitForLoading();
        // The open tab's text colour, read after the map has loaded, must differ from the top
        // tab's colour now that the top tab is no longer open.
        int open = ((TextView) main.findViewById(R.id.main_tab_map)).getCurrentTextColor();
        assertNotEquals(open, ((TextView) main.findViewById(R.id.main_tab_top)).getCurrentTextColor());
        bare.addAll(unlabelled(main.getWindow().getDecorView()));
        main.findViewById(R.id.main_tab_itinerary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the tab's pages (suggest_layout, itinerary_my_trips_layout) are left for their own issue
        bare.addAll(unlabelled(main.findViewById(R.id.tv01)));
        bare.addAll(unlabelled(main.findViewById(R.id.tv02)));
        Activity events = start(new Intent(main, EventListActivity.class));
        bare.addAll(unlabelled(events.getWindow().getDecorView()));
        events.findViewById(R.id.dateMenuView).performClick();
        // The date menu's popup is reached through Robolectric's latest popup window.
        bare.addAll(unlabelled(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
        // no screen opens these two yet, so they are built as InfoTabTest and SearchScreensTest do
        bare.addAll(unlabelled(Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get().getWindow().getDecorView()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist when the window is scanned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdvancedSearchFragment()).commitNow();
        bare.addAll(unlabelled(host.getWindow().getDecorView()));
        // the account issue's registration and attribute screens
        bare.addAll(unlabelled(start(new Intent(main, RegisterOrFindPswActivity.class)).getWindow().getDecorView()));
        bare.addAll(unlabelled(start(new Intent(main, AttributeActivity.class)).getWindow().getDecorView()));
        // Comparing with an empty list makes a failure print the string of every offending view.
        assertEquals(List.of(), bare);
    }

    /** The shown views under view that take taps but show no word (a text, hint or description with a letter, their own or a child's) or, as images, no picture. */
    private static List<String> unlabelled(View view) {
        List<String> bare = new ArrayList<>();
        // Plain View instances and AdapterViews are not judged as controls, though their children
        // are still walked below.
        boolean control = view.getClass() != View.class && !(view instanceof AdapterView);
        // An ImageView with no drawable counts as bare even when it has a description.
        boolean blank = view instanceof ImageView && ((ImageView) view).getDrawable() == null;
        // To be listed, a control must be shown and clickable, and either wordless or a blank
        // image.
        if (control && view.isShown() && view.isClickable() && (!hasWord(view) || blank)) {
            bare.add(String.valueOf(view));
        }
        // Children are always walked, so the children of a listed group are checked as well.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            bare.addAll(unlabelled(((ViewGroup) view).getChildAt(i)));
        }
        return bare;
    }

    private static boolean hasWord(View view) {
        // Description, text and hint are joined into one string; null parts become empty strings.
        String text = Objects.toString(view.getContentDescription(), "");
        if (view instanceof TextView) {
            text += ((TextView) view).getText() + Objects.toString(((TextView) view).getHint(), "");
        }
        // A letter is any code point that Character.isLetter accepts, so Chinese characters count
        // while "（1）" or "10" alone do not.
        boolean word = text.codePoints().anyMatch(Character::isLetter);
        // Children are searched only until a word is found, so a button holding a labelled child
        // counts as labelled.
        for (int i = 0; !word && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            word = hasWord(((ViewGroup) view).getChildAt(i));
        }
        return word;
    }
}
