package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.raltavan.R;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The top and find tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopFindTabTest extends ServerScreenTest {

    @Test
    public void topTabShowsTheAreaTheFeaturesByTagTheSuggestedTripsAndTheRecommendedShops() throws Exception {
        MainActivity main = startMain();
        // first top area, the tag rows and their features, the suggested day plans, the recommended shops
        waitForTexts(main, "东京", "美食", "寿司与拉面", "赏景", "新宿的一天", "祇园漫步", "浅草拉面");
    }

    @Test
    public void topAreaStripShowsTheAreasBelowTheTopArea() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main.findViewById(R.id.image_content), "新宿", "浅草", "银座");
    }

    @Test
    public void findTabOpensTheExchangeRatesAndTheSpinnerGoesWhenTheyArrive() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_find).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_trans_btn).performClick();
        Activity exchange = start(shadowOf(main).getNextStartedActivity());
        assertTrue(exchange instanceof CurrencyExchangeActivity);
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitForTexts(exchange, "4.700");
        assertFalse(spinner.isShowing());
    }

    @Test
    public void findTabsSnsButtonOpensThePageOfTheSettingsLoadedAtStart() throws Exception {
        MainActivity main = startedWithItsSettings();
        main.findViewById(R.id.main_tab_find).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_weibo_tw_btn).performClick();
        assertEquals("http://127.0.0.1:8080/sns.html", shadowOf(main).getNextStartedActivity().getStringExtra("WebURL"));
    }

    @Test
    public void topTabsScanOpensTheScannerOnceTheCameraIsAllowed() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.scan_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
