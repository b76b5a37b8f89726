/*
 * Runs the folder-articles and itinerary logic classes against an ApiServer that each test starts
 * on a loopback port and points DefaultHttpApiClient at through a system property. Every call gets
 * a fresh Result as its delegate, and the assertions read that Result straight after the call, so
 * they expect the callback to have arrived by then. The folder tests cover a folder the server has
 * and one it does not. The trip test publishes a trip with a picture, then deletes it twice and
 * expects the second delete to fail.
 */
package com.raltavan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FolderArticlesLogic;
import com.raltavan.logic.ItineraryLogic;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Logic classes against the stand-in API server, started in-process on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiServerEndToEndTest.TestApp.class)
public class ApiServerEndToEndTest {

    public static class TestApp extends MapDataApplication {
    }

    /** Keeps what a logic class hands back. */
    static class Result implements IDataLaunch {
        ResponseInfo data;
        ErrorInfo error;
        /**
         * Set by all three callbacks, so a test can see that an answer came even through
         * launchNoData, which sets neither data nor error.
         */
        boolean called;

        @Override
        public void launchData(ResponseInfo responseInfo) {
            called = true;
            data = responseInfo;
        }

        @Override
        public void launchNoData() {
            called = true;
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            called = true;
            error = errorInfo;
        }
    }

    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own server
     * object.
     */
    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the port the call returns is used, so the URL points at whatever
        // port the server actually bound.
        int port = server.start(0);
        // The base URL joins the loopback host, that port and ApiServer.API_ROOT, and is set
        // before any logic call in the test.
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
    }

    @After
    public void stopServer() {
        server.stop();
        // System properties are shared by the whole JVM, so clearing this one keeps this test's
        // port out of later test classes.
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
    }

    /**
     * Sends a folder-articles request with a fixed token and the given folder id, and returns the
     * Result the logic class called back into.
     */
    private static Result folderArticles(String folderId) {
        Result result = new Result();
        FolderArticlesLogic logic = new FolderArticlesLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(result);
        Map<String, String> params = new HashMap<>();
        params.put("token", "token-demo");
        params.put("folderId", folderId);
        logic.getFeatureArticles(params);
        return result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theArticlesOfTheFolderSentComeBackWithTheFolderAsFeatureInfo() {
        Result result = folderArticles("10");

        assertNull(result.error);
        // The payload is a map: FEATURE_LIST holds the articles and FEATURE_INFO the folder's
        // feature data.
        Map<String, Object> map = (Map<String, Object>) result.data.getData();
        List<FeatureArticle> articles = (List<FeatureArticle>) map.get("FEATURE_LIST");
        assertEquals(1, articles.size());
        assertEquals(100, articles.get(0).getArticleId());
        assertEquals("1001", articles.get(0).getShopId());
        FeatureInfo info = (FeatureInfo) map.get("FEATURE_INFO");
        assertEquals("寿司", info.getFeatureTitle());
        assertEquals("1806418800000", info.getExpireDate()); // 2027-03-31, Japan time
    }

    @Test
    public void aFolderThatDoesNotExistIsReportedAsNoResult() {
        Result result = folderArticles("99");

        assertNull(result.data);
        // A folder id the server does not have comes back through launchDataError with the
        // throwable message NoResult, while data stays null.
        assertEquals("NoResult", result.error.getThrowable().getMessage());
    }

    @Test
    public void aTripPublishedWithItsPictureIsKeptUntilItIsWithdrawn() throws Exception {
        // The trip's local image is a three-byte temporary .jpg; the server's copy is checked
        // afterwards by its file name.
        File picture = File.createTempFile("trip", ".jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // Only the spot id 503 is set; the spot name asserted later comes back from the server.
        Spot spot = new Spot();
        spot.setSpotId(503);
        DayPlanInfo day = new DayPlanInfo();
        day.setDayPlanName("浅草");
        day.setAreaIds("12");
        day.setSpots(new ArrayList<>(Collections.singletonList(spot)));
        Trip trip = new Trip();
        trip.setTripName("我的东京");
        trip.setCategoryId("1");
        trip.setLocalImage(picture.getPath());
        trip.setDayPlans(new ArrayList<>(Collections.singletonList(day)));
        Result published = new Result();

        new ItineraryLogic(published).publishTrip(trip);

        assertNull(published.error);
        Trip kept = (Trip) published.data.getData();
        // Values not set on the sent trip come back filled in: a server-assigned id above 2, the
        // area name, the image path and the spot's name.
        assertTrue(kept.getTripId() > 2);
        assertEquals("浅草", kept.getAreaName());
        // The image path is built from the new id; with id 3 it would have to end in /trip3.jpg.
        assertTrue(kept.getImage().endsWith("/trip" + kept.getTripId() + ".jpg"));
        assertEquals("浅草寺", kept.getDayPlans().get(0).getSpots().get(0).getSpotName());

        Result withdrawn = new Result();
        // delTrip takes the id as a string; withdrawn.called with no error shows the delete was
        // answered without failing.
        new ItineraryLogic(withdrawn).delTrip(String.valueOf(kept.getTripId()));
        assertTrue(withdrawn.called);
        assertNull(withdrawn.error);
        Result again = new Result();
        // Deleting the same id a second time has to fail, which shows the first delete really
        // removed the trip.
        new ItineraryLogic(again).delTrip(String.valueOf(kept.getTripId()));
        assertNotNull(again.error);
    }
}
