package com.raltavan.feature;

import android.content.Intent;

import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.api.model.AdTop;
import com.raltavan.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The special edition of an area and the screens of its banner ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SpecialEditionAdTest extends ServerScreenTest {

    private static Intent ad(int adId, String adType) {
        AdTop ad = new AdTop();
        ad.setAdId(adId);
        ad.setAdType(adType);
        return new Intent().putExtra("AD", ad);
    }

    @Test
    public void specialEditionShowsTheAreaMenuAndTheAreasFeatures() throws Exception {
        // as the top's main area button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialEditionActivity.class);
        waitForTexts(start(intent.putExtra("FEATURE_AREA_ONE_ID", "1")), "新宿", "浅草", "寿司与拉面");
    }

    @Test
    public void shopsAdShowsItsShops() throws Exception {
        waitForTexts(jump(ad(301, "3")), "新宿寿司店", "新宿药妆");
    }

    @Test
    public void productsAdShowsItsProducts() throws Exception {
        waitForTexts(jump(ad(302, "5")), "保湿化妆水", "清凉眼药水");
    }
}
