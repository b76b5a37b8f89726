package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.calendar.view.CommonCalendar;
import com.raltavan.views.CalendarSelectDialog;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The itinerary tab of the home screen, as the bottom bar opens it. */
    private static MainActivity itineraryTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_itinerary).performClick();
        idle();
        return main;
    }

    /** Lays the list out tall enough for all its rows. */
    private static void layOutAll(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
    }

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanViewActivity.class);
        Trip listed = new Trip();
        listed.setTripId(1);
        intent.putExtra("TRIP", listed);
        intent.putExtra("/TripItinerary/Suggest/", true);
        ItineraryTripPlanViewActivity view = (ItineraryTripPlanViewActivity) start(intent);
        waitForTexts(view, "东京两日游", "新宿的一天", "浅草的一天");
        view.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(1, shadowOf(view).getResultCode());
        return localTrip("东京两日游");
    }

    @Test
    public void suggestTabShowsTheServersTripsAndDayPlans() throws Exception {
        MainActivity main = itineraryTab();
        main.findViewById(R.id.tv01).performClick();
        waitForTexts(main, "京都赏枫一日游");
        RecyclerView dayPlans = (RecyclerView) main.findViewById(R.id.recommend_day_recycle);
        assertEquals(3, dayPlans.getAdapter().getItemCount());
    }

    @Test
    public void filtrationShowsThePopularAreasAndTheTripCategoriesLoadedAtStart() throws Exception {
        startedWithItsSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryFiltrationActivity.class);
        intent.putExtra("flag", MainActivity.class.getName());
        Activity filter = start(intent);
        waitForTexts(filter, "美食", "观光", "春", "冬");
        filter.findViewById(R.id.tv_filter_add_area).performClick();
        waitFor("no area choice was offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        android.widget.ListAdapter areas = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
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
        intent.putExtra("TRIP_TYPE", 3);
        intent.putExtra("SEARCH_TYPE", ItinerarySearchActivity.SearchType.TRIP.text);
        intent.putExtra("SEARCH_FROM_FAG", SuggestDayPlanAdapter.class.getSimpleName());
        Activity list = start(intent);
        waitForTexts(list, "东京两日游");
        java.util.ArrayList<View> autumn = new java.util.ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(autumn, "京都赏枫一日游", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(autumn.isEmpty());
    }

    @Test
    public void suggestMoreListShowsTheServersTrips() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItinerarySuggestMoreListActivity.class);
        intent.putExtra("TRIP_TYPE", 2);
        waitForTexts(start(intent), "东京两日游", "京都赏枫一日游");
    }

    @Test
    public void aServerTripViewedIsCopiedIntoMyTrips() throws Exception {
        Trip copy = copiedServerTrip();
        assertNotNull("the trip was not copied", copy);
        assertEquals(2, copy.getDayPlans().size());
    }

    @Test
    public void aTripCreatedWithNameAndDatesAppearsInMyTrips() throws Exception {
        MainActivity main = itineraryTab();
        main.findViewById(R.id.add_itinerary_next).performClick();
        Intent toAdd = shadowOf(main).getNextStartedActivityForResult().intent;
        ItineraryAddActivity add = (ItineraryAddActivity) start(toAdd);
        ((EditText) add.findViewById(R.id.et_trip_name)).setText("我的大阪行");
        add.findViewById(R.id.tv_trip_date).performClick();

        ItinerarySelectDateActivity select = (ItinerarySelectDateActivity) start(shadowOf(add).getNextStartedActivity());
        PerpetualCalendarView calendar = (PerpetualCalendarView) select.findViewById(R.id.select_date);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        calendar.onSelected(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 2);
        calendar.onSelected(day.getTime());
        select.findViewById(R.id.date_next).performClick();
        assertEquals(1, shadowOf(select).getResultCode());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 1, shadowOf(select).getResultIntent());

        add.findViewById(R.id.btn_create).performClick();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor("the new trip was not kept", () -> localTrip("我的大阪行") != null);
        assertEquals(3, localTrip("我的大阪行").getDayPlans().size());
    }

    @Test
    public void aTripWithoutNameOrDatesIsRefused() throws Exception {
        ItineraryAddActivity add = Robolectric.buildActivity(ItineraryAddActivity.class).setup().get();
        add.findViewById(R.id.btn_create).performClick();
        assertEquals(add.getString(R.string.it_toast_input_trip_name), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_trip_name)).setText("无日期");
        add.findViewById(R.id.btn_create).performClick();
        assertEquals(add.getString(R.string.it_please_choose_start_date), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void anEditedTripIsSavedWithItsNewName() throws Exception {
        Trip copy = copiedServerTrip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanEditActivity.class);
        intent.putExtra("TRIP", copy);
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(intent);
        waitForTexts(edit, "返回");
        layOutAll(edit.findViewById(R.id.rv_list_edit));
        EditText name = (EditText) edit.findViewById(R.id.et_it_name);
        name.setText("东京两日游（改）");
        edit.saveMyItinerary(null);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertNotNull("the new name was not saved", localTrip("东京两日游（改）"));
    }

    /** The trip published from its plan screen (a user logged in), as the plan screen's publish button sends it. */
    private static Trip published(Trip trip, int message) throws InterruptedException {
        User user = new User();
        user.setUserID("7");
        user.setUserToken("token-demo");
        PropertyUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanActivity.class);
        intent.putExtra("TRIP", trip);
        ItineraryTripPlanActivity plan = (ItineraryTripPlanActivity) start(intent);
        waitForTexts(plan, trip.getTripName());
        plan.findViewById(R.id.btn_publish).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("refused: " + ShadowToast.getTextOfLatestToast(), confirm);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the trip was not published", plan::isFinishing);
        assertEquals(plan.getString(message), ShadowToast.getTextOfLatestToast());
        return localTrip(trip.getTripName());
    }

    /** A copied server trip as the edit screen leaves it: changed, not yet published. */
    private static Trip changedCopy() throws InterruptedException {
        startedWithItsSettings();  // the popular areas kept on the device
        Trip copy = copiedServerTrip();
        copy.setTripId(0);
        copy.setPostDate(0);
        copy.setChange(1);
        return copy;
    }

    @Test
    public void aTripPublishedFromThePlanIsKeptOnTheServer() throws Exception {
        Trip trip = published(changedCopy(), R.string.it_toast_publish_success);
        assertTrue(trip.getTripId() > 2);
        assertTrue(trip.getPostDate() > 0);
    }

    @Test
    public void thePublishedCopyIsEditedAndThenWithdrawn() throws Exception {
        Trip trip = published(changedCopy(), R.string.it_toast_publish_success);
        int tripId = trip.getTripId();
        trip.setChange(1);
        trip.setReviseFlg(1);
        Trip edited = published(trip, R.string.it_toast_edit_success);
        assertEquals(tripId, edited.getTripId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanEditActivity.class);
        intent.putExtra("TRIP", edited);
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(intent);
        edit.delFromServer(null);
        waitFor("the trip was not withdrawn", () -> localTrip(edited.getTripName()).getTripId() == 0);
        assertEquals(edit.getString(R.string.it_trip_del_succes_from_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTripDeletedOnTheDeviceLeavesMyTrips() throws Exception {
        Trip copy = copiedServerTrip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanEditActivity.class);
        intent.putExtra("TRIP", copy);
        ItineraryTripPlanEditActivity edit = (ItineraryTripPlanEditActivity) start(intent);
        edit.delFromLocal(null);
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals(null, localTrip(copy.getTripName()));
    }

    /** A new trip of the given days, as the add screen makes it. */
    private static Trip newTrip(String name, int days) {
        Trip trip = new Trip();
        trip.setTripName(name);
        trip.setStartDate(System.currentTimeMillis());
        trip.setEndDate(trip.getStartDate() + (days - 1) * 86400000L);
        return ItineraryLogic.unifiedTrip(trip);
    }

    @Test
    public void anEmptyDayOfThePlanOffersTheServersDayPlans() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryTripPlanActivity.class);
        intent.putExtra("TRIP", newTrip("空白行程", 2));
        ItineraryTripPlanActivity plan = (ItineraryTripPlanActivity) start(intent);
        waitForTexts(plan, "空白行程");
        layOutAll(plan.findViewById(R.id.rv_list));
        plan.findViewById(R.id.btn_what).performClick();
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        waitForTexts(choice.getWindow().getDecorView(), "选择推荐行程");
        ViewGroup buttons = (ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        Intent toSelect = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(0, toSelect.getIntExtra("DAY_PLAN_POS", -1));
        waitForTexts(start(toSelect), "新宿的一天", "浅草的一天", "祇园漫步");
    }

    @Test
    public void aFacilityIsAddedToTheDayPlan() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryFacilityActivity.class);
        intent.putExtra("TRIP", newTrip("美食行程", 1));
        intent.putExtra("DAY_PLAN_POS", 0);
        intent.putExtra("intent_key_spot_id", "502");
        Activity facility = start(intent);
        waitForTexts(facility, "新宿寿司店");
        facility.findViewById(R.id.addFacilityButton).performClick();
        assertEquals(ItineraryAddEventActivity.ADD_EVENT_RESULT, shadowOf(facility).getResultCode());
        Trip trip = (Trip) shadowOf(facility).getResultIntent().getSerializableExtra("TRIP");
        assertEquals("新宿寿司店", trip.getDayPlans().get(0).getSpots().get(0).getSpotName());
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
        Date[] chosen = new Date[2];
        CalendarSelectDialog dialog = new CalendarSelectDialog(host, host.getSupportFragmentManager(), 3,
                (start, end) -> { chosen[0] = start; chosen[1] = end; });
        dialog.show();
        idle();
        Date day = new Date();
        ((CommonCalendar) dialog.getDialog().findViewById(R.id.calendarView)).onSelected(day);
        idle();
        assertEquals(day, chosen[1]);
        assertFalse(dialog.isAdded());
    }
}
