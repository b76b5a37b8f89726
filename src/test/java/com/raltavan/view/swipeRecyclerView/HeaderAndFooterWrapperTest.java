/*
 * Builds an ItineraryAreaAdapter with two areas, one header and one footer, and lays it out in a
 * RecyclerView on a Robolectric activity. It checks the order of the rows and that a tap reports
 * the area's own index. Header, default view and footer are set before the adapter is attached,
 * and the explicit measure and layout pass creates the child views that the assertions inspect.
 */
package com.raltavan.view.swipeRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryAreaAdapter;
import com.raltavan.api.model.PopularAreaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A day's area labels: header rows first, then one row per area, then the "add" footer. */
@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterWrapperTest {

    @Test
    public void rowsFollowHeadersAndTapsReportTheAreaIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PopularAreaModel> areas = new ArrayList<>();
        for (String name : new String[]{"新宿", "银座"}) {
            PopularAreaModel area = new PopularAreaModel();
            area.setAreaName(name);
            areas.add(area);
        }
        // One-element array, so the anonymous listener can write the tapped position; -1 means no
        // tap has been reported.
        final int[] tapped = {-1};
        ItineraryAreaAdapter adapter = new ItineraryAreaAdapter(activity, areas, new ItineraryAreaAdapter.ItineraryAreaListener() {
            @Override
            public void onClickLabelArea(View view, int position) {
                tapped[0] = position;
            }

            @Override
            public void onClickAddArea(View view) {
            }

            @Override
            public void onClickLabelAreaDel(int position) {
            }
        });
        adapter.addHeaderView(R.layout.itinerary_area_label_view);
        // The same label layout serves as header and as the row for each area; the footer uses the
        // add layout.
        adapter.setDefaultView(R.layout.itinerary_area_label_view);
        adapter.addFootView(R.layout.itinerary_area_add_view);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact 1080 by 1920 measure and layout makes RecyclerView create its child views
        // without a real screen, and all four rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // One header, two areas and one footer: child 0 is the header, 1 and 2 are the areas, 3 is
        // the footer.
        assertEquals(4, list.getChildCount());
        assertEquals("新宿", ((TextView) list.getChildAt(1).findViewById(R.id.tv_area)).getText().toString());
        assertEquals("银座", ((TextView) list.getChildAt(2).findViewById(R.id.tv_area)).getText().toString());
        assertNotNull(list.getChildAt(3).findViewById(R.id.iv_add));

        list.getChildAt(2).findViewById(R.id.tv_area).performClick();
        // Child 2 is 银座, the second area. The listener must get 1, its index in the area list, not
        // 2, its row position that counts the header.
        assertEquals(1, tapped[0]);
    }
}
