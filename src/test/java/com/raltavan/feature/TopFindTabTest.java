package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.Data;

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
    public void goingBackToTheTopTabShowsItAgain() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "东京");
        main.findViewById(R.id.main_tab_map).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_tab_top).performClick();
        waitForTexts(main, "东京", "新宿的一天");
    }

    @Test
    public void topSectionsStandOneUnderTheOtherInTheScrollView() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "美食", "浅草拉面", "新宿的一天");
        View content = ((ViewGroup) main.findViewById(R.id.topScrollView)).getChildAt(0);
        int bottom = 0;
        // the tag rows, the recommended shops, the suggested trips
        for (int id : new int[]{R.id.feature_list_linear, R.id.top_shops_content, R.id.top_trip_recycle}) {
            View section = content.findViewById(id);
            int[] at = new int[2];
            section.getLocationInWindow(at);
            assertTrue(section.getHeight() > 0 && at[1] >= bottom);
            bottom = at[1] + section.getHeight();
        }
    }

    @Test
    public void topBannerShowsTheServersAdsAndATapOpensTheAdsShops() throws Exception {
        MainActivity main = startMain();
        ViewPager banner = main.findViewById(R.id.viewPager);
        // the four ads, with a wrap page at each end
        waitFor("no banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 6);
        waitForTexts(main);
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        banner.getChildAt(0).performClick();
        waitForTexts(start(shadowOf(main).getNextStartedActivity()), "新宿寿司店", "新宿药妆");
        waitFor("no top banner click logged", () -> Data.where("adLogs",
                o -> "301".equals(Data.str(o, "adId")) && "1".equals(Data.str(o, "topFlag"))).size() == 1);
    }

    @Test
    public void findTabOpensTheExchangeRates() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_find).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_trans_btn).performClick();
        assertEquals(CurrencyExchangeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findTabsSnsButtonOpensThePageOfTheSettingsLoadedAtStart() throws Exception {
        MainActivity main = startedWithItsSettings();
        main.findViewById(R.id.main_tab_find).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.find_weibo_tw_btn).performClick();
        assertEquals("http://127.0.0.1:8080/sns.html", shadowOf(main).getNextStartedActivity().getStringExtra("WebURL"));
    }
}
