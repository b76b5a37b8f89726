/*
 * Robolectric tests drive the map tab, both on the home screen and on the eat-shop list screen,
 * against the test server. They click views, report a device position and then poll until the
 * expected shop names, markers or popups appear. The @Before step plants a last known fix, so
 * every test starts from the same place; tests that wait for a fresh fix call reportPosition with
 * the same or another spot. Static helpers open the eat list, type a place into the place box, and
 * save a stored location with network 5 before any map opens. Private fields such as
 * shopPopupWindow, shopDetailLayout, overlays and shops are read by reflection to see what the map
 * really shows.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.MapShopActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.fragment.BDMapCouponsFragment;
import com.raltavan.fragment.GoogleCouponsFragment;
import com.raltavan.fragment.MapFragment;
import com.raltavan.fragment.MapFragmentFactory;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.ui.PopupWindowShop;
import com.raltavan.views.GMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The map tab, of the home screen and as a feature opens it (MapShopActivity hosting MapSwitchFragment): the shop list and its menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MapTabTest extends ServerScreenTest {

    /** The device stands in Shibuya, next to the tempura shop and 2 km from the sushi shop in Shinjuku. */
    @Before
    public void locate() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.6700);
        here.setLongitude(139.7010);
        // Sets the fix on the shadow LocationManager, so getLastKnownLocation for the network
        // provider returns it even though no provider runs.
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * Builds the list screen with MAP_SHOP_TYPE 1 and runs it through setup() to resumed and
     * visible, but does not wait for data; the China test uses this to act before a fix is
     * reported.
     */
    private static MapShopActivity eatList() {
        Intent intent = new Intent(App.getInstance(), MapShopActivity.class).putExtra("MAP_SHOP_TYPE", 1);
        return Robolectric.buildActivity(MapShopActivity.class, intent).setup().get();
    }

    /**
     * Reports the same Shibuya position as locate() and waits for all three eat shops, so callers
     * start from a fully loaded list.
     */
    private static MapShopActivity openEatList() throws InterruptedException {
        MapShopActivity activity = eatList();
        reportPosition(35.6700, 139.7010);
        waitForTexts(activity, "天妇罗小馆", "新宿寿司店", "浅草拉面");
        return activity;
    }

    /** The Top tab's eat button locates the device: the fix is kept with the address the geocoding service gives it. */
    @Test
    public void theTopsEatButtonKeepsTheDevicesFixWithItsAddress() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_eat).performClick();
        reportPosition(35.6925, 139.7045);
        // The stored latitude stays null until the fix is saved, so the test polls on it rather
        // than sleeping for a fixed time.
        waitFor("no fix was kept", () -> RaltaVanLocationUtil.get(main).getLatitude() != null);
        RaltaVanLocationModel kept = RaltaVanLocationUtil.get(main);
        // The coordinates come back exactly as reported, as strings; country, province and
        // district are what the test server's geocoding answers for that Shinjuku point.
        assertEquals(List.of("35.6925", "139.7045", "日本", "东京", "新宿"), List.of(kept.getLatitude(),
                kept.getLongitude(), kept.getCountry(), kept.getProvince(), kept.getDistrict()));
        assertTrue(kept.atJapan());
    }

    /** A pick that finds no shop (Asakusa's drugstores) shows the no-result view, with no row of the list before left. */
    @Test
    public void aPickWithNoShopShowsTheNoResultViewAndNoOldRow() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_eat).performClick();
        reportPosition(35.6700, 139.7010);
        // Waits until a shop is listed before opening the menus, so the picks act on a loaded
        // list.
        waitFor("no shop was listed", () -> listedShops(main).contains("浅草拉面"));
        pick(main, R.id.menuItemView1, "东京", "浅草");
        // The set empties once the area's load ends, so the category pick then starts from the
        // Asakusa list.
        waitFor("the area's shops did not load", MapFragment.LOADING_SHOPDATA_SET::isEmpty);
        pick(main, R.id.menuItemView2, "购物", "药妆店");
        waitForTexts(main, main.getString(R.string.text_no_data));
        // The no-data text alone would not prove the earlier rows are gone; a zero adapter count
        // does.
        assertEquals(0, ((ListView) main.findViewById(R.id.kjListView)).getAdapter().getCount());
    }

    /** A special edition's eat button lists the shops of its area (all Tokyo) at once, before the device's position is known. */
    @Test
    public void aSpecialEditionsEatButtonListsTheShopsOfItsArea() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "东京");
        main.findViewById(R.id.btn_feature).performClick();
        // Robolectric records the intent instead of launching it, so the test starts the recorded
        // activity itself.
        Activity special = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(special, "新宿", "浅草");
        special.findViewById(R.id.eatTextView).performClick();
        Activity list = start(shadowOf(special).getNextStartedActivity());
        // The header reads Tokyo plus the "all" string, and all three shops must show before
        // reportPosition runs, so the list cannot be waiting for a fix.
        waitForTexts(list, "东京" + list.getString(R.string.map_menu_all), "浅草拉面", "天妇罗小馆", "新宿寿司店");
        reportPosition(35.6700, 139.7010);
    }

    @Test
    public void eatListShowsTheEatShopsAroundTheDeviceNearestFirst() throws Exception {
        MapShopActivity activity = openEatList();
        // Nearest first: tempura is beside the Shibuya fix, sushi is about 2 km away in Shinjuku,
        // and ramen in Asakusa is farthest.
        assertEquals(List.of("天妇罗小馆", "新宿寿司店", "浅草拉面"), listedShops(activity));
        // the drugstore is in the same streets but not an eat shop
        StringBuilder shown = new StringBuilder();
        // Collects every visible TextView of the window, so the drugstore is checked against the
        // whole screen, not just the list.
        texts(activity.getWindow().getDecorView(), shown);
        assertFalse(shown.toString(), shown.toString().contains("新宿药妆"));
    }

    @Test
    public void homeMapTabListsTheShopsAroundTheDeviceAndTheTopTabsEatButtonTheEatShops() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_map).performClick();
        reportPosition(35.6925, 139.7045);
        waitForLoading();
        main.findViewById(R.id.mapSwitchButton).performClick();
        // The home map lists every kind of shop around the Shinjuku fix, the drugstore included;
        // the switch button turns the map into its list.
        waitForTexts(main, "天妇罗小馆", "新宿寿司店", "新宿药妆");
        main.findViewById(R.id.main_tab_top).performClick();
        main.findViewById(R.id.btn_eat).performClick();
        reportPosition(35.6925, 139.7045);
        waitForTexts(main, "天妇罗小馆", "新宿寿司店");
        // The Top tab's eat button lists only eat shops, so the drugstore must not be visible.
        assertFalse(shows(main.getWindow().getDecorView(), "新宿药妆"));
    }

    @Test
    public void homeMapListOfflineHidesItsSwitchAndItsRetryShowsTheShops() throws Exception {
        MainActivity main = startMain();
        // Every network is marked disconnected on its shadow, so the app's connectivity check sees
        // the device as offline.
        NetworkInfo[] networks = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        main.findViewById(R.id.main_tab_map).performClick();
        // Runs the tasks posted by the tab click before the switch button is used.
        shadowOf(Looper.getMainLooper()).idle();
        View switchButton = main.findViewById(R.id.mapSwitchButton);
        switchButton.performClick();
        waitFor("the switch button still shows", () -> switchButton.getVisibility() == View.GONE);
        // The networks are reconnected before the retry, so the retry's request can succeed.
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        ((View) main.findViewById(R.id.kjListView).getParent().getParent()).findViewById(R.id.emptyView).performClick();
        reportPosition(35.6925, 139.7045);
        waitForTexts(main, "天妇罗小馆", "新宿寿司店");
        // The switch button comes back once the shops have loaded.
        assertEquals(View.VISIBLE, switchButton.getVisibility());
    }

    @Test
    public void rankBestEvaluationPutsTheBestRatedShopFirst() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.rankMenuView).performClick();
        PopupWindow rank = shadowOf(App.getInstance()).getLatestPopupWindow();
        ListView rows = rank.getContentView().findViewById(R.id.rankListView);
        // Row 2 is checked by its label before the click, so a reordered menu fails here rather
        // than in the sort check.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("評價最高", firstText(row));
        row.performClick();
        // Polls up to 400 times with 50 ms sleeps (about 20 s), idling the main looper on each
        // pass, because the re-sorted list arrives asynchronously; the loop stops as soon as the
        // order matches.
        for (int i = 0; i < 400 && !listedShops(activity).equals(List.of("新宿寿司店", "浅草拉面", "天妇罗小馆")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("新宿寿司店", "浅草拉面", "天妇罗小馆"), listedShops(activity));
    }

    @Test
    public void areaChosenInTheAreaMenuListsTheShopsOfThatArea() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.menuItemView1).performClick();
        View menu = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        clickRow(menu.findViewById(R.id.SortLeve1View), "东京");
        clickRow(menu.findViewById(R.id.SortLeve2View), "浅草");
        // Same poll as the rank test: the list is reloaded for Asakusa, where only the ramen shop
        // lies.
        for (int i = 0; i < 400 && !listedShops(activity).equals(List.of("浅草拉面")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("浅草拉面"), listedShops(activity));
    }

    @Test
    public void categoryChosenInTheSortMenuListsTheShopsOfThatCategory() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.menuItemView2).performClick();
        View menu = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        clickRow(menu.findViewById(R.id.SortLeve1View), "购物");
        clickRow(menu.findViewById(R.id.SortLeve2View), "药妆店");
        // Only the area was left unnarrowed, so both drugstores, Shinjuku's and Namba's, are
        // expected.
        for (int i = 0; i < 400 && !listedShops(activity).equals(List.of("新宿药妆", "难波药妆")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("新宿药妆", "难波药妆"), listedShops(activity));
    }

    @Test
    public void mapMarksTheShopsAndTheShopPopupOpensTheShop() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.mapSwitchButton).performClick();
        waitFor("the map's shops did not load", MapFragment.LOADING_SHOPDATA_SET::isEmpty);
        // all Japan's eat shops are marked by area: the user picks those within 1000 m of the device
        pick(activity, R.id.menuItemView1, activity.getString(R.string.map_menu_nearby) + "(GPS)", "1000" + activity.getString(R.string.map_menu_meter));
        GMapView map = activity.findViewById(R.id.webContent);
        // The web map's page calls the app through the JavaScript interface named "android"; the
        // test calls its onMarkerClick the way the page would.
        Object page = shadowOf(map).getJavascriptInterface("android");
        Method markerClick = page.getClass().getMethod("onMarkerClick", String.class);
        markerClick.setAccessible(true);
        Field popupField = MapFragment.class.getDeclaredField("shopPopupWindow");
        popupField.setAccessible(true);
        // The popup is read from the fragment singleton that GoogleCouponsFragment.getInsatance
        // returns.
        PopupWindow popup = (PopupWindow) popupField.get(GoogleCouponsFragment.getInsatance());
        // the user taps the tempura shop's marker once the map has its shops
        for (int i = 0; i < 400 && !popup.isShowing(); i++) {
            markerClick.invoke(page, "1006");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(popup.isShowing());
        Field detail = PopupWindowShop.class.getDeclaredField("shopDetailLayout");
        detail.setAccessible(true);
        View shown = (View) detail.get(popup);
        StringBuilder texts = new StringBuilder();
        texts(shown, texts);
        // texts() brackets each view's text, so "[天妇罗小馆]" matches one whole TextView and not part
        // of a longer name.
        assertTrue(texts.toString(), texts.toString().contains("[天妇罗小馆]"));
        shown.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1006", shop.getStringExtra("shopId"));
    }

    /** A stored location in China's network, where Google does not answer, gives the Baidu map: it marks the eat shops, and a marker opens its shop. */
    @Test
    public void inChinaTheBaiduMapMarksTheShopsAndItsMarkerOpensTheShop() throws Exception {
        // Runs before the activity is built, so the map choice sees the saved network.
        inChina();
        MapShopActivity activity = eatList();
        waitForTexts(activity, "天妇罗小馆", "新宿寿司店");
        activity.findViewById(R.id.mapSwitchButton).performClick();
        // Asks the factory which map fragment it gives in this state, and checks that it is the
        // Baidu one.
        MapFragment fragment = MapFragmentFactory.getInstance(activity, false, null);
        assertTrue(String.valueOf(fragment), fragment instanceof BDMapCouponsFragment);
        // The loop below reads this same overlays list again on every pass.
        List<?> marks = baiduMarks(activity);
        // Keyed by shop name in first-seen order, so repeated passes add no entries and the
        // asserted order is the marking order.
        Map<String, Marker> marked = new LinkedHashMap<>();
        for (int i = 0; i < 400 && marked.size() < 2; i++) {
            waitForTexts(activity); // lays the window out (the map loads) and runs the main looper
            for (Object mark : marks) {
                // Each marker carries its Shop as a Serializable in its extra info, under the
                // class's simple name.
                Shop shop = (Shop) ((Marker) mark).getExtraInfo().getSerializable(Shop.class.getSimpleName());
                marked.put(shop.getShopName(), (Marker) mark);
            }
            Thread.sleep(50);
        }
        assertEquals(List.of("天妇罗小馆", "新宿寿司店"), new ArrayList<>(marked.keySet()));
        ((BDMapCouponsFragment) fragment).onMarkerClick(marked.get("天妇罗小馆"));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the marker must not add markers: two shops still mean exactly two overlays.
        assertEquals("the two shops are marked once each", 2, baiduMarks(activity).size());
        Field popupField = MapFragment.class.getDeclaredField("shopPopupWindow");
        popupField.setAccessible(true);
        PopupWindow popup = (PopupWindow) popupField.get(fragment);
        assertTrue(popup.isShowing());
        Field detail = PopupWindowShop.class.getDeclaredField("shopDetailLayout");
        detail.setAccessible(true);
        View shown = (View) detail.get(popup);
        StringBuilder texts = new StringBuilder();
        texts(shown, texts);
        assertTrue(texts.toString(), texts.toString().contains("[天妇罗小馆]"));
        shown.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1006", shop.getStringExtra("shopId"));
    }

    /** A stored location in China's network, where Google does not answer: the app shows the Baidu map. */
    private static void inChina() {
        RaltaVanLocationModel china = RaltaVanLocationUtil.get(App.getInstance());
        // The network value is set and saved before any screen reads the stored location.
        china.setNetwork(5);
        RaltaVanLocationUtil.save(App.getInstance(), china);
        // The Google check URL is pointed at a path under the test API base, which makes the app
        // fall back to the Baidu map.
        System.setProperty(DefaultHttpApiClient.GOOGLE_CHECK_URL, DefaultHttpApiClient.getSetting(DefaultHttpApiClient.API_BASE_URL) + "none");
    }

    /** The markers the Baidu map of the activity shows. */
    private static List<?> baiduMarks(Activity activity) throws ReflectiveOperationException {
        // Reads BaiduMap's private overlays list; it holds markers only once the MapView has been
        // laid out and its map loaded.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        return (List<?>) overlays.get(((MapView) activity.findViewById(R.id.mapView)).getMap());
    }

    /** The place typed in the map's place box and sent with Enter, as a keyboard sends it. */
    private static void searchPlace(Activity activity, String place) {
        EditText box = activity.findViewById(R.id.searchContentView);
        box.setText(place);
        // Only a down event is sent; the box's key handling is expected to act on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }


    @Test
    public void thePlaceBoxMovesTheGoogleMapToThePlaceAndMarksItsShops() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_map).performClick();
        reportPosition(35.6925, 139.7045);
        GMapView map = main.findViewById(R.id.webContent);
        // The Google map keeps its shops in a private field; until the field is set, reading it
        // throws, and names() turns that into an empty list.
        Field shops = GMapView.class.getDeclaredField("shops");
        shops.setAccessible(true);
        placeFound(main, () -> {
            List<String> names = new ArrayList<>();
            for (Object shop : (List<?>) shops.get(map)) {
                names.add(((Shop) shop).getShopName());
            }
            return names;
        });
    }

    @Test
    public void thePlaceBoxMovesTheBaiduMapToTheDistrictAndMarksItsShops() throws Exception {
        inChina();
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_map).performClick();
        // No reportPosition is needed: the Baidu SDK locates the device itself.
        waitForTexts(main);  // lays the window out: the map loads (the Baidu SDK locates the device itself)
        List<?> marks = baiduMarks(main);
        placeFound(main, () -> {
            List<String> names = new ArrayList<>();
            // Iterates over a copy, because markers may be added on the main looper while the
            // names are read.
            for (Object mark : new ArrayList<>(marks)) {
                Object shop = ((Marker) mark).getExtraInfo().getSerializable(Shop.class.getSimpleName());
                // Markers that carry no Shop are skipped.
                if (shop instanceof Shop) {
                    names.add(((Shop) shop).getShopName());
                }
            }
            return names;
        });
    }

    @Test
    public void aPlaceAnsweredAfterTheAppIsLeftIsDropped() throws Exception {
        // The controller is kept so the test can drive the lifecycle itself.
        ActivityController<MainActivity> app = launchMain();
        app.get().findViewById(R.id.main_tab_map).performClick();
        waitForTexts(app.get());
        // The lookup for a name no area has is still pending when the activity is destroyed.
        searchPlace(app.get(), "火星");
        app.pause().stop().destroy();
        // Idles the looper for about a second so the late answer arrives after destroy; the test
        // passes if nothing throws.
        for (int i = 0; i < 20; i++) {  // the lookup answers
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Once the map has marked the shops around the device, 浅草 + Enter in the place box marks 浅草拉面;
     * then a name that no area has is told, and the map's loading ends.
     */
    private static void placeFound(Activity activity, Callable<List<String>> marked) throws Exception {
        // The place search is only run once the map has marked the shops around the device.
        waitFor("the map's shops did not load", () -> names(marked).contains("新宿寿司店"));
        searchPlace(activity, "浅草");
        waitFor("浅草拉面 is not marked", () -> names(marked).contains("浅草拉面"));
        searchPlace(activity, "火星");
        // Waits for the failed lookup's loading to end before the toast is checked.
        waitForLoading();
        assertEquals(activity.getString(R.string.map_place_query_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the marked names, or an empty list while reading them still throws.
     */
    private static List<String> names(Callable<List<String>> marked) {
        try {
            return marked.call();
        } catch (Exception e) {  // no shops given yet
            return new ArrayList<>();
        }
    }

    /**
     * Depth first, collects the text of each visible TextView in brackets; a hidden TextView's
     * text is skipped, but its children are still searched.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
