/*
 * Drives the itinerary screens under Robolectric and checks what ItineraryLogic keeps on the
 * device afterwards. Most tests open an activity from an intent or from clicks on the home
 * screen's itinerary tab, then hand each screen's result back to the screen that opened it with
 * receiveResult, since no system does that here. The helpers chain: itineraryTab opens the tab,
 * tapMyTrip and myPlan open a kept trip's plan, editor opens its edit screen, and addDayPlan walks
 * plan, choice dialog, day plan list and add button in turn. Trips and the logged-in user are
 * shared between helpers only through the local store and PropertyUtils, so copiedServerTrip or
 * keepNewTrip must run before a step that reads My Trips.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.raltavan.R;
import com.raltavan.activity.CalendarSelectActivity;
import com.raltavan.activity.ItineraryAddActivity;
import com.raltavan.activity.ItineraryAddEventActivity;
import com.raltavan.activity.ItineraryFacilityActivity;
import com.raltavan.activity.ItineraryFiltrationActivity;
import com.raltavan.activity.ItinerarySearchActivity;
import com.raltavan.activity.ItinerarySelectDateActivity;
import com.raltavan.activity.ItinerarySuggestMoreListActivity;
import com.raltavan.activity.ItineraryTripPlanActivity;
import com.raltavan.activity.ItineraryTripPlanEditActivity;
import com.raltavan.activity.ItineraryTripPlanViewActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.adapter.SuggestDayPlanAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.calendar.view.CommonCalendar;
import com.raltavan.views.CalendarSelectDialog;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The itinerary jobs: suggested trips from the stand-in server and the user's own trips kept on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ItineraryJobsTest extends ServerScreenTest {

    /**
     * Runs every task queued on the main looper's shadow, so work a click posts has run before the
     * next check reads views or the store.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The itinerary tab of the home screen, as the bottom bar opens it. */
    private static MainActivity itineraryTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_itinerary).performClick();
        // The tab click's effects may be posted to the looper; idling lets them run before callers
        // look up the tab's views.
        idle();
        return main;
    }

    /** Lays the list out tall enough for all its rows. */
    private static void layOutAll(View list) {
        // Width exactly 1080 px and height up to 20000 px let the list bind far more rows than a
        // phone-sized window would, so callers can reach later rows with getChildAt without
        // scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Scans the device store in order and returns the first trip whose name equals the given one,
     * or null if none does; tests use the null result to prove a deletion.
     */
    private static Trip localTrip(String name) {
        for (Trip trip : ItineraryLogic.getTripsFromLocalDB()) {
            if (name.equals(trip.getTripName())) {
                return trip;
            }
        }
        return null;
    }

    /** A server trip copied into my trips, as the view screen's save button copies it. */
    private static Trip copiedServerTrip() throws InterruptedException {
        // The listed trip carries only id 1 and the suggest flag, so the day names the view screen
        // shows below must come from its own load by that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanViewActivity.class);
        Trip listed = new Trip();
        listed.setTripId(1);
        intent.putExtra("TRIP", listed);
        intent.putExtra("/TripItinerary/Suggest/", true);
        ItineraryTripPlanViewActivity view = (ItineraryTripPlanViewActivity) start(intent);
        waitForTexts(view, "东京两日游", "新宿的一天", "浅草的一天");
        view.findViewById(R.id.btn_save).performClick();
        idle();
        // Result code 1 marks a finished save; checking it first makes the test fail here rather
        // than on a null trip read from the store.
        assertEquals(1, shadowOf(view).getResultCode());
        // Looked up by name, so when a test has already kept a trip of this name, the first one in
        // the store comes back.
        return localTrip("东京两日游");
    }

    /** The place of the item in the list. */
    private static int positionOf(ListView tips, String tip) {
        // Items are compared with equals, so the adapter must hold the strings themselves. A
        // missing tip throws instead of returning -1, so performItemClick is never handed a bad
        // position.
        for (int i = 0; i < tips.getCount(); i++) {
            if (tip.equals(tips.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(tip + " is not offered");
    }

    /** The child of the list that shows the text. */
    private static View rowOf(ViewGroup list, String text) {
        // Only children that are currently laid out are searched. findViewsWithText matches text
        // ignoring case and as a substring, so the first row whose subtree holds the text wins,
        // even when its full name is longer.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The plan a tap on my trip's row in My Trips opens, as started (for its result). */
    private static Intent tapMyTrip(MainActivity main, String name) throws InterruptedException {
        // The tv02 tab switches the home screen to the My Trips list.
        main.findViewById(R.id.tv02).performClick();
        ViewGroup trips = (ViewGroup) main.findViewById(R.id.card_recycler);
        waitForTexts(trips, name);
        waitForLoading();  // the server's copies of my trips are kept first
        // The tap goes to the row's image, which is the view that opens the plan.
        rowOf(trips, name).findViewById(R.id.item_image).performClick();
        // The plan is started for a result, so its intent is read from the for-result queue.
        // Callers keep the intent to hand the plan's result back against it later.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The plan of my trip, opened from My Trips of the itinerary tab. */
    private static ItineraryTripPlanActivity myPlan(String name) throws InterruptedException {
        ItineraryTripPlanActivity plan = (ItineraryTripPlanActivity) start(tapMyTrip(itineraryTab(), name));
        waitForTexts(plan, name);
        return plan;
    }

    /** The editor the plan's edit button opens. */
    private static ItineraryTripPlanEditActivity editor(ItineraryTripPlanActivity plan) throws InterruptedException {
        plan.findViewById(R.id.btn_edit).performClick();
        // The edit button starts the editor for a result; the back label showing is the sign that
        // the editor has laid out.
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(shadowOf(plan).getNextStartedActivityForResult().intent);
        waitForTexts(edit, "返回");
        return edit;
    }

    /** A new trip of the given days, kept in My Trips as the add screen's result is kept. */
    private static void keepNewTrip(String name, int days) {
        // Saves straight to the device store without the add screen; the flag 1 and the true
        // argument are what the add screen's result path passes.
        Trip trip = newTrip(name, days);
        trip.setChange(1);
        ItineraryLogic.saveTripLocalDB(trip, true);
    }

    /**
     * From My Trips, the trip's plan with its empty day filled with the server's day plan of that
     * name (the day's button, the suggested day plans, the add button of its row), then left.
     */
    private static void addDayPlan(MainActivity main, String trip, int day, String name) throws InterruptedException {
        // The intent is kept so the plan's result can be returned to main at the end, as leaving
        // the plan would.
        Intent toPlan = tapMyTrip(main, trip);
        ItineraryTripPlanActivity plan = (ItineraryTripPlanActivity) start(toPlan);
        waitForTexts(plan, trip);
        RecyclerView days = (RecyclerView) plan.findViewById(R.id.rv_list);
        // Laying out every row first makes sure the row for a later day is bound, so getChildAt
        // below does not return null.
        layOutAll(days);
        // The list has one row before the first day, so day 0 is child 1. For example, day 1 of a
        // two-day trip is child 2. Its btn_what button opens the choice dialog.
        days.getChildAt(1 + day).findViewById(R.id.btn_what).performClick();
        // The first child of the first child of the dialog's content view is the option that leads
        // to the suggested day plans.
        ViewGroup choice = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) choice.getChildAt(0)).getChildAt(0).performClick();
        // That option starts the day plan list for a result; its intent is kept so the list's
        // result can be returned against it.
        Intent toSelect = shadowOf(plan).getNextStartedActivityForResult().intent;
        Activity select = start(toSelect);
        waitForTexts(select, name);
        rowOf((ViewGroup) select.findViewById(R.id.smrv_day_info), name).findViewById(R.id.add).performClick();
        // Hands the list's result and data back to the plan, as the system would when the list
        // closes.
        shadowOf(plan).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Calls the plan's own finish handler, which takes a view, so the plan sets its result the
        // way its button does.
        plan.finish(null);
        // Returns the plan's result to the home screen. Tests then read the store, so the day plan
        // must be kept by the time this chain ends.
        shadowOf(main).receiveResult(toPlan, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
    }

    @Test
    public void theSuggestedAndMyTripsListsShowTheirRows() throws Exception {
        // Copying a server trip first gives My Trips a row to show.
        copiedServerTrip();
        MainActivity main = itineraryTab();
        main.findViewById(R.id.tv01).performClick();
        waitForTexts(main.findViewById(R.id.recommend_day_recycle), "新宿的一天", "浅草的一天", "祇园漫步");
        main.findViewById(R.id.tv02).performClick();
        waitForTexts(main.findViewById(R.id.card_recycler), "东京两日游");
    }

    @Test
    public void filtrationShowsThePopularAreasAndTheTripCategoriesLoadedAtStart() throws Exception {
        // Run first because the categories and seasons this screen shows are those loaded at
        // start.
        startedWithItsSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryFiltrationActivity.class);
        // The flag names the home screen class, as the home screen passes it when opening the
        // filter.
        intent.putExtra("flag", MainActivity.class.getName());
        Activity filter = start(intent);
        waitForTexts(filter, "美食", "观光", "春", "冬");
        filter.findViewById(R.id.tv_filter_add_area).performClick();
        // The area choice shows as an AlertDialog, so the test polls until the latest dialog is
        // one before reading its list.
        waitFor("no area choice was offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        android.widget.ListAdapter areas = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // Each item is turned into a string with String.valueOf, so the check works whatever item
        // type the adapter holds.
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < areas.getCount(); i++) {
            names.add(String.valueOf(areas.getItem(i)));
        }
        assertTrue(names.toString(), names.contains("东京 - 新宿") && names.contains("京都"));
    }

    @Test
    public void moreOfTheSuggestTabSearchesTheServersTrips() throws Exception {
        // as the "more" row of the suggest tab opens the search
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItinerarySearchActivity.class);
        // Type 1 and the recommend-list flag are what the suggest tab's more row passes to the
        // search screen.
        intent.putExtra("TRIP_TYPE", 1);
        intent.putExtra("SEARCH_TYPE", ItinerarySearchActivity.SearchType.TRIP.text);
        intent.putExtra("SEARCH_FROM_FAG", SuggestDayPlanAdapter.class.getSimpleName());
        intent.putExtra("/TripItinerary/RecommendList/", true);
        waitForTexts(start(intent), "东京两日游", "京都赏枫一日游");
    }

    @Test
    public void theSeasonListShowsTheTripsOfTheSeasonLoadedAtStart() throws Exception {
        startedWithItsSettings();
        // as the suggest tab's "more" opens the season list (trip type 3)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItinerarySearchActivity.class);
        // Type 3 selects the season list, which should show only the trips of the season loaded at
        // start.
        intent.putExtra("TRIP_TYPE", 3);
        intent.putExtra("SEARCH_TYPE", ItinerarySearchActivity.SearchType.TRIP.text);
        intent.putExtra("SEARCH_FROM_FAG", SuggestDayPlanAdapter.class.getSimpleName());
        Activity list = start(intent);
        waitForTexts(list, "东京两日游");
        java.util.ArrayList<View> autumn = new java.util.ArrayList<>();
        // Searched across the whole decor view, so the other trip showing anywhere on the screen
        // fails the check.
        list.getWindow().getDecorView().findViewsWithText(autumn, "京都赏枫一日游", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(autumn.isEmpty());
    }

    @Test
    public void suggestMoreListShowsTheServersTrips() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItinerarySuggestMoreListActivity.class);
        // Type 2 opens the more list; both server trips must appear in it.
        intent.putExtra("TRIP_TYPE", 2);
        waitForTexts(start(intent), "东京两日游", "京都赏枫一日游");
    }

    @Test
    public void aServerTripViewedIsCopiedIntoMyTrips() throws Exception {
        Trip copy = copiedServerTrip();
        assertNotNull("the trip was not copied", copy);
        // The copy holds two day plans, matching the two day names the view screen showed before
        // saving.
        assertEquals(2, copy.getDayPlans().size());
    }

    @Test
    public void aTripCreatedWithNameAndDatesAppearsInMyTrips() throws Exception {
        MainActivity main = itineraryTab();
        // The add button starts the add screen for a result; its intent is kept to return that
        // result later.
        main.findViewById(R.id.add_itinerary_next).performClick();
        Intent toAdd = shadowOf(main).getNextStartedActivityForResult().intent;
        ItineraryAddActivity add = (ItineraryAddActivity) start(toAdd);
        ((EditText) add.findViewById(R.id.et_trip_name)).setText("我的大阪行");
        add.findViewById(R.id.tv_trip_date).performClick();

        // startActivityForResult records a start in both of Robolectric's queues, so the date
        // screen is read here from the plain queue and again below from the for-result queue.
        ItinerarySelectDateActivity select = (ItinerarySelectDateActivity) start(shadowOf(add).getNextStartedActivity());
        PerpetualCalendarView calendar = (PerpetualCalendarView) select.findViewById(R.id.select_date);
        Calendar day = Calendar.getInstance();
        // The start is three days from today and the end two days later. Both ends count, so the
        // trip spans 3 days, which is the 3 day plans checked at the end.
        day.add(Calendar.DAY_OF_MONTH, 3);
        calendar.onSelected(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 2);
        calendar.onSelected(day.getTime());
        select.findViewById(R.id.date_next).performClick();
        // Result code 1 marks a confirmed date range; the same code is passed when the result is
        // handed back to the add screen.
        assertEquals(1, shadowOf(select).getResultCode());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 1, shadowOf(select).getResultIntent());

        add.findViewById(R.id.btn_create).performClick();
        // Create must finish the add screen once a name and dates are set.
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Polled, since keeping the trip may happen after the result reaches the home screen.
        waitFor("the new trip was not kept", () -> localTrip("我的大阪行") != null);
        assertEquals(3, localTrip("我的大阪行").getDayPlans().size());
    }

    @Test
    public void aTripWithoutNameOrDatesIsRefused() throws Exception {
        // Built with no intent extras, so the screen holds neither name nor dates.
        ItineraryAddActivity add = Robolectric.buildActivity(ItineraryAddActivity.class).setup().get();
        add.findViewById(R.id.btn_create).performClick();
        // With nothing filled in, the name toast comes first, so the name is checked before the
        // date.
        assertEquals(add.getString(R.string.it_toast_input_trip_name), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_trip_name)).setText("无日期");
        add.findViewById(R.id.btn_create).performClick();
        // With a name but no date, the date toast shows and the screen stays open.
        assertEquals(add.getString(R.string.it_please_choose_start_date), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theEditorOpensFromThePlanWithItsCategoriesSeasonsAndDaysAndSavesTheNewName() throws Exception {
        startedWithItsSettings();
        copiedServerTrip();
        ItineraryTripPlanEditActivity edit = editor(myPlan("东京两日游"));
        // A category, a season and both day names must show, so the editor shows all three kinds
        // of field.
        waitForTexts(edit, "美食", "冬", "新宿", "浅草");
        EditText name = (EditText) edit.findViewById(R.id.et_it_name);
        name.setText("东京两日游（改）");
        // Calls the save handler directly; result code 2 marks a save, and the renamed trip must
        // be in the store.
        edit.saveMyItinerary(null);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertNotNull("the new name was not saved", localTrip("东京两日游（改）"));
    }

    /** My trip of that name published from its plan (a user logged in), as the publish button sends it. */
    private static Trip published(String name, int message) throws InterruptedException {
        // A kept user with id and token lets publishing go ahead without the login screen.
        User user = new User();
        user.setUserID("7");
        user.setUserToken("token-demo");
        PropertyUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        ItineraryTripPlanActivity plan = myPlan(name);
        // Publishing must be enabled for this kept trip; a disabled button would make the click do
        // nothing.
        assertTrue("publishing is not offered", plan.findViewById(R.id.btn_publish).isEnabled());
        plan.findViewById(R.id.btn_publish).performClick();
        // If no confirmation dialog appears, the failure message shows the latest toast, which
        // holds the reason for the refusal.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("refused: " + ShadowToast.getTextOfLatestToast(), confirm);
        // With a user kept, the negative button is the one that goes on to publish.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The plan finishes once publishing is done, so the test polls for that.
        waitFor("the trip was not published", plan::isFinishing);
        // The message argument tells a first publish from an update: callers pass the publish
        // toast or the edit toast.
        assertEquals(plan.getString(message), ShadowToast.getTextOfLatestToast());
        // Read again from the store, so the caller sees the server id and post date written back
        // to the device.
        return localTrip(name);
    }

    @Test
    public void aCopiedTripPublishedFromThePlanIsKeptOnTheServer() throws Exception {
        startedWithItsSettings();  // the popular areas kept on the device
        copiedServerTrip();
        Trip trip = published("东京两日游", R.string.it_toast_publish_success);
        // After publishing, the kept copy holds a server id greater than 2 and a positive post
        // date.
        assertTrue(trip.getTripId() > 2);
        assertTrue(trip.getPostDate() > 0);
    }

    @Test
    public void thePublishedCopyIsEditedPublishedAgainAndThenWithdrawn() throws Exception {
        startedWithItsSettings();
        copiedServerTrip();
        int tripId = published("东京两日游", R.string.it_toast_publish_success).getTripId();
        // The editor's save runs between the two publishes, so the second publish is of an edited
        // trip and shows the edit toast.
        editor(myPlan("东京两日游")).saveMyItinerary(null);
        Trip edited = published("东京两日游", R.string.it_toast_edit_success);
        // The id is unchanged, so the second publish updated the same server trip rather than
        // adding a new one.
        assertEquals(tripId, edited.getTripId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanEditActivity.class);
        intent.putExtra("TRIP", edited);
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(intent);
        // Withdrawing keeps the trip on the device but clears its id to 0, which the poll below
        // waits for.
        edit.delFromServer(null);
        waitFor("the trip was not withdrawn", () -> localTrip(edited.getTripName()).getTripId() == 0);
        assertEquals(edit.getString(R.string.it_trip_del_succes_from_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishingAsksForTheLoginAndGoesOnAfterIt() throws Exception {
        startedWithItsSettings();
        copiedServerTrip();
        // No user is kept in this test, so publishing must first ask for the login.
        ItineraryTripPlanActivity plan = myPlan("东京两日游");
        plan.findViewById(R.id.btn_publish).performClick();
        // Without a kept user, the confirmation's positive button leads to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent toLogin = shadowOf(plan).getNextStartedActivityForResult().intent;
        Activity login = start(toLogin);
        ((EditText) login.findViewById(R.id.et_login_mail)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("not logged in", login::isFinishing);
        // The login result is handed back with no data; the plan must then go on to publish by
        // itself.
        shadowOf(plan).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        waitFor("the trip was not published", plan::isFinishing);
        assertEquals(plan.getString(R.string.it_toast_publish_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTripPublishedWithoutACategoryIsOfferedInTheDayPlanPickTheMoreListAndTheSearch() throws Exception {
        startedWithItsSettings();
        keepNewTrip("空白行程", 1);
        addDayPlan(itineraryTab(), "空白行程", 0, "新宿的一天");
        // Published from the plan, this trip has no category and no season, yet its day plan must
        // still be offered to others.
        published("空白行程", R.string.it_toast_publish_success);  // from the plan: no category, no season
        // A second trip gets the same day plan from the server list but is never published.
        keepNewTrip("第二行程", 1);
        MainActivity main = itineraryTab();
        addDayPlan(main, "第二行程", 0, "新宿的一天");
        main.findViewById(R.id.tv01).performClick();
        View dayPlans = main.findViewById(R.id.recommend_day_recycle);
        waitForTexts(dayPlans, "新宿的一天");
        // The more button of the recommended day plans opens the full day plan list.
        dayPlans.findViewById(R.id.itinerary_more).performClick();  // the recommended day plans' more
        Activity more = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(more, "祇园漫步");
        ArrayList<View> rows = new ArrayList<>();
        more.getWindow().getDecorView().findViewsWithText(rows, "新宿的一天", View.FIND_VIEWS_WITH_TEXT);
        // Two rows of that name are expected, one of them coming from the trip published above.
        assertEquals("the published day plan is not listed", 2, rows.size());
        ((View) dayPlans.getParent()).findViewById(R.id.search).performClick();  // the suggest tab's search box
        Activity search = start(shadowOf(main).getNextStartedActivity());
        // Before anything is typed, the screen shows hot keywords.
        waitForTexts(search, "美食之旅");  // the hot keywords come first
        ((EditText) search.findViewById(R.id.search_et_input)).setText("空白");
        ListView tips = search.findViewById(R.id.search_lv_tips);
        waitForTexts(tips, "空白行程");  // the trip names that hold it
        tips.performItemClick(null, positionOf(tips, "空白行程"), 0);
        waitForTexts(search.findViewById(R.id.smrv_itinerary_info), "空白行程");
    }

    @Test
    public void aTripDeletedOnTheDeviceLeavesMyTrips() throws Exception {
        Trip copy = copiedServerTrip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanEditActivity.class);
        intent.putExtra("TRIP", copy);
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(intent);
        // Deleting on the device sets result code 2 and removes the trip from the store.
        edit.delFromLocal(null);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals(null, localTrip(copy.getTripName()));
    }

    @Test
    public void aTripDeletedOnTheDeviceFromItsEditorStaysOutOfMyTrips() throws Exception {
        keepNewTrip("空白行程", 1);
        MainActivity main = itineraryTab();
        Intent toPlan = tapMyTrip(main, "空白行程");
        ItineraryTripPlanActivity plan = (ItineraryTripPlanActivity) start(toPlan);
        waitForTexts(plan, "空白行程");
        plan.findViewById(R.id.btn_edit).performClick();
        Intent toEdit = shadowOf(plan).getNextStartedActivityForResult().intent;
        // the editor gets its own copy of the trip, as the system parcels the intent
        Parcel parcel = Parcel.obtain();
        toEdit.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(Intent.CREATOR.createFromParcel(parcel));
        edit.delFromLocal(null);
        // The editor's result goes back to the plan, which must finish on it; its own result then
        // goes back to the home screen.
        shadowOf(plan).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(plan.isFinishing());
        shadowOf(main).receiveResult(toPlan, shadowOf(plan).getResultCode(), shadowOf(plan).getResultIntent());
        // After the whole chain of results, the trip must not have been saved back into the store.
        assertNull(localTrip("空白行程"));
    }

    /** A new trip of the given days, as the add screen makes it. */
    private static Trip newTrip(String name, int days) {
        Trip trip = new Trip();
        trip.setTripName(name);
        trip.setStartDate(System.currentTimeMillis());
        // The end is days minus one whole days after the start; for 2 days that is 86400000 ms
        // later. The L suffix keeps the product a long. unifiedTrip's returned trip is used in
        // place of the one built here.
        trip.setEndDate(trip.getStartDate() + (days - 1) * 86400000L);
        return ItineraryLogic.unifiedTrip(trip);
    }

    @Test
    public void aDayPlanAddedFromTheListIsKeptOnLeavingThePlan() throws Exception {
        keepNewTrip("空白行程", 1);
        addDayPlan(itineraryTab(), "空白行程", 0, "新宿的一天");
        // The day plan chosen from the list must be kept as the trip's first day once the plan is
        // left.
        assertEquals("新宿的一天", localTrip("空白行程").getDayPlans().get(0).getDayPlanName());
    }

    @Test
    public void daysAddedOneVisitAtATimeComeBackInTheOrderOfThePlan() throws Exception {
        keepNewTrip("两日行程", 2);
        MainActivity main = itineraryTab();
        // Each call is a separate visit to the plan that fills one day, and the store must keep
        // the days in the plan's order.
        addDayPlan(main, "两日行程", 0, "新宿的一天");
        addDayPlan(main, "两日行程", 1, "浅草的一天");
        List<DayPlanInfo> days = localTrip("两日行程").getDayPlans();
        assertEquals("新宿的一天", days.get(0).getDayPlanName());
        assertEquals("浅草的一天", days.get(1).getDayPlanName());
    }

    @Test
    public void aFacilityIsAddedToTheDayPlan() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryFacilityActivity.class);
        intent.putExtra("TRIP", newTrip("美食行程", 1));
        intent.putExtra("DAY_PLAN_POS", 0);
        // The spot id selects the facility shown; adding it returns ADD_EVENT_RESULT with the trip
        // holding the spot on day 0.
        intent.putExtra("intent_key_spot_id", "501");
        Activity facility = start(intent);
        waitForTexts(facility, "新宿御苑");
        facility.findViewById(R.id.addFacilityButton).performClick();
        assertEquals(ItineraryAddEventActivity.ADD_EVENT_RESULT, shadowOf(facility).getResultCode());
        Trip trip = (Trip) shadowOf(facility).getResultIntent().getSerializableExtra("TRIP");
        assertEquals("新宿御苑", trip.getDayPlans().get(0).getSpots().get(0).getSpotName());
    }

    @Test
    public void theSpotsOfASuggestedDayPlanOpenTheFacilityAndTheShopScreens() throws Exception {
        MainActivity main = itineraryTab();
        main.findViewById(R.id.tv01).performClick();
        ViewGroup dayPlans = (ViewGroup) main.findViewById(R.id.recommend_day_recycle);
        waitForTexts(dayPlans, "新宿的一天");
        // The tap goes to the day plan row's image, which starts the day plan screen for a result.
        rowOf(dayPlans, "新宿的一天").findViewById(R.id.item_image).performClick();
        Activity day = start(shadowOf(main).getNextStartedActivityForResult().intent);
        ViewGroup spots = (ViewGroup) day.findViewById(R.id.rv_list);
        waitForTexts(spots, "新宿御苑", "新宿寿司店");
        // The same image view opens a different screen by spot kind: the facility screen for one
        // spot, and a shop screen with the shop id for the other.
        rowOf(spots, "新宿御苑").findViewById(R.id.iv_content_1).performClick();
        assertEquals(ItineraryFacilityActivity.class.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
        rowOf(spots, "新宿寿司店").findViewById(R.id.iv_content_1).performClick();
        assertEquals("1001", shadowOf(day).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void aTripSwipedAsideIsDeletedByItsDeleteItem() throws Exception {
        swipedAsideAndDeleted(R.id.item_image);
    }

    @Test
    public void aTripSwipedAsideFromItsNameIsDeletedByItsDeleteItem() throws Exception {
        swipedAsideAndDeleted(R.id.itinerary_item_content);  // a view that takes no touch
    }

    private void swipedAsideAndDeleted(int from) throws Exception {
        keepNewTrip("空白行程", 1);
        MainActivity main = itineraryTab();
        main.findViewById(R.id.tv02).performClick();
        ViewGroup trips = (ViewGroup) main.findViewById(R.id.card_recycler);
        waitForTexts(trips, "空白行程");
        View start = rowOf(trips, "空白行程").findViewById(from);
        // x is the view's centre within its row. y adds the row's own y because the view's getY is
        // measured from its parent, not from the list.
        float x = start.getX() + start.getWidth() / 2f;
        float y = ((View) start.getParent()).getY() + start.getY() + start.getHeight() / 2f;
        // the card slid left from the view, then a tap on the delete item at the right edge
        float[][] touches = {{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x - 100}, {MotionEvent.ACTION_MOVE, x - 1000},
                {MotionEvent.ACTION_UP, x - 1000}, {MotionEvent.ACTION_DOWN, trips.getWidth() - 10}, {MotionEvent.ACTION_UP, trips.getWidth() - 10}};
        for (float[] touch : touches) {
            // Down time, event time and meta state are 0; only the action and position matter to
            // the list.
            trips.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) touch[0], touch[1], y, 0));
        }
        // The trip is removed from the store only after btn_local_2 on the home screen is clicked,
        // following the delete item's tap.
        main.findViewById(R.id.btn_local_2).performClick();
        assertNull(localTrip("空白行程"));
    }

    @Test
    public void theTripDateCalendarOpensOnTheCurrentMonth() throws Exception {
        keepNewTrip("空白行程", 1);
        ItineraryTripPlanEditActivity edit = editor(myPlan("空白行程"));
        edit.findViewById(R.id.tv_go_date).performClick();
        Activity calendar = start(shadowOf(edit).getNextStartedActivityForResult().intent);
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added. The header reads as the year, the year sign,
        // the month and the month sign, for example 2 for February.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) calendar.findViewById(R.id.dateShowTextView)).getText().toString());
        // the phone turned: the calendar is made again
        calendar.recreate();
        idle();
    }

    @Test
    public void spotsAndEventsAreOfferedForTheDay() throws Exception {
        // without location providers each tab asks at once instead of after the 10 s fix timeout
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        // as the day plan editor opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryAddEventActivity.class);
        intent.putExtra("TRIP", newTrip("美食行程", 1));
        intent.putExtra("DAY_PLAN_POS", 0);
        Activity add = start(intent);
        waitForTexts(add, "新宿御苑", "新宿寿司店");
        add.findViewById(R.id.tv_tab_events).performClick();
        waitForTexts(add, "新宿灯光节");
    }

    @Test
    public void calendarSelectActivityReturnsTheChosenDate() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarSelectActivity.class);
        // Asks the screen to pick a start date. Selecting a day sets INTENT_RESULT_CODE and
        // returns that day formatted as a zero-padded year-month-day string.
        intent.putExtra(CalendarSelectActivity.INTENT_KEY_SELECT_START_DATE, true);
        Activity screen = start(intent);
        Calendar day = Calendar.getInstance();
        day.set(2030, Calendar.MARCH, 7);
        ((CommonCalendar) screen.findViewById(R.id.calendarView)).onSelected(day.getTime());
        assertEquals(CalendarSelectActivity.INTENT_RESULT_CODE, shadowOf(screen).getResultCode());
        assertEquals("2030-03-07", shadowOf(screen).getResultIntent().getStringExtra(CalendarSelectActivity.INTENT_KEY_START_DATE));
    }

    @Test
    public void calendarSelectDialogReturnsTheChosenDate() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A two-slot array holds the callback's start and end, since the lambda cannot assign to
        // local variables.
        Date[] chosen = new Date[2];
        CalendarSelectDialog dialog = new CalendarSelectDialog(host, host.getSupportFragmentManager(), 3,
                (start, end) -> { chosen[0] = start; chosen[1] = end; });
        dialog.show();
        idle();
        Date day = new Date();
        ((CommonCalendar) dialog.getDialog().findViewById(R.id.calendarView)).onSelected(day);
        idle();
        // The selected day comes back as the range's end, and the dialog is no longer added once a
        // day is picked.
        assertEquals(day, chosen[1]);
        assertFalse(dialog.isAdded());
    }
}
