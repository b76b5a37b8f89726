/*
 * Opens the product screens the way the app reaches them and checks what the server's answers put
 * on them. It covers a product's detail, the popular products list with its category, maker and
 * sort menus, the maker's list fed with SameProductsLogic's result, and the map tab's product
 * choice. Menus are reached by collecting the menu bar's MenuItemView tabs, clicking one and
 * taking the latest popup window. Lists are read back from their adapter as a comma-joined string
 * of product ids, so both the set and the order of products can be asserted exactly.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ProductListActivity;
import com.raltavan.api.model.Product;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.SameProductsLogic;
import com.raltavan.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The product screens, each opened as the app opens it, showing what the server found for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProductScreensTest extends ServerScreenTest {

    /**
     * Only the product id varies between calls; the flag extra is always the string "0" here.
     */
    private static Intent product(String productId) {
        // as ProductDetailAdapter opens a product
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", productId).putExtra("PRODUCTFLAG", "0");
    }

    @Test
    public void productDetailShowsTheProductItsCommentsAndItsMakersOtherProducts() throws Exception {
        Activity detail = start(product("5001"));
        // The five texts may come from separate requests; waitForTexts keeps polling until all of
        // them show, each matched as part of a text view's text.
        waitForTexts(detail, "保湿化妆水", "保湿化粧水", "花王/花王", "敏感肌也能用", "保湿乳液");
    }

    /** The popular products list, opened by the top's button. */
    private static Activity popularProducts() throws InterruptedException {
        MainActivity main = startMain();
        main.findViewById(R.id.jbiListButton).performClick();
        // The click only records the started intent in the shadow; start builds and resumes the
        // list screen from it, and the wait makes sure the list is filled before any menu is used.
        Activity list = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(list, "清凉眼药水", "保湿乳液", "金枪鱼寿司套餐");
        return list;
    }

    /** Opens the menu of the menu bar's tab. */
    private static View openMenu(Activity list, int tab) {
        ViewGroup bar = list.findViewById(R.id.JPImenuTitleView);
        java.util.List<View> tabs = new java.util.ArrayList<>();
        collectTabs(bar, tabs);
        // Tabs are counted in depth-first order over the bar, so index 0 is the first MenuItemView
        // met; the popup the click opened is then taken as the latest one.
        tabs.get(tab).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void collectTabs(ViewGroup group, java.util.List<View> tabs) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof com.raltavan.views.MenuItemView) {
                tabs.add(child);
            } else if (child instanceof ViewGroup) {
                collectTabs((ViewGroup) child, tabs);
            }
        }
    }

    /** Taps the row showing the text. */
    private static void tapRow(View menu, String text) throws InterruptedException {
        // Menu rows can fill in after their data arrives, so the text is waited for before tap
        // climbs to the clickable row holding it.
        waitForTexts(menu, text);
        tap(menu, text);
    }

    private static String products(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Product) {
                // Non-Product items are skipped and no comma goes before the first id: items 5001,
                // a header, 5004 give "5001,5004"; an empty list gives "".
                ids.append(ids.length() > 0 ? "," : "").append(((Product) item).getProductId());
            }
        }
        return ids.toString();
    }

    @Test
    public void popularProductsAreFilteredByTheChosenCategoryAndMaker() throws Exception {
        Activity list = popularProducts();
        View menu = openMenu(list, 0);
        tapRow(menu, "购物");
        tapRow(menu, "药妆店");
        tapRow(menu, "花王");
        waitForTexts(list, "花王");
        assertEquals("5001,5004", products(list.findViewById(R.id.lv_product_list)));
        // Sorting afterwards must keep the same two products in the same order, so the sort choice
        // is checked not to lose the category and maker filter.
        tapRow(openMenu(list, 1), list.getString(R.string.map_menu_rank_most_commented));
        assertEquals("5001,5004", products(list.findViewById(R.id.lv_product_list)));
    }

    @Test
    public void popularProductsAreSortedByEvaluation() throws Exception {
        Activity list = popularProducts();
        tapRow(openMenu(list, 1), list.getString(R.string.map_menu_rank_best_evaluation));
        assertEquals("5003,5001,5002,5004", products(list.findViewById(R.id.lv_product_list)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMakersProductListShowsTheProductsItIsGiven() throws Exception {
        // the maker's products as the product detail gets them, opened as its "see more" opens them
        Object[] found = new Object[1];
        // The one-element array lets the anonymous callback hand the loaded data out; it is read
        // right after exeLoadData returns, and the error and no-data callbacks leave it null.
        new SameProductsLogic(new IDataLaunch() {
            public void launchData(ResponseInfo info) {
                found[0] = info.getData();
            }

            public void launchDataError(ErrorInfo error) {
            }

            public void launchNoData() {
            }
        }).exeLoadData("", "t", "9001", "5003");
        Bundle bundle = new Bundle();
        bundle.putSerializable("products", (java.io.Serializable) found[0]);
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE", "同一厂商")
                .putExtras(bundle));
        waitForTexts(list, "保湿化妆水", "保湿乳液");
    }

    @Test
    public void theMapTabsProductChoiceShowsThePopularProductsOfTheChosenCategorySorted() throws Exception {
        MainActivity host = startMain();
        host.findViewById(R.id.btn_buy).performClick();
        reportPosition(35.6925, 139.7045);
        // A loading dialog takes the taps meant for the screen below, so it must close before the
        // product radio button is clicked.
        waitForLoading();
        host.findViewById(R.id.commodityRadioButton).performClick();
        waitForTexts(host, "清凉眼药水", "保湿乳液", "金枪鱼寿司套餐");
        View menu = openMenu(host, 0);
        tapRow(menu, "购物");
        tapRow(menu, "药妆店");
        // The third column is reached inside the same popup, choosing the all-products row of the
        // chosen category.
        tapRow(menu.findViewById(R.id.SortLeve3View), host.getString(R.string.product_category_all));
        waitForTexts(host, "药妆店");
        tapRow(openMenu(host, 1), host.getString(R.string.map_menu_rank_most_commented));
        // With the category chosen and the most-commented sort, three products remain in this
        // order, and 5003 is not among them.
        assertEquals("5002,5001,5004", products(host.findViewById(R.id.lv_product_list)));
    }
}
