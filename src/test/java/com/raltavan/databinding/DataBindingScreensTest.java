/*
 * Starts two data-binding screens and inflates one data-binding layout under Robolectric, then
 * checks the generated bindings against the views and models. start applies the app theme before
 * setup runs the activity lifecycle, and contentRoot fetches the layout root placed under
 * android.R.id.content, which DataBindingUtil.getBinding maps back to its binding. The route test
 * plays the map page's ready signal by reflection and reads the script the WebView was last asked
 * to run. The facility test checks that a bound text follows its model after a property-change
 * notice.
 */
package com.raltavan.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.BR;
import com.raltavan.R;
import com.raltavan.activity.TestRoutePolylineGMapActivity;
import com.raltavan.api.model.FacilityModel;
import com.raltavan.views.perpetualcalendarview.TestPerpetualCalendarActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The data-binding screens open through DataBindingUtil and their bindings hold the layouts' views. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingScreensTest {

    private static <T extends AppCompatActivity> T start(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass);
        // The theme is set on the created but not yet set-up activity, so it is in place when
        // onCreate inflates the layout.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private static View contentRoot(AppCompatActivity activity) {
        // getBinding finds a binding only for the root view it was made for, which is the first
        // child of the content frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void perpetualCalendarScreenSetsUpTheBoundCalendar() {
        TestPerpetualCalendarActivity activity = start(TestPerpetualCalendarActivity.class);
        ActivityTestPerpetualCalendarBinding binding = DataBindingUtil.getBinding(contentRoot(activity));

        // The binding's field must be the very view found by id, not a second copy.
        assertSame(activity.findViewById(R.id.perpetualCalendarView), binding.perpetualCalendarView);
        // Infinite mode: three month pages.
        ViewPager pager = binding.perpetualCalendarView.findViewById(R.id.calendarViewPager);
        // The pager sits inside the calendar view, so it is looked up from there.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void routeScreenDrawsItsRouteOnceTheBoundGoogleMapIsUp() throws Exception {
        TestRoutePolylineGMapActivity activity = start(TestRoutePolylineGMapActivity.class);
        ActivityTestRoutePolylineMapBinding binding = DataBindingUtil.getBinding(contentRoot(activity));
        assertSame(activity.findViewById(R.id.googleMapView), binding.googleMapView);

        // The map page reports that it is up.
        Object page = shadowOf(binding.googleMapView).getJavascriptInterface("android");
        // getJavascriptInterface is a WebView shadow call, so googleMapView is a WebView, and the
        // object registered under the name android is the page's bridge.
        Method onInitLoad = page.getClass().getMethod("onInitLoad");
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        onInitLoad.setAccessible(true);
        onInitLoad.invoke(page);
        // Idling the main looper runs any main-thread work queued by onInitLoad before the last
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The route goes to the page as one drawPolyline call with four coordinate pairs.
        assertEquals("drawPolyline([[135.3,34.4],[135.27,34.24],[135.5,34.41],[135.46,35.42]])",
                shadowOf(binding.googleMapView).getLastEvaluatedJavascript());
    }

    @Test
    public void facilityBindingShowsTheSpotNameAndFollowsTheModel() {
        Context context = RuntimeEnvironment.getApplication();
        // The application context gets the app theme because the layout is inflated from it, with
        // no activity.
        context.setTheme(R.style.AppTheme);
        ActivityFacilityBinding binding = ActivityFacilityBinding.inflate(LayoutInflater.from(context));
        FacilityModel model = new FacilityModel();
        model.setSpotName("Harbour Hall");
        binding.setFacilityModel(model);
        // executePendingBindings applies the model at once instead of waiting for the next frame.
        binding.executePendingBindings();
        assertEquals("Harbour Hall", binding.spotName.getText().toString());

        model.setSpotName("Harbour Hall Annex");
        // The change is announced with BR.spotName, and the pending bindings are run again before
        // the text is read.
        model.notifyPropertyChanged(BR.spotName);
        binding.executePendingBindings();
        assertEquals("Harbour Hall Annex", binding.spotName.getText().toString());
    }
}
