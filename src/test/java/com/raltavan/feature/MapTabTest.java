package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private static MapShopActivity openEatList() throws InterruptedException {
        Intent intent = new Intent(App.getInstance(), MapShopActivity.class).putExtra("MAP_SHOP_TYPE", 1);
        MapShopActivity activity = Robolectric.buildActivity(MapShopActivity.class, intent).setup().get();
        waitForTexts(activity, "天妇罗小馆", "新宿寿司店");
        return activity;
    }

    /** The shops of the list, in order (the recommended block left out). */
    private static List<String> listedShops(MapShopActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.kjListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Shop) {
                names.add(((Shop) adapter.getItem(i)).getShopName());
            }
        }
        return names;
    }

    @Test
    public void eatListShowsTheEatShopsAroundTheDeviceNearestFirst() throws Exception {
        MapShopActivity activity = openEatList();
        assertEquals(List.of("天妇罗小馆", "新宿寿司店"), listedShops(activity));
        // the drugstore is in the same streets but not an eat shop; the ramen shop is in Asakusa
        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        assertFalse(shown.toString(), shown.toString().contains("新宿药妆") || shown.toString().contains("浅草拉面"));
    }

    @Test
    public void homeMapTabListsTheShopsAroundTheDeviceAndTheTopTabsEatButtonTheEatShops() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the map is still loading", () -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.mapSwitchButton).performClick();
        waitForTexts(main, "天妇罗小馆", "新宿寿司店", "新宿药妆");
        main.findViewById(R.id.main_tab_top).performClick();
        main.findViewById(R.id.btn_eat).performClick();
        waitForTexts(main, "天妇罗小馆", "新宿寿司店");
        assertFalse(shows(main.getWindow().getDecorView(), "新宿药妆"));
    }

    @Test
    public void homeMapListOfflineHidesItsSwitchAndItsRetryShowsTheShops() throws Exception {
        MainActivity main = startMain();
        NetworkInfo[] networks = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        main.findViewById(R.id.main_tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View switchButton = main.findViewById(R.id.mapSwitchButton);
        switchButton.performClick();
        waitFor("the switch button still shows", () -> switchButton.getVisibility() == View.GONE);
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        ((View) main.findViewById(R.id.kjListView).getParent().getParent()).findViewById(R.id.emptyView).performClick();
        waitForTexts(main, "天妇罗小馆", "新宿寿司店");
        assertEquals(View.VISIBLE, switchButton.getVisibility());
    }

    @Test
    public void rankBestEvaluationPutsTheBestRatedShopFirst() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.rankMenuView).performClick();
        PopupWindow rank = shadowOf(App.getInstance()).getLatestPopupWindow();
        ListView rows = rank.getContentView().findViewById(R.id.rankListView);
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("評價最高", firstText(row));
        row.performClick();
        for (int i = 0; i < 400 && !listedShops(activity).equals(List.of("新宿寿司店", "天妇罗小馆")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("新宿寿司店", "天妇罗小馆"), listedShops(activity));
    }

    @Test
    public void areaChosenInTheAreaMenuListsTheShopsOfThatArea() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.menuItemView1).performClick();
        View menu = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        clickRow(menu.findViewById(R.id.SortLeve1View), "东京");
        clickRow(menu.findViewById(R.id.SortLeve2View), "浅草");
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
        for (int i = 0; i < 400 && !listedShops(activity).equals(List.of("新宿药妆")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("新宿药妆"), listedShops(activity));
    }

    /** Taps the row of the menu column that shows the text. */
    private static void clickRow(ListView column, String text) {
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            View row = column.getAdapter().getView(i, null, column);
            if (text.equals(firstText(row))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the menu column");
    }

    @Test
    public void mapMarksTheShopsAndTheShopPopupOpensTheShop() throws Exception {
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.mapSwitchButton).performClick();
        GMapView map = activity.findViewById(R.id.webContent);
        Object page = shadowOf(map).getJavascriptInterface("android");
        Method markerClick = page.getClass().getMethod("onMarkerClick", String.class);
        markerClick.setAccessible(true);
        Field popupField = MapFragment.class.getDeclaredField("shopPopupWindow");
        popupField.setAccessible(true);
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
        assertTrue(texts.toString(), texts.toString().contains("[天妇罗小馆]"));
        shown.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1006", shop.getStringExtra("shopId"));
    }

    /** A stored location in China's network gives the Baidu map: it marks the eat shops, and a marker opens its shop. */
    @Test
    public void inChinaTheBaiduMapMarksTheShopsAndItsMarkerOpensTheShop() throws Exception {
        RaltaVanLocationModel china = RaltaVanLocationUtil.get(App.getInstance());
        china.setNetwork(5);
        RaltaVanLocationUtil.save(App.getInstance(), china);
        MapShopActivity activity = openEatList();
        activity.findViewById(R.id.mapSwitchButton).performClick();
        MapFragment fragment = MapFragmentFactory.getInstance(activity, false, null);
        assertTrue(String.valueOf(fragment), fragment instanceof BDMapCouponsFragment);
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        List<?> marks = (List<?>) overlays.get(((MapView) activity.findViewById(R.id.mapView)).getMap());
        Map<String, Marker> marked = new LinkedHashMap<>();
        for (int i = 0; i < 400 && marked.size() < 2; i++) {
            waitForTexts(activity); // lays the window out (the map loads) and runs the main looper
            for (Object mark : marks) {
                Shop shop = (Shop) ((Marker) mark).getExtraInfo().getSerializable(Shop.class.getSimpleName());
                marked.put(shop.getShopName(), (Marker) mark);
            }
            Thread.sleep(50);
        }
        assertEquals(List.of("天妇罗小馆", "新宿寿司店"), new ArrayList<>(marked.keySet()));
        ((BDMapCouponsFragment) fragment).onMarkerClick(marked.get("天妇罗小馆"));
        shadowOf(Looper.getMainLooper()).idle();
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

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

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
