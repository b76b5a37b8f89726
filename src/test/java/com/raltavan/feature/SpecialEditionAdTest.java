/*
 * Checks the area special edition, opened directly or from an area label on the home screen, and
 * the screens behind banner ads of two types. Ad intents carry only an AdTop extra with an id and
 * a type and no target class. jump takes them from there, and the assertions wait for the texts
 * the test server lists for each ad.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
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

    /**
     * Builds the intent an ad tap would send, with the AdTop in the "AD" extra; the tests below
     * pair type "3" with shops and type "5" with products.
     */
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
        // Area id "1" must bring up both the area names of the menu and a feature of that area.
        waitForTexts(start(intent.putExtra("FEATURE_AREA_ONE_ID", "1")), "新宿", "浅草", "寿司与拉面");
    }

    @Test
    public void areaTextOnTheTopOpensItsSpecialEditionUnderItsName() throws Exception {
        MainActivity main = startMain();
        ViewGroup areas = main.findViewById(R.id.feature_areas);
        waitForTexts(areas, "京都");
        // Every child is cast to TextView and compared; the one reading 京都 is clicked, which
        // queues the intent taken next.
        for (int i = 0; i < areas.getChildCount(); i++) {
            if ("京都".equals(((TextView) areas.getChildAt(i)).getText().toString())) {
                areas.getChildAt(i).performClick();
            }
        }
        Activity special = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(special, "红叶名所");
        // The special edition's header must carry the name of the tapped area.
        assertEquals("京都", ((TextView) special.findViewById(R.id.mainAreaMessageTextView)).getText().toString());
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
