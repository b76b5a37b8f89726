/*
 * Drives the app's shop screens under Robolectric against the local API server the base class
 * starts for each test. Each test opens a screen the way the app does: a tap on the home screen, a
 * button on another screen, or an intent built with the extras that screen expects. It then idles
 * the main looper until the server's answers show as text. Some tests also read or change the
 * server's records through Data, or point the Google check elsewhere through a system property
 * before the screen starts.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raltavan.R;
import com.raltavan.activity.AlbumActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CouponDetailActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ProductShopInfoActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.ShopInfoListActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.app.App;
import com.raltavan.location.util.RaltaVanLocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.Data;

/** The shop lists, each opened as the app opens it, showing what the server found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ShopScreensTest extends ServerScreenTest {

    @Test
    public void theTopsNewShopsButtonListsTheNewlyOpenedShopsOnly() throws Exception {
        Activity list = newShops();
        waitForTexts(list, "新宿药妆", "难波药妆");
        // The shop is named in articles on the same server, so a missing row shows that the list
        // is filtered to new shops, not just slow to load.
        assertNull(find(list, "新宿寿司店")); // named in articles, but not new
    }

    @Test
    public void aShopOfTheTopIsWantedToGoAfterLoggingIn() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "浅草拉面");
        View recommended = find(main, "浅草拉面");
        while (!recommended.hasOnClickListeners()) {
            recommended = (View) recommended.getParent();
        }
        recommended.performClick();
        // The tap on the recommended block only records an intent; start builds and resumes the
        // shop screen it names.
        Activity shop = start(shadowOf(main).getNextStartedActivity());
        // Before the tap the server's count for shop 1003 is 1.
        waitForTexts(shop, "想去（1）");
        shop.findViewById(R.id.btn_shop_want_go).performClick();
        // Without a login the want-to-go tap starts the login screen; logIn signs in there and
        // waits until that screen finishes, so the second tap below runs logged in.
        logIn(shadowOf(shop).getNextStartedActivity());
        shop.findViewById(R.id.btn_shop_want_go).performClick();
        waitForTexts(shop, "想去（2）");
        // The screen's label alone could change without a request, so the server's own record must
        // also read "2".
        waitFor("the server did not count it", () -> "2".equals(Data.str(Data.find("shops", "shopId", "1003"), "wantNum")));
    }

    /** The new shops' list as the top's "new shops" button opens it. */
    private static Activity newShops() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_new_shop).performClick();
        // Each test calls this afresh, so every list gets its own home screen and its own start
        // intent.
        return start(shadowOf(main).getNextStartedActivity());
    }

    /** 附近 › 1000公尺 lists the new shops around the device, from the fix the list asked for when it opened. */
    @Test
    public void theNewShopsNearbyPickListsTheShopsAroundTheDevice() throws Exception {
        // The permissions are granted before the list opens, because the list asks for a fix as it
        // opens and reportPosition waits for that request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity list = newShops();
        reportPosition(35.6925, 139.7045);
        waitForTexts(list, "新宿药妆", "难波药妆");
        // The pick below sends the kept position, so it must wait until the fix has been stored.
        waitFor("no fix was kept", () -> RaltaVanLocationUtil.get(list).getLatitude() != null);
        // The first menu column takes the localized "nearby" label with "(GPS)" and the second the
        // 1000 metre radius, both built from string resources.
        pick(list, R.id.areaMenuItemView, list.getString(R.string.map_menu_nearby) + "(GPS)", "1000" + list.getString(R.string.map_menu_meter));
        // Both shops showed before the pick, so their disappearance is the filter at work: the
        // reported position is within 1000 metres of 新宿药妆 but not of 难波药妆.
        waitFor("the shop in Osaka stayed", () -> !listedShops(list).contains("难波药妆"));
        assertTrue(listedShops(list).contains("新宿药妆"));
    }

    /** A category picked on the new shops' list filters it: no new shop is a temple. */
    @Test
    public void theNewShopsListsCategoryIsSent() throws Exception {
        Activity list = newShops();
        waitForTexts(list, "新宿药妆", "难波药妆");
        // The list shows rows first, so the later empty-list text comes from the category filter
        // and not from a failed load.
        pick(list, R.id.sortMenuItemView, "玩乐", "寺庙");
        waitForTexts(list, list.getString(R.string.text_no_data));
    }

    @Test
    public void shopInfoListShowsTheShopsAroundTheCentreShopButNotItself() throws Exception {
        ShopInfo centre = new ShopInfo();
        centre.setShopId("1001");
        centre.setGpsLatitude("35.6900");
        centre.setGpsLongitude("139.7000");
        // The bounds go as strings and span 35.6 to 35.8 latitude and 139.6 to 139.9 longitude,
        // which holds the centre at 35.69 and 139.70. The reload flag makes the list ask the
        // server instead of using passed shops.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), ShopInfoListActivity.class)
                .putExtra(ShopInfoListActivity.RELOAD_NEARBY_SHOPS_FLAG, true)
                .putExtra(ShopInfoListActivity.CENTER_SHOP_INFO, centre)
                .putExtra("southwestLatitude", "35.6").putExtra("southwestLongitude", "139.6")
                .putExtra("northeastLatitude", "35.8").putExtra("northeastLongitude", "139.9"));
        waitForTexts(list, "新宿药妆", "浅草拉面");
        // The centre is shop 1001, whose name is 新宿寿司店, so it must be left out though it lies
        // inside the bounds.
        assertEquals(null, find(list, "新宿寿司店"));
    }

    @Test
    public void theProductsShopListShowsTheShopsSellingIt() throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", "5001").putExtra("PRODUCTFLAG", "0"));
        // The shop-list button is tapped only after the product has loaded.
        waitForTexts(detail, "保湿化妆水");
        detail.findViewById(R.id.shopListBtnTop).performClick();
        Intent shops = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductShopInfoActivity.class.getName(), shops.getComponent().getClassName());
        waitForTexts(start(shops), "难波药妆");
    }

    @Test
    public void aShopShowsItsNameAddressAndHoursFromTheServer() throws Exception {
        // As ShopRecommendPagerAdapter builds it: the shop id alone.
        Activity shop = start(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra("shopId", "1001"));
        android.widget.TextView name = shop.findViewById(R.id.tv_shop_name);
        // The shop loads from the server after start, so the name view is empty until the answer
        // arrives.
        waitFor("no shop was shown", () -> name.getText().length() > 0);
        assertEquals("新宿寿司店", name.getText().toString());
        assertEquals("东京都西新宿1-1", ((android.widget.TextView) shop.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals("11:00-22:00", ((android.widget.TextView) shop.findViewById(R.id.tv_shop_time)).getText().toString());
        // The comment count is the number 2 followed by the localized suffix from resources.
        assertEquals("2" + shop.getString(R.string.shop_info_evaluation_count),
                ((android.widget.TextView) shop.findViewById(R.id.tv_shop_comment_count)).getText().toString());
    }

    @Test
    public void aShopOpensItsCouponItsAlbumAndItsProduct() throws Exception {
        Activity shop = start(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra("shopId", "1001"));
        waitForTexts(shop, "午餐9折");
        // The coupon row is tapped through its text view; getNextStartedActivity then yields the
        // detail intent it started.
        find(shop, "午餐9折").performClick();
        Intent coupon = shadowOf(shop).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), coupon.getComponent().getClassName());
        waitForTexts(start(coupon), "新宿寿司店", "10%OFF");
        shop.findViewById(R.id.btn_shop_album).performClick();
        Intent album = shadowOf(shop).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album grid is read straight after start, so shop 1001's four images must already be
        // in the intent or the adapter.
        assertEquals(4, ((android.widget.GridView) start(album).findViewById(R.id.altasList)).getAdapter().getCount());
        find(shop, "金枪鱼寿司套餐").performClick();
        Intent product = shadowOf(shop).getNextStartedActivity();
        // The product row carries its product id, 5003, as the PRODUCTID extra.
        assertEquals("5003", product.getStringExtra("PRODUCTID"));
        waitForTexts(start(product), "金枪鱼寿司套餐");
        // a shop without a reservation page offers none
        assertEquals(android.view.View.GONE, shop.findViewById(R.id.btn_shop_reserve).getVisibility());
    }

    @Test
    public void aShopOpensItsReservationPageAndShowsOneOfTheTwoMaps() throws Exception {
        Activity shop = start(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra("shopId", "1005"));
        waitForTexts(shop, "祇园茶屋");
        shop.findViewById(R.id.btn_shop_reserve).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The reservation URL ends with the shop id 1005 and reaches the web screen as the WebURL
        // extra.
        assertEquals("http://127.0.0.1:8080/appoint/1005", page.getStringExtra("WebURL"));
        // the Google map when google.com answers, else the Baidu map
        waitFor("the map part stayed hidden",
                () -> shop.findViewById(R.id.mapViewLayout).getVisibility() == android.view.View.VISIBLE);
        // Each visible map adds 1, so the sum is 1 only when exactly one shows: Google visible and
        // Baidu gone gives 1 + 0.
        assertEquals(1, (shop.findViewById(R.id.map).getVisibility() == android.view.View.VISIBLE ? 1 : 0)
                + (shop.findViewById(R.id.baiduMap).getVisibility() == android.view.View.VISIBLE ? 1 : 0));
    }

    @Test
    public void aShopWhosePlaceIsNoNumberShowsNoBaiduMap() throws Exception {
        // The check URL now points at a path under the API base that the server does not answer as
        // the Google check, so the screen takes the Baidu map.
        System.setProperty(DefaultHttpApiClient.GOOGLE_CHECK_URL, DefaultHttpApiClient.getSetting(DefaultHttpApiClient.API_BASE_URL) + "none");
        // The server record of shop 1001 now holds a latitude that is not a number.
        Data.find("shops", "shopId", "1001").addProperty("gpsLatitude", "N/A");
        Activity shop = start(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra("shopId", "1001"));
        waitFor("the Baidu map was not shown", () -> shop.findViewById(R.id.baiduMap).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 10; i++) {
            // With no texts waitForTexts returns after a single round of idling and laying out, so
            // ten calls give ten rounds for the shown map to load.
            waitForTexts(shop);  // lays the window out: a shown map loads
        }
        assertEquals(View.GONE, shop.findViewById(R.id.mapViewLayout).getVisibility());
    }

    private static android.view.View find(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, and
        // this returns the first match or null.
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
