/*
 * Opens the itinerary day-plan screen with only a day-plan id and checks that the name and spots
 * it shows come from the local API server. The server starts on a fresh port before each test. The
 * client base URL is pointed at it through a system property and cleared afterwards. The test
 * polls until the RecyclerView gets an adapter, lays the list out by hand, then reads the header
 * title and the spot rows.
 */
package com.raltavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.app.App;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** A suggested day plan opened as the suggest list opens it shows what the server says of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ItineraryDayPlanViewActivityTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void startServer() throws Exception {
        // The port the server reports is used to build the base URL, which must be set before the
        // activity makes its first request.
        int port = server.start(0);
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, "http://127.0.0.1:" + port + ApiServer.API_ROOT);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(DefaultHttpApiClient.API_BASE_URL);
    }

    @Test
    public void aSuggestedDayPlanShowsItsNameAndItsSpotsFromTheServer() throws Exception {
        // As SuggestDayPlanAdapter builds it: the day plan of the list, alone.
        DayPlanInfo listed = new DayPlanInfo();
        // Only the id is set, so the name and spots the screen shows can only have come from the
        // server's record for day plan 11.
        listed.setDayPlanId(11);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryDayPlanViewActivity.class);
        intent.putExtra("DAY_PLAN", listed);
        intent.putExtra("ALONE_DAY_PLAN", true);
        intent.putExtra("/DayPlanTripItinerary/Suggest/", true);

        ItineraryDayPlanViewActivity activity =
                Robolectric.buildActivity(ItineraryDayPlanViewActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // Up to 100 passes of 50 ms (about 5 s), each running the main looper's pending tasks,
        // until the server reply has produced an adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the day plan was not shown", list.getAdapter());
        // The test lays the list out itself so its rows are created and bound. The 1080-wide,
        // up-to-20000-high area leaves room for every row, so getChildAt and findViewById can see
        // them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);

        assertEquals("新宿的一天", ((TextView) list.findViewById(R.id.tv_trip_name)).getText().toString());
        List<String> spots = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows of other view types, such as the header holding the trip name, are skipped, so
            // only spot rows are counted.
            if (list.getChildViewHolder(row).getItemViewType() == HeaderAndFooterWrapper.TYPE_DEFAULT) {
                spots.add(((TextView) row.findViewById(R.id.tv_day_title)).getText().toString());
            }
        }
        // Both the count and the order of the spot names are checked against the server's order.
        assertEquals(2, spots.size());
        assertEquals("新宿御苑", spots.get(0));
        assertEquals("新宿寿司店", spots.get(1));
    }
}
