/*
 * Drives the search-settings screen and the category screen as a user would, through the
 * ServerScreenTest helpers. The first test opens the category screen from the settings, picks a
 * first-level and a second-level category, and hands the result back. It then opens the settings
 * again to see the choice kept and turned into request parameters. The second test shows the area
 * search refusing an empty keyword with a toast and accepting a keyword with result code 3.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.CategoryAcitvity;
import com.raltavan.activity.SelectCategoryActivity;
import com.raltavan.api.model.SelectedShopCategory;
import com.raltavan.app.App;
import com.raltavan.utils.ParamsUtils;
import com.raltavan.views.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Choosing shop categories: chosen on the category screen, kept, and shown and sent by later searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CategoryScreensTest extends ServerScreenTest {

    /** The search settings as the search tab's "near" button opens them. */
    private static Activity nearSearch() {
        // The isNear extra set to true picks the near variant; the area test starts the same
        // screen without it.
        return start(new Intent(RuntimeEnvironment.getApplication(), SelectCategoryActivity.class).putExtra("isNear", true));
    }

    /**
     * Waits until the name shows in the list, then clicks the first item whose getCategoryNameCH
     * equals it; if none matches, nothing is clicked.
     */
    private static void choose(ListView list, String name) throws InterruptedException {
        waitForTexts(list, name);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((SelectedShopCategory) list.getItemAtPosition(i)).getCategoryNameCH())) {
                // getChildAt counts visible rows, so it matches position i only while the list
                // still starts at its first row.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
    }

    @Test
    public void chosenCategoriesAreKeptAndUsedByTheNextSearch() throws Exception {
        Activity search = nearSearch();
        search.findViewById(R.id.categorySetting).performClick();
        // The settings screen opens the category screen for a result, so the intent is taken from
        // the shadow and started here.
        Intent categories = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(CategoryAcitvity.class.getName(), categories.getComponent().getClassName());
        Activity category = start(categories);

        choose(category.findViewById(R.id.categoryOneItem), "美食");
        // The chosen first-level name has to show before the next step is opened.
        waitForTexts(category, "美食");
        category.findViewById(R.id.categoryOneNext).performClick();
        choose(category.findViewById(R.id.categoryTwoItem), "壽司");
        ((TitleBarView) category.findViewById(R.id.stepOneTitle)).getRightSubmit().performClick();
        // The title bar's submit ends the category screen with result code 100, and its result
        // intent is then handed to the settings screen through receiveResult.
        assertEquals(100, shadowOf(category).getResultCode());
        shadowOf(search).receiveResult(categories, 100, shadowOf(category).getResultIntent());
        waitForTexts(search, "美食", "壽司");

        // A new settings screen shows the same two names, so the choice outlives the first screen.
        Activity later = nearSearch();
        waitForTexts(later, "美食", "壽司");
        // The base parameters built on the new screen carry category1 1 and category2 102 for the
        // two picks.
        Map<String, String> params = new ParamsUtils(later, false).getBaseParams();
        assertEquals("1", params.get("category1"));
        assertEquals("102", params.get("category2"));
    }

    @Test
    public void anAreaSearchWithoutAKeywordIsRefused() throws Exception {
        // as the search tab's "area" button opens it
        Activity search = start(new Intent(RuntimeEnvironment.getApplication(), SelectCategoryActivity.class));
        search.findViewById(R.id.nearby_area_search_btn).performClick();
        // With the keyword empty, the click shows the AL0001 string as a toast and the screen
        // stays open.
        assertEquals(search.getString(R.string.AL0001), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        ((EditText) search.findViewById(R.id.keyword)).setText("新宿");
        search.findViewById(R.id.nearby_area_search_btn).performClick();
        // With a keyword typed, the screen sets result code 3 and returns the keyword in the
        // keyword extra.
        assertEquals(3, shadowOf(search).getResultCode());
        assertEquals("新宿", shadowOf(search).getResultIntent().getStringExtra("keyword"));
    }
}
