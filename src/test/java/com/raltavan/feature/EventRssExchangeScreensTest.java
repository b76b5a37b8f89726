/*
 * Drives the event list, event detail, recommendation, RSS and currency exchange screens under
 * Robolectric, and checks what they show against the records the server keeps in Data. Each screen
 * is started from an explicit Intent or a deep link. Lists are read by asking their adapters for
 * every row view and flattening the TextViews into one bracketed string. waitForRows polls that
 * string, idling the main looper each time, until the wanted texts appear and the unwanted ones
 * are gone. Menu tabs show their choices in a PopupWindow, so a tab must be opened before
 * pickInLatestPopup searches the most recent popup. Some tests edit Data records before opening a
 * screen so that the server answers differently.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.RSSListActivity;
import com.raltavan.activity.RecommendEventListActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.app.App;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import apiserver.Data;

/** Events, RSS and currency exchange, each screen opened as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EventRssExchangeScreensTest extends ServerScreenTest {

    /**
     * Builds an explicit Intent against the Robolectric application context; callers add extras to
     * it before passing it to start.
     */
    private static Intent open(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps the row showing the text in the list of the popup the menu tab opened. */
    private static void pickInLatestPopup(String text) {
        // Searches the popup's list, not the activity's, and only the most recently shown popup
        // window, so the menu tab must have been opened just before this call.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is made fresh by the adapter with no convert view, so rows can be matched
            // even when the popup list has no laid-out children to reach.
            View row = adapter.getView(i, null, list);
            // Matches by containment, so a partial label works; when several rows contain the
            // text, the earliest row is the one clicked.
            if (((TextView) row.findViewById(R.id.textView)).getText().toString().contains(text)) {
                row.performClick();
                return;
            }
        }
        // Fails at once when no row matches, rather than leaving the filter unchanged and letting
        // a later wait time out with a less clear message.
        throw new AssertionError("no row " + text);
    }

    /** The texts of every row the list's adapter makes (the list in this window is not laid out). */
    private static String rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row through getView rather than reading children, so every adapter item
            // is included whether or not it would be on screen; a null row is skipped.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) {
                collectTexts(row, texts);
            }
        }
        // For example, two rows give a string like "[name][place][name][place]"; the brackets keep
        // neighbouring texts visibly apart in failure messages.
        return texts.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text in child order; subclasses
     * such as buttons count as TextViews, and leaf views of other kinds add nothing.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits until the list's rows show each text and none of the absent ones; returns the rows' texts. */
    static String waitForRows(Activity activity, int listId, String[] shown, String... absent) throws InterruptedException {
        String texts = "";
        // Makes at most 200 passes with 50 ms sleeps, roughly ten seconds, because the screens
        // load from the server and reach the UI only through main-looper tasks.
        for (int i = 0; i < 200; i++) {
            // Idling runs the posted callbacks, so adapter updates land before the rows are read
            // again.
            shadowOf(Looper.getMainLooper()).idle();
            texts = rows(activity, listId);
            boolean ok = true;
            for (String t : shown) {
                // All shown texts and no absent text must hold in the same pass; right after a
                // filter is picked, the old rows can linger for a few passes until the narrowed
                // list replaces them.
                ok &= texts.contains(t);
            }
            for (String t : absent) {
                ok &= !texts.contains(t);
            }
            if (ok) {
                return texts;
            }
            Thread.sleep(50);
        }
        // On timeout, the last gathered texts go into the message to show what the list held
        // instead.
        throw new AssertionError("rows: " + texts);
    }

    @Test
    public void eventListShowsTheEventsWithTheirDatesAndNarrowsToThePickedGenre() throws Exception {
        EventListActivity list = (EventListActivity) start(open(EventListActivity.class));
        waitForRows(list, R.id.eventListView, new String[] {"新宿灯光节", "2030年12月01日~2030年12月25日", "浅草年末市集"});
        // Calls the activity's click handler directly with tab index 2, which opens the popup
        // holding the 市集 row picked next.
        list.onClicked(2, true);
        pickInLatestPopup("市集");
        // After the genre is picked, only 浅草年末市集 may remain; the other two events must be gone.
        waitForRows(list, R.id.eventListView, new String[] {"浅草年末市集"}, "新宿灯光节", "东京美食展");
    }

    @Test
    public void resetLabelsTheAreaTabAllAreas() throws Exception {
        // Opens the event list through its deep link, as the app does from outside.
        Activity list = openLink("raltavan://events");
        waitForRows(list, R.id.eventListView, new String[] {"新宿灯光节"});
        ((TitleBarView) list.findViewById(R.id.titleBarView)).getRightSubmit().performClick();
        // The title bar's right button was just tapped, and the area tab's name is then polled
        // until it reads 全部地區.
        MenuItemView area = list.findViewById(R.id.areaMenuView);
        waitFor("the area tab reads 全部地區", () -> "全部地區".equals(area.getName()));
    }

    @Test
    public void theMenuTabsAndTheListHaveTheirHeightOnTheScreen() throws Exception {
        Activity list = openLink("raltavan://events");
        waitForRows(list, R.id.eventListView, new String[] {"新宿灯光节"});
        // Waits for the height instead of asserting it at once, because layout happens on a later
        // looper pass; by then the area tab must have a height as well.
        waitFor("the list has no height", () -> list.findViewById(R.id.eventListView).getHeight() > 0);
        assertTrue(list.findViewById(R.id.areaMenuView).getHeight() > 0);
    }

    @Test
    public void anEndDateListsTheEventsOfThatDay() throws Exception {
        // Moves the record with eventId 2 to noon today in Tokyo time and drops its end time, so
        // that it is the event an end date of today should list.
        LocalDate today = LocalDate.now();
        // startTime is stored as the decimal string of epoch milliseconds.
        Data.find("events", "eventId", "2").addProperty("startTime",
                String.valueOf(today.atTime(12, 0).atZone(ZoneId.of("Asia/Tokyo")).toInstant().toEpochMilli()));
        Data.find("events", "eventId", "2").remove("endTime");
        Activity list = openLink("raltavan://events");
        waitForRows(list, R.id.eventListView, new String[] {"新宿灯光节"});
        list.findViewById(R.id.dateMenuView).performClick();
        // Keeps the date popup's view, because its confirm button is pressed only after the
        // calendar dialog has taken a day.
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dates.findViewById(R.id.endDateView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calendar opens as a Dialog; its decor view is searched only after idling has let the
        // dialog show.
        View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The header is built as year, 年, month and 月 with no zero padding; for example, month
        // value 3 gives 3月.
        waitForTexts(calendar, today.getYear() + "年" + today.getMonthValue() + "月");
        GridView month = (GridView) ((ViewGroup) calendar.findViewById(R.id.calendarViewPager)).getChildAt(0);
        // Formats both today and each cell's CalendarDayModel date with the activity's own
        // DATE_FORMAT, so both sides use the same pattern whatever it is.
        String day = EventListActivity.DATE_FORMAT.format(new Date());
        for (int i = 0; i < month.getCount(); i++) {
            if (day.equals(EventListActivity.DATE_FORMAT.format(((CalendarDayModel) month.getItemAtPosition(i)).getDate()))) {
                // Clicks the adapter-made view for the matching cell and stops at the first match;
                // when no cell matches, nothing is clicked and the final wait fails.
                month.getAdapter().getView(i, null, month).performClick();
                break;
            }
        }
        dates.findViewById(R.id.confirmButton).performClick();
        // With today as the end date, the moved event must be listed and 新宿灯光节 left out.
        waitForRows(list, R.id.eventListView, new String[] {"浅草年末市集"}, "新宿灯光节");
    }

    @Test
    public void theDateCalendarIsMadeAgainWhenThePhoneTurns() throws Exception {
        Activity list = openLink("raltavan://events");
        waitForRows(list, R.id.eventListView, new String[] {"新宿灯光节"});
        list.findViewById(R.id.dateMenuView).performClick();
        // Opens the date popup and then the end-date calendar dialog, as in the previous test.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.endDateView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, as a rotation does; the latest dialog must
        // then show the current year again.
        list.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        waitForTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LocalDate.now().getYear() + "年");
    }

    @Test
    public void eventDetailShowsTheEventItsPhotosAndLinkAndLogsTheRead() throws Exception {
        // Only the id is set, so everything the detail screen shows must come from the server.
        EventModel event = new EventModel();
        event.setEventId(1);
        Activity detail = start(open(EventDetailActivity.class).putExtra(EventModel.class.getSimpleName(), event));
        waitForTexts(detail, "新宿灯光节", "2030年12月01日~2030年12月25日", "东京都新宿区", "http://127.0.0.1:8080/events/1");
        // Event 1 has exactly one photo page in the pager.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_event_photos)).getAdapter().getCount());
        // The read is logged by a request that ends later, so eventLogs is polled for about five
        // seconds; if it stays empty, get(0) throws and the test fails.
        for (int i = 0; i < 100 && Data.list("eventLogs").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("1", Data.str(Data.list("eventLogs").get(0), "eventId"));
    }

    @Test
    public void recommendButtonListsTheCurrentEventsNearTheEvent() throws Exception {
        EventModel event = new EventModel();
        event.setEventId(1);
        Activity detail = start(open(EventDetailActivity.class).putExtra(EventModel.class.getSimpleName(), event));
        waitForTexts(detail, "新宿灯光节");
        detail.findViewById(R.id.tv_event_recommend).performClick();
        // The tap only records the next Intent in Robolectric; start then creates the
        // recommendation screen from that Intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecommendEventListActivity.class.getName(), next.getComponent().getClassName());
        Activity near = start(next);
        // event 3 (about 300 m) and event 2 (about 9 km); event 4 in Kyoto is far and has ended
        waitForRows(near, R.id.eventListView, new String[] {"东京美食展", "浅草年末市集"}, "京都红叶点灯");
    }

    @Test
    public void rssListNarrowsToTheCategoryPickedInItsPopup() throws Exception {
        RSSListActivity rss = (RSSListActivity) start(open(RSSListActivity.class));
        waitForRows(rss, R.id.rssListView, new String[] {"冬季北海道", "东京拉面排行"});
        // Tab index 0 opens the category popup.
        rss.onClicked(0, true);
        pickInLatestPopup("美食");
        waitForRows(rss, R.id.rssListView, new String[] {"东京拉面排行"}, "冬季北海道");
    }

    @Test
    public void exchangeConvertsTheTypedAmountWithTheServersRate() throws Exception {
        Activity exchange = start(open(CurrencyExchangeActivity.class));
        // not simplified Chinese: the second currency, TWD at 4.7 yen
        waitForTexts(exchange, "4.700");
        EditText money = exchange.findViewById(R.id.et_money_1);
        EditText yen = exchange.findViewById(R.id.et_money_2);
        // The conversion runs as the text is set, with no looper idle in between: 100 × 4.7 = 470,
        // shown without decimals.
        money.setText("100");
        assertEquals("470", yen.getText().toString());
        // An empty amount converts to 0 instead of leaving the other box unchanged.
        money.setText("");
        assertEquals("0", yen.getText().toString());
        // Appended letters are refused by the box, which stays empty, so the result stays 0.
        money.getText().append("abc");
        assertEquals("", money.getText().toString());
        assertEquals("0", yen.getText().toString());
        // an amount begun with its decimal point, in either box
        money.setText(".");
        // A lone decimal point is read as zero rather than failing to parse.
        assertEquals("0", yen.getText().toString());
        yen.setText(".");
        // The conversion also runs from the second box back to the first, with the same treatment
        // of a lone point.
        assertEquals("0", money.getText().toString());
    }
}
