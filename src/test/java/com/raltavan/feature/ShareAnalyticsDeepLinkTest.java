/*
 * Drives app screens and links under Robolectric against the test server inherited from
 * ServerScreenTest, then reads what the app logged. Messages under the "Tracker" tag stand for
 * analytics hits, and the last "OnekeyShare" message stands for the shared text. Each share or hit
 * test clears ShadowLog just before the action it checks, so hits from earlier screens can't
 * satisfy the assertions. The share outcome is static state on OnekeyShare: share tests switch it
 * to COMPLETE and the @After step puts it back. Link tests hand a URI to openLink, then check
 * which activity came up and with which extras.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.RaltavanProductListActivity;
import com.raltavan.api.model.Feature;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SplashActivity;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Deep links into the app (running or not), sharing and analytics hits, from where the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShareAnalyticsDeepLinkTest extends ServerScreenTest {

    /**
     * Runs after every test so a COMPLETE outcome set by a share test never leaks into the next
     * one; CANCEL is the state every test starts from.
     */
    @After
    public void resetShareOutcome() {
        OnekeyShare.setOutcome(OnekeyShare.CANCEL);
    }

    @Test
    public void sharingAProductReportsThePlatformAndTheSharedProduct() throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", "5001").putExtra("PRODUCTFLAG", "0"));
        waitForTexts(detail, "保湿化妆水");
        // Set only after the product has loaded, so the outcome applies to the share tap below and
        // not to anything the screen did while opening.
        OnekeyShare.setOutcome(OnekeyShare.COMPLETE);
        ShadowLog.clear();

        detail.getWindow().getDecorView().findViewWithTag("SHARE_BUTTON").performClick();
        // Idling the main looper runs the share callback and the tracking it posts before the logs
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> hits = trackerHits();
        // Two separate hits are expected: a screen hit under the share path for the platform, and
        // an event hit naming the network, the action and the product id 5001 passed as PRODUCTID.
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("screen=/SnsShare/Wechat/")));
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("network=Wechat")
                && h.contains("action=share") && h.contains("target=5001")));
        // An exact match on the last OnekeyShare message, so any change in the wording or the link
        // the app builds fails here.
        assertEquals("Wechat text=保湿化妆水（花王）1500日元 https://raltavan.example.com/download", sharedText());
    }

    @Test
    public void sharingAShopSendsItsAddressAndReportsTheSharedShop() throws Exception {
        // The shop is reached through a link whose last segment sd-1001 must come back as
        // target=1001 in the tracked hit.
        Activity shop = openLink("raltavan://shop/sd-1001");
        waitForTexts(shop, "新宿寿司店");
        OnekeyShare.setOutcome(OnekeyShare.COMPLETE);
        ShadowLog.clear();

        shop.getWindow().getDecorView().findViewWithTag("SHARE_BUTTON").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // startsWith rather than equals, so only the platform, the name and the bracketed address
        // at the front are pinned.
        assertTrue(sharedText(), sharedText().startsWith("Wechat text=新宿寿司店（东京都西新宿1-1）"));
        assertTrue(trackerHits().toString(), trackerHits().stream().anyMatch(h -> h.contains("target=1001")));
    }

    @Test
    public void homeSendsItsScreenHitWithTheSignedInUsersDimensions() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before startMain so they are already there when the home screen sends its screen
        // hit, where the assertion expects them as dimension40, dimension9 and dimension10.
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_USER_ID", "77");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_USER_GENDER", "F");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_USER_AGE_CODE", "30");
        ShadowLog.clear();

        startMain();

        List<String> hits = trackerHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("screen=/Top/") && h.contains("type=screenview")
                && h.contains("dimension9=F") && h.contains("dimension10=30") && h.contains("dimension40=77")));
    }

    @Test
    public void choosingAPopularProductsCategorySendsItsMenuHit() throws Exception {
        Feature feature = new Feature();
        feature.setFeatureId(7);
        // The list is opened for feature id 7, and its rows are awaited so that the menu tabs
        // exist before they are searched.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), RaltavanProductListActivity.class)
                .putExtra("FEATURE", feature));
        waitForTexts(list, "清凉眼药水");
        ShadowLog.clear();

        View tab = firstMenuTab(list.findViewById(R.id.JPImenuTitleView));
        tab.performClick();
        // The tab opens a popup, taken from Robolectric's latest popup window and walked through
        // three levels, waiting for each row to appear before tapping it.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String row : new String[]{"购物", "药妆店", "花王"}) {
            waitForTexts(menu, row);
            tap(menu, row);
        }

        List<String> hits = trackerHits();
        // Only a hit carrying both the list's screen path and dimension29=1 passes.
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("screen=/Top/jbilist/") && h.contains("dimension29=1")));
    }

    /**
     * Depth-first, pre-order search: the view itself first, then each child in order; returns the
     * first MenuItemView found, or null when the tree holds none.
     */
    private static View firstMenuTab(View view) {
        if (view instanceof com.raltavan.views.MenuItemView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstMenuTab(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void linkInAppSchemeOpensItsProduct() {
        Activity shown = openLink("raltavan://product/pd-2001");
        assertTrue(shown instanceof ProductDetailActivity);
        // The pd- prefix of the link's last segment is dropped in the PRODUCTID extra: pd-2001
        // gives 2001.
        assertEquals("2001", shown.getIntent().getStringExtra("PRODUCTID"));
    }

    @Test
    public void appsFlyerLinkOpensTheShopOfItsAfDp() {
        // The af_dp value is encoded with Uri.encode so that its own scheme and slashes stay
        // inside the query parameter; the shop it names is what must open.
        Activity shown = openLink("https://raltavan.example.com/go?af_dp=" + Uri.encode("raltavan://shop/sd-1001"));
        assertTrue(shown instanceof ShopInfoActivity);
        assertEquals("1001", shown.getIntent().getStringExtra("shopId"));
    }

    @Test
    public void linkToAFeaturesShopsListsItsShops() throws Exception {
        waitForTexts(openLink("raltavan://feature/sl-1"), "新宿寿司店", "浅草拉面");
    }

    @Test
    public void unknownLinkOpensNoScreen() {
        // and starts nothing a phone can't open
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app must stay on the splash screen rather than open any content screen for an
        // unknown host.
        assertTrue(openLink("raltavan://unknown/x-1") instanceof SplashActivity);
    }

    @Test
    public void anEventLinkListsItsAreaAndGenreOnAColdStartAndWhileTheAppRuns() throws Exception {
        // false opens the link on a cold start and true while the app already runs; both must end
        // on the event list for area 1 and genre 2.
        for (boolean running : new boolean[]{false, true}) {
            Activity events = openLink("raltavan://events?a=1&c=2", running);
            assertTrue(events instanceof EventListActivity);
            EventRssExchangeScreensTest.waitForRows(events, R.id.eventListView, new String[] {"浅草年末市集"}, "新宿灯光节");
        }
    }

    /**
     * Only the last OnekeyShare message counts, as the latest share; null when nothing was shared,
     * which makes the string assertions fail.
     */
    private static String sharedText() {
        List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("OnekeyShare");
        return shares.isEmpty() ? null : shares.get(shares.size() - 1).msg;
    }

    /**
     * Copies the message of every Tracker-tagged log entry in order, one string per hit, for the
     * contains checks.
     */
    private static List<String> trackerHits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        return hits;
    }
}
