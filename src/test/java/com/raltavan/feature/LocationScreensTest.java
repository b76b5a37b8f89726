/*
 * Tests the navigation screen under Robolectric. It starts the activity with a destination extra
 * and gives the shadow location manager a GPS fix. It then keeps telling the map page's JavaScript
 * bridge that the page has loaded until the view evaluates a script, and checks that script's
 * exact text and argument order.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.raltavan.R;
import com.raltavan.activity.NavigationAvtivity;
import com.raltavan.app.App;
import com.raltavan.views.GMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;

/** Screens that work from where the device is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LocationScreensTest {

    @Test
    public void navigationDrawsTheRouteFromHereToTheShop() throws Exception {
        // the destination as the coupon page sends it
        HashMap<String, String> endGPS = new HashMap<>();
        // The coordinates travel as strings in a HashMap, cast to Serializable so putExtra takes
        // the serializable overload. The expected script shows they come back as "35.69" and
        // "139.7", unchanged.
        endGPS.put("latitude", "35.69");
        endGPS.put("longitude", "139.7");
        Intent intent = new Intent(App.getInstance(), NavigationAvtivity.class).putExtra("endGPS", (Serializable) endGPS);
        NavigationAvtivity activity = Robolectric.buildActivity(NavigationAvtivity.class, intent).setup().get();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6925);
        here.setLongitude(139.7045);
        // The fix is given only after setup(), so the screen is already up before the device has a
        // position.
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // the map page reports that it is up (again after each load)
        GMapView map = activity.findViewById(R.id.navi_map);
        // The bridge object is registered under the name "android" and is reachable here only as
        // Object, so its method is called by reflection.
        Object page = shadowOf(map).getJavascriptInterface("android");
        Method onInitLoad = page.getClass().getMethod("onInitLoad");
        onInitLoad.setAccessible(true);
        // Polls at most 200 rounds of about 50 ms, roughly 10 s. The loop stops as soon as any
        // script is evaluated, so a wrong script ends it early and fails the assertion instead of
        // timing out.
        for (int i = 0; i < 200 && shadowOf(map).getLastEvaluatedJavascript() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            onInitLoad.invoke(page);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Worked order: here (35.6925, 139.7045) comes first, then the destination (35.69, 139.7),
        // giving showRoute(35.6925,139.7045,35.69,139.7).
        assertEquals("showRoute(35.6925,139.7045,35.69,139.7)", shadowOf(map).getLastEvaluatedJavascript());
    }
}
