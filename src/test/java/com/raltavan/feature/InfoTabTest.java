/*
 * Walks the info tab's rows from the main screen and the screens they start: announcements with
 * their unread mark, the push history stored in the local database, push tips, the terms, usage,
 * FAQ and help pages, the profile row and the attribute form. Most steps tap a row by its text
 * through clickAndNext, which idles the main looper and takes the Intent the activity recorded;
 * start or buildActivity then opens that Intent. Unread state is judged from the has_new_notice
 * preference after the bottom bar broadcast that follows a check. The read flags of pushes are
 * polled on the PushInfoModel rows found by pushId, because another thread writes them.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.raltavan.R;
import com.raltavan.activity.AnnouncementActivity;
import com.raltavan.activity.AnnouncementDetailActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.HelpAndFeedbackActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.PushHistoryListActivity;
import com.raltavan.activity.PushtipsActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.UsageMethodActivity;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import db.Selector;
import db.util.DatabaseUtil;

/** The info tab's jobs against the stand-in server: announcements, push history, settings and the help pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class InfoTabTest extends ServerScreenTest {

    @Test
    public void theNewsRowListsTheServerNoticesAndOpensOne() throws Exception {
        MainActivity main = infoTab();
        // On a fresh start, the notices the server sends count as new.
        assertTrue(newNoticeAfterCheck(() -> MessageUpdateUtils.checkUnreadMessage(main)));
        waitFor("no mark on the info tab", main.findViewById(R.id.main_tab_info_mark)::isShown);
        // The list is built through an ActivityController, not start, so that the test can destroy
        // it later.
        ActivityController<?> list = Robolectric.buildActivity(AnnouncementActivity.class,
                clickAndNext(main, main.getString(R.string.info_news))).setup();
        waitForTexts(list.get(), "系统维护通知", "新功能：行程规划");

        // Tapping the notice's title opens its detail screen.
        Activity detail = start(clickAndNext(list.get(), "新功能：行程规划"));
        assertTrue(detail instanceof AnnouncementDetailActivity);
        waitForTexts(detail, "可以发布自己的行程了。", "详情");
        // the notices read stay read when the list is closed
        assertFalse(newNoticeAfterCheck(list::destroy));
    }

    @Test
    public void thePushHistoryStoresTheNewPushesUnreadAndOpensTheirShop() throws Exception {
        Activity list = Robolectric.buildActivity(PushHistoryListActivity.class).setup().get();
        waitForTexts(list, "冬季推荐", "新宿寿司店优惠");
        // Both pushes from the server are stored locally with clicked false.
        List<PushInfoModel> stored = DatabaseUtil.findAll(PushInfoModel.class, new Selector("clicked", "=", false));
        assertEquals(2, stored.size());

        Intent shop = clickAndNext(list, "新宿寿司店优惠");
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        // Opening the shop from its row marks push p1 as clicked in the database.
        assertTrue(storedClicked("p1"));
    }

    @Test
    public void thePushHistoryGoesIntoDeletingAndBackAsOftenAsItsButtonIsTapped() throws Exception {
        Activity list = Robolectric.buildActivity(PushHistoryListActivity.class).setup().get();
        waitForTexts(list, "冬季推荐", "新宿寿司店优惠");
        View delete = list.findViewById(R.id.deleteButton);
        // Two rounds check that the mode switches both ways more than once; each tap changes
        // whether the delete button is shown immediately, with no idle.
        for (int i = 0; i < 2; i++) {
            tap(list.getWindow().getDecorView(), list.getString(R.string.btn_delete));
            assertTrue(delete.isShown());
            tap(list.getWindow().getDecorView(), list.getString(R.string.title_btn_cancel));
            assertFalse(delete.isShown());
        }
    }

    @Test
    public void aPushTipOpensTheMessageShopAndMarksItsStoredRowRead() throws Exception {
        // Opening the history first stores the pushes, so p1 can be read back from the database
        // and turned into the PushMessage the tips screen takes.
        waitForTexts(Robolectric.buildActivity(PushHistoryListActivity.class).setup().get(), "新宿寿司店优惠");
        PushMessage push = DatabaseUtil.find(PushInfoModel.class, new Selector("pushId", "=", "p1")).toPushMessage();
        Activity tips = Robolectric.buildActivity(PushtipsActivity.class, new Intent().putExtra("PUSH", push)).setup().get();
        waitForTexts(tips, "新宿寿司店优惠", "本周寿司九折。");

        // The details button opens the push's shop and marks its stored row as read.
        tips.findViewById(R.id.details).performClick();
        Intent shop = shadowOf(tips).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(storedClicked("p1"));
    }

    @Test
    public void theTermsRowOpensTheRuleAddressOfTheSettingsLoadedAtStart() throws Exception {
        // The terms row's address comes from the settings loaded when the main screen started.
        MainActivity main = startedWithItsSettings();
        main.findViewById(R.id.main_tab_info).performClick();
        waitForTexts(main, main.getString(R.string.info_rule));

        Intent page = clickAndNext(main, main.getString(R.string.info_rule));
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/rule.html", page.getStringExtra("WebURL"));
    }

    @Test
    public void theUsageRowOpensTheUsagePageOnTheWebScreen() throws Exception {
        MainActivity main = infoTab();
        Activity usage = start(clickAndNext(main, main.getString(R.string.info_use)));
        assertTrue(usage instanceof UsageMethodActivity);
        // The usage screen forwards at once to the web screen and finishes itself.
        Intent page = shadowOf(usage).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("WebURL").contains("/instructions/index-"));
        assertTrue(usage.isFinishing());
    }

    @Test
    public void theFaqRowListsTheQuestionsOfTheFaqFile() throws Exception {
        MainActivity main = infoTab();
        Activity faq = start(clickAndNext(main, main.getString(R.string.info_FAQ)));
        waitForTexts(faq, "如何使用優惠券？", "如何收藏店鋪或商品？");
    }

    @Test
    public void helpAndFeedbackOpensTheScanHelpPage() throws Exception {
        Activity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        help.findViewById(R.id.mineinfo_qr_desc).performClick();
        Activity qr = start(shadowOf(help).getNextStartedActivity());
        waitForTexts(qr, qr.getString(R.string.scan_title_help));
    }

    @Test
    public void theProfileRowOpensTheLoginWhenNobodyIsLoggedIn() throws Exception {
        MainActivity main = infoTab();
        // With nobody logged in, the profile row leads to the login screen instead of the profile.
        Intent next = clickAndNext(main, main.getString(R.string.info_del_account));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void attributesSavedFromTheInfoTabOpenTheHomeScreenWhenNoGuideRan() throws Exception {
        MainActivity main = infoTab();
        Activity attributes = start(clickAndNext(main, main.getString(R.string.info_attri_complation)));
        Spinner area1 = attributes.findViewById(R.id.sp_attribute_visit_area1);
        // The area spinner gets its adapter only once the server's areas arrive, so the test waits
        // before choosing.
        waitFor("no areas", () -> area1.getAdapter() != null);
        for (int spinner : new int[] {R.id.sp_attribute_gender, R.id.sp_attribute_age, R.id.sp_attribute_live_country,
                R.id.sp_attribute_live_city, R.id.sp_attribute_visit_area1}) {
            ((Spinner) attributes.findViewById(spinner)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The date picker's positive button accepts its preset date.
        attributes.findViewById(R.id.tv_attribute_visit_start_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        attributes.findViewById(R.id.attribute_ok).performClick();

        // Saving finishes the form, and, with no guide run, the next Intent must be the main
        // screen.
        waitFor("the screen stayed open", attributes::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(attributes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAttributeChoicesAndTheProfileRowsShowTheirLabels() throws Exception {
        MainActivity main = infoTab();
        Activity attributes = start(clickAndNext(main, main.getString(R.string.info_attri_complation)));
        // getGlobalVisibleRect returns true only when part of the label is actually on screen,
        // which is stricter than a visibility flag.
        assertTrue(attributes.findViewById(R.id.lbl_attribute_gender).getGlobalVisibleRect(new Rect()));
        assertTrue(attributes.findViewById(R.id.lbl_attribute_age).getGlobalVisibleRect(new Rect()));

        // After logging in through the Intent the profile row started, the same row must open the
        // profile screen with its labelled rows.
        logIn(clickAndNext(main, main.getString(R.string.info_del_account)));
        waitForTexts(start(clickAndNext(main, main.getString(R.string.info_del_account))),
                "暱稱", "性別", "年齡", "30-34", "變更密碼", "居住地區", main.getString(R.string.personal_mail_magazine), "登出");
    }

    /** Whether the stored push is marked read, waiting for the worker thread that marks it. */
    private static boolean storedClicked(String pushId) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and returns false when the flag
        // never turns.
        for (int i = 0; i < 100; i++) {
            if (DatabaseUtil.find(PushInfoModel.class, new Selector("pushId", "=", pushId)).isClicked()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs what starts an unread check and returns whether, once it has broadcast, a new notice is marked. */
    private static boolean newNoticeAfterCheck(Runnable check) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier broadcasts so that only one sent after this check counts.
        app.clearBroadcastIntents();
        check.run();
        // Polls up to 200 times, about ten seconds; the preference is read only once the bottom
        // bar broadcast has appeared.
        for (int i = 0; i < 200; i++) {
            for (Intent sent : app.getBroadcastIntents()) {
                if (RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR.equals(sent.getAction())) {
                    // Only the exact value "yes" means a new notice; any other value, or none,
                    // gives false.
                    return "yes".equals(SharedPreferencesUtil.getFromFile(RuntimeEnvironment.getApplication(), "has_new_notice"));
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no unread check was broadcast");
    }

    private static MainActivity infoTab() throws InterruptedException {
        MainActivity main = startedWithItsSettings();
        main.findViewById(R.id.main_tab_info).performClick();
        // Waits for the news row's text as the sign that the info tab is showing.
        waitForTexts(main, main.getString(R.string.info_news));
        return main;
    }

    /** Taps the row showing the text and returns the screen it asked to start. */
    private static Intent clickAndNext(Activity activity, String text) {
        // Finds and taps the view showing the text anywhere in the activity's window.
        tap(activity.getWindow().getDecorView(), text);
        // Idles so the click's posted work runs and any startActivity call is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
