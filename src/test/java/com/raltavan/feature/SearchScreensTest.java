/*
 * Robolectric tests start the search screens with the same intents the app builds, click or type
 * as a user would, and wait for the test server's answers. Keyword results store the keyword,
 * which the quick search records and the search history fragment then show. The paging test adds
 * twelve shops to the server's shared Data store and breaks the API base URL for one scroll to
 * check that the failed page is requested again. scrollToEnd lays a list out by hand so its
 * scrolling logic runs, and findList finds the pulldown's list inside a popup.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.raltavan.R;
import com.raltavan.activity.QuickSearchActivity;
import com.raltavan.activity.SearchResultActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.app.App;
import com.raltavan.fragment.AdvancedSearchFragment;
import com.raltavan.fragment.BDMapCouponsFragment;
import com.raltavan.fragment.SearchHistoryFragment;
import com.raltavan.views.JPIPulldownButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.aframe.ui.widget.KJListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.Data;

/** The search screens as the app opens them: hot keywords, keyword search with its type pulldown, results and history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SearchScreensTest extends ServerScreenTest {

    private static Activity quickSearch() {
        // as TopFragment's search button opens it
        return start(new Intent(RuntimeEnvironment.getApplication(), QuickSearchActivity.class));
    }

    /**
     * PageFromKey is set to 2, as the typed-keyword path sets it.
     */
    private static Intent result(String keyword, int type) {
        // as SearchActionEvent opens the result of a typed keyword
        return new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("FreeSearchKey", keyword).putExtra("SearchTypeKey", type).putExtra("PageFromKey", 2);
    }

    @Test
    public void aHotKeywordOfTheServerOpensTheShopsItFinds() throws Exception {
        Activity search = quickSearch();
        waitForTexts(search, "药妆", "寿司");
        ViewGroup shopKeywords = search.findViewById(R.id.shopflowlayout);
        for (int i = 0; i < shopKeywords.getChildCount(); i++) {
            // contentEquals is used because getText returns a CharSequence, not a String.
            if ("药妆".contentEquals(((TextView) shopKeywords.getChildAt(i)).getText())) {
                shopKeywords.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The intent carries "1" under HotKeyword, not the keyword's shown text.
        assertEquals("1", opened.getStringExtra("HotKeyword"));
        waitForTexts(start(opened), "新宿药妆");
    }

    @Test
    public void aKeywordTypedAfterChoosingProductsInTheAdvancedSearchFindsProducts() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be clicked straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdvancedSearchFragment()).commitNow();
        host.findViewById(R.id.search_by_keyword).performClick();
        // Started for a result; Robolectric records the intent, and start() launches it.
        Activity byKeyword = start(shadowOf(host).getNextStartedActivityForResult().intent);

        JPIPulldownButton type = byKeyword.findViewById(R.id.btn_search_type_keyword);
        type.performClick();
        PopupWindow pulldown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(pulldown.getContentView());
        // Row 1 of the type pulldown is the products choice, which the SearchTypeKey 2 check
        // confirms.
        items.getAdapter().getView(1, null, items).performClick();
        EditText keyword = byKeyword.findViewById(R.id.editext_search_keyword);
        keyword.setText("保湿");
        // Sends the keyboard's search action, just as the IME would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent opened = shadowOf(byKeyword).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("SearchTypeKey", 0));
        waitForTexts(start(opened), "保湿化妆水", "保湿乳液");
    }

    @Test
    public void aSearchedKeywordIsKeptAndOpensTheSearchAgainFromTheRecords() throws Exception {
        // Running a search keeps its keyword, which the records list then shows.
        waitForTexts(start(result("寿司", 1)), "新宿寿司店");

        Activity search = quickSearch();
        waitForTexts(search, "药妆");
        ListView records = search.findViewById(R.id.search_records_lv);
        waitForTexts(records, "寿司");
        records.performItemClick(records.getChildAt(0), 0, 0);
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals("寿司", again.getStringExtra("FreeSearchKey"));
        assertEquals(1, again.getIntExtra("SearchTypeKey", 0));
    }

    @Test
    public void theSearchHistoryListsKeptKeywordsAndOpensTheMapSearchOfOne() throws Exception {
        waitForTexts(start(result("寿司", 1)), "新宿寿司店");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View content = new android.widget.FrameLayout(host);
        // The fragment is added to this id, so a container with that id must be the content view.
        content.setId(R.id.id_content);
        host.setContentView(content);
        host.getSupportFragmentManager().beginTransaction().add(R.id.id_content, new SearchHistoryFragment()).commitNow();
        ListView history = host.findViewById(R.id.historyLV);
        waitForTexts(history, "寿司");
        history.performItemClick(history.getChildAt(0), 0, 0);
        // Runs the fragment transaction that the history row's click posts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(shown instanceof BDMapCouponsFragment);
        assertEquals("寿司", shown.getArguments().getString("keyword"));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainAtTheNextScroll() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Adds twelve copies of shop 1001 with ids 2000 to 2011 and names 寿司0号店 to 寿司11号店, so
            // the results need more than one page.
            JsonObject shop = Data.find("shops", "shopId", "1001").deepCopy();
            shop.addProperty("shopId", String.valueOf(2000 + i));
            shop.addProperty("shopName", "寿司" + i + "号店");
            Data.list("shops").add(shop);
        }
        Activity search = start(result("寿司", 1));
        waitForTexts(search, "寿司0号店");
        KJListView shops = search.findViewById(R.id.lv_search_result);
        String api = DefaultHttpApiClient.getSetting(DefaultHttpApiClient.API_BASE_URL);
        // Appending "none/" breaks every API request until the base URL is restored.
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, api + "none/");  // the network fails
        scrollToEnd(shops);
        // The failed load has to finish before the URL is restored.
        waitForLoading();
        System.setProperty(DefaultHttpApiClient.API_BASE_URL, api);
        // Scrolling again asks for the same page once more; 寿司11号店 can only arrive through this
        // retry.
        scrollToEnd(shops);
        waitForTexts(search, "寿司11号店");
    }

    /** The list, a screen high, scrolled to its last row. */
    private static void scrollToEnd(ListView list) {
        // Selects the last row, then measures and lays the list out by hand at 1080×1000, so the
        // selection is applied and the list's scroll handling sees its end.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        Activity search = quickSearch();
        EditText keyword = search.findViewById(R.id.editext_search_keyword);
        // With no text typed, the search opens nothing and shows the AL0001 toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.AL0001), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first ListView found depth first, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
