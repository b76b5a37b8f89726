/*
 * Exercises account, trip, event, push, announcement, exchange-rate and settings calls against the
 * local API server, either through the logic classes or as raw requests. Each test gets a fresh
 * server, and the client base URL property is set and cleared around it. Logic classes report back
 * through Result, which just keeps whichever callback arrived. Raw requests go through call() on
 * the default client and are asserted on directly.
 */
package com.raltavan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltavan.api.model.AccessInfo;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.ExchangeRate;
import com.raltavan.api.model.Notice;
import com.raltavan.api.model.Property;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.api.request.EventListRequest;
import com.raltavan.api.request.GetAccessInfoRequest;
import com.raltavan.api.request.GetSettingsRequest;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.request.RegisterRequest;
import com.raltavan.api.response.EventListResponse;
import com.raltavan.api.response.GetExchangeRateResponse;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.AnnouncementLogic;
import com.raltavan.logic.GetExchangeRateLogic;
import com.raltavan.logic.GetPushShopsLogic;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.logic.PropertyRegisterLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.UserRegisterLogic;
import com.raltavan.utils.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.Data;

/** Account, trip, event, push, announcement, rate and settings calls against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTripEventPushApiTest.TestApp.class)
public class AccountTripEventPushApiTest {

    public static class TestApp extends MapDataApplication {
    }

    /** Keeps what a logic class hands back. */
    static class Result implements IDataLaunch {
        /**
         * Each field stays null or false unless its callback fires. The tests read them right
         * after the logic call returns, so they rely on the callback having run by then.
         */
        ResponseInfo data;
        ErrorInfo error;
        boolean noData;

        @Override
        public void launchData(ResponseInfo responseInfo) {
            data = responseInfo;
        }

        @Override
        public void launchNoData() {
            noData = true;
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            error = errorInfo;
        }
    }

    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        int port = server.start(0);
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
    }

    /**
     * Runs the request on the default client and returns its typed response, or throws
     * HttpApiException.
     */
    private static <T extends HttpApiResponse> T call(HttpApiRequest<T> request) throws HttpApiException {
        return DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
    }

    private static LoginResponse login(String mail, String password) throws HttpApiException {
        LoginRequest request = new LoginRequest();
        request.setUserID(mail);
        request.setUserPSW(password);
        return call(request);
    }

    @Test
    public void aUserRegisteredWithTheMailedCodeLogsInWithThePassword() throws Exception {
        User user = new User();
        user.setUserID("new@example.com");
        user.setUserPSW("secret1");
        user.setGender("2");
        user.setAge(3);
        Result pin = new Result();
        // Mode 2 asks the server to mail a check code. The code is then read from the server's
        // checkCodes data for that mail address.
        new UserRegisterLogic(pin).exeRegistOrFindPSW(user, 2, true, null);
        assertEquals("success", pin.data.getData());
        user.setPin(Data.find("checkCodes", "mail", "new@example.com").get("checkCode").getAsString());

        Result registered = new Result();
        // Mode 0 with the mailed pin registers the user. Its userData is a JSON string that is
        // parsed as a LoginResponse to get the registration token.
        new UserRegisterLogic(registered).exeRegistOrFindPSW(user, 0, true, "1");
        assertEquals("success", registered.data.getData());
        LoginResponse first = new Gson().fromJson((String) registered.data.getUserData(), LoginResponse.class);

        LoginResponse login = login("new@example.com", "secret1");
        assertEquals("success", login.getMsg());
        assertEquals("new@example.com", login.getUserInfo().getMail());
        // The gender set as "2" at registration comes back as sex 2.
        assertEquals(2, login.getUserInfo().getSex());
        assertNotNull(login.getToken());
        // Each login issues a token that differs from the one given at registration.
        assertTrue(!login.getToken().equals(first.getToken()));
        // A wrong password gives this message rather than an exception.
        assertEquals("MailOrPwdlsError", login("new@example.com", "secret2").getMsg());
    }

    @Test
    public void attributesRegisteredForTheLoggedInUserComeBackAsItsAccessInfo() throws Exception {
        Property property = new Property();
        property.setToken("token-demo");
        property.setSex("1");
        property.setAccessDateFrom("1796083200000");
        property.setAccessArea1("2");
        property.setMediaId("7");
        Result result = new Result();
        // On success, a PROPERTY_REGISTER upload hands back the token it registered for.
        new PropertyRegisterLogic(result).UploadDate(property, RaltavanBaseLogic.ACTION.PROPERTY_REGISTER);
        assertEquals("token-demo", result.data.getData());

        GetAccessInfoRequest request = new GetAccessInfoRequest();
        request.setToken("token-demo");
        // Access info is looked up by the same token, so it must echo the attributes uploaded
        // above.
        AccessInfo info = call(request).getAccessInfo();
        assertEquals("1796083200000", info.getAccessDateFrom());
        assertEquals("2", info.getAccessArea1());
        assertEquals("7", info.getMediaId());
    }

    @Test
    public void aPublishedTripIsReadBackByItsIdUntilItIsWithdrawn() {
        Spot spot = new Spot();
        spot.setSpotId(505);
        DayPlanInfo day = new DayPlanInfo();
        day.setDayPlanName("祇园");
        day.setAreaIds("31");
        // The spot carries only its id. The name asserted below is filled in by the server from
        // its own data for spot 505.
        day.setSpots(new ArrayList<>(Collections.singletonList(spot)));
        Trip trip = new Trip();
        trip.setTripName("我的京都");
        trip.setDayPlans(new ArrayList<>(Collections.singletonList(day)));
        Result published = new Result();
        new ItineraryLogic(published).publishTrip(trip);
        // The server assigns the trip id, and it is the only way used to read or delete the trip.
        int tripId = ((Trip) published.data.getData()).getTripId();

        Result read = new Result();
        new ItineraryLogic(read).getItineraryTripPlan(String.valueOf(tripId));
        Trip kept = (Trip) read.data.getData();
        assertEquals("我的京都", kept.getTripName());
        assertEquals("八坂神社", kept.getDayPlans().get(0).getSpots().get(0).getSpotName());

        // The deletion's own result is not checked. Only the read that follows shows the trip is
        // gone.
        new ItineraryLogic(new Result()).delTrip(String.valueOf(tripId));
        Result gone = new Result();
        new ItineraryLogic(gone).getItineraryTripPlan(String.valueOf(tripId));
        // A read of a deleted trip reports no data rather than an error.
        assertTrue(gone.noData);
    }

    @Test
    public void eventsAreFilteredByAreaWithItsSubAreasAndByDates() throws Exception {
        EventListRequest request = new EventListRequest();
        request.setAreaId("1");
        request.setStartTimeFrom("2030/12/18");
        request.setStartTimeTo("2030/12/31");
        EventListResponse response = call(request);
        List<Integer> ids = new ArrayList<>();
        for (EventModel event : response.getEvents()) {
            ids.add(event.getEventId());
        }
        // Area 1 within the first date range returns events 1 and 2, in that order.
        assertEquals(List.of(1, 2), ids);

        // The same request object is reused, so the category stays set for the later call with new
        // dates.
        request.setCategory("2");
        assertEquals(2, call(request).getEvents().get(0).getEventId());
        request.setStartTimeFrom("2031/02/01");
        request.setStartTimeTo("2031/02/28");
        // No match is reported as the NoResult message rather than an empty list.
        assertEquals("NoResult", call(request).getMsg());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theShopsOfAPushComeNearestFirst() {
        Result result = new Result();
        GetPushShopsLogic logic = new GetPushShopsLogic(result);
        RaltavanBaseLogic.Condition condition = logic.new Condition();
        condition.setToken("token-demo");
        condition.setPushId("p2");
        condition.setCurrentLat("35.6921");
        condition.setCurrentLong("139.7041");
        // The current position is what the shops of push p2 are sorted by.
        logic.GetPushShopInfo(condition, RaltavanBaseLogic.ACTION.GET_PUSH_SHOPS);

        List<Shop> shops = (List<Shop>) result.data.getData();
        assertEquals(2, shops.size());
        // Of the two shops, 1002 is nearest to the given position, so it comes first.
        assertEquals("1002", shops.get(0).getShopId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onlyAnnouncementsAfterTheSavedTimestampComeAndTheNewestIsSaved() {
        Result result = new Result();
        AnnouncementLogic logic = new AnnouncementLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(result);
        // The timestamp given is the lower bound, so only announcements after it are returned.
        logic.searchNotice("token-demo", "1795000000000", null);

        List<Notice> notices = (List<Notice>) result.data.getData();
        assertEquals(1, notices.size());
        assertEquals("系统维护通知", notices.get(0).getTitle());
        // The newest returned announcement's timestamp is saved under notice_timestamp for the
        // next search.
        assertEquals("1796860800000",
                SharedPreferencesUtil.getFromFile(RuntimeEnvironment.getApplication(), "notice_timestamp"));
    }

    @Test
    public void eachCurrencyComesWithItsLatestRate() {
        Result result = new Result();
        new GetExchangeRateLogic(result).exeGetChangeRate("token-demo");

        List<ExchangeRate> rates = ((GetExchangeRateResponse) result.data.getData()).getFinanceList();
        assertEquals(3, rates.size());
        // Three currencies, each with one rate. The first is checked to carry its latest value.
        assertEquals("20.5", rates.get(0).getRateValue());
    }

    @Test
    public void settingsGiveATokenAndThePushTokenRegisteredWithIt() throws Exception {
        GetSettingsRequest settings = new GetSettingsRequest();
        settings.setAppId("app-1");
        settings.setAppVersion("1.0");
        String token = call(settings).getSysSetting().getToken();
        assertEquals("1", call(settings).getSysSetting().getForceUpdate());
        // No push token has been registered yet, so none comes back.
        assertNull(call(settings).getPushToken());

        RegisterRequest register = new RegisterRequest();
        register.setToken(token);
        register.setPushToken("fcm-1");
        // Code 0 marks a successful registration of the push token against the settings token.
        assertEquals(0, (int) call(register).getCode());
        // Each settings call is a fresh request, and after registration it returns the push token
        // registered above.
        assertEquals("fcm-1", call(settings).getPushToken());
    }
}
