/*
 * Loads shops for the visible map rectangle from a location-based shop API and, separately, from a
 * reservation-shop API, each on its own background thread, and hands the results to subclasses
 * through onGetShops and onGetReservationShops. refreshShop reads the screen rectangle from
 * MapDataApplication, and accordingToNeedGetShopData uses the static isNeedRequestShop and
 * isNeedRequestReservationShop flags to decide which requests run. Shop results return to the UI
 * through the handler; reservation results return through runOnUiThread or handler.post. A static
 * set of fragment IDs allows one shop request per ID at a time, and the static end flags are
 * shared by every instance.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvora.android.framework.convenient.json.JSONUtil;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.api.request.ReservationShopRequest;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ReservationShopResponse;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnMapLoadingListener;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.ui.PopupWindowShop;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.ShopType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.aframe.callback.OnListScrollListener;

public abstract class MapFragment extends RaltavanBaseFragment {
    /**
     * Holds the fragment IDs whose shop request is in flight; loadShops adds an ID before starting
     * its thread and the handler removes it. It is static, so two instances with the same ID block
     * each other.
     */
    public static Set<String> LOADING_SHOPDATA_SET = new HashSet<>();

    protected Activity context;

    private OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener;
    private List<MapAreaModel> areaMasters;
    private List<MapCategoriesModel> categories;
    private List<MapPopularAreaModel> popularAreas;
    protected List<Shop> shops;
    protected List<ShopByAreaModel> shopByAreaModels;
    protected List<Shop> reservationShops;
    protected List<ShopRecommendModel> shopRecommends;
    protected int total;
    protected PopupWindowShop shopPopupWindow;
    /**
     * Both static flags are set through setNeedRequestShop and setNeedRequestReservationShop,
     * which also reset the matching end flags.
     */
    public static boolean isNeedRequestShop = false;
    public static boolean isNeedRequestReservationShop = false;
    /**
     * Stays -1 until setShopDataChangedTime is called; this class only stores and returns it.
     */
    protected long shopDataChangedTime = -1;
    protected OnListScrollListener onListScrollListener;
    private String currentLat, currentLong;
    protected int zoom = 14;
    /**
     * Message codes for the handler; the failure code is the success code plus one, 1001.
     */
    private static final int WHAT_GET_SHOPS_SUCCESS = 1000;
    private static final int WHAT_GET_SHOPS_FAILURE = WHAT_GET_SHOPS_SUCCESS + 1;

    public GPSInfoProvider getGPS() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The popup is built once and reused when the view is recreated on the same fragment
        // instance.
        if (this.shopPopupWindow == null)
            shopPopupWindow = new PopupWindowShop(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        // Dismissing here keeps the popup from staying on screen after the fragment stops.
        if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
            shopPopupWindow.dismiss();
        }
        super.onStop();
    }

    /**
     * Does nothing when no screen rectangle is stored. Otherwise it tells the loading listener to
     * start, issues the needed requests, and then records the same rectangle as the current area.
     */
    protected void refreshShop() {
        if (MapDataApplication.getSCREEN_MOVE_RECTF() != null) {
            RangeRectF rectF = MapDataApplication.getSCREEN_MOVE_RECTF();
            if (onMapLoadingListener != null) {
                onMapLoadingListener.onStart();
            }
            accordingToNeedGetShopData(rectF);
            MapDataApplication.setAreaRectF(rectF);
        }
    }

    public void setOnMapMenuItemDataChangedListener(OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener) {
        this.onMapMenuItemDataChangedListener = onMapMenuItemDataChangedListener;
    }

    public void setOnListScrollListener(OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
    }

    protected void loadShopData(String sw_longitude, String sw_latitude, String ne_longitude, String ne_latitude, Integer pageNo, Integer pageLen,
                                boolean containsRecommends) {
        loadShops(sw_longitude, sw_latitude, ne_longitude, ne_latitude, pageNo, pageLen, containsRecommends);
    }

    /**
     * Unpacks the rectangle's corners in the same south-west/north-east order that the string
     * overload takes.
     */
    protected void loadShopData(RangeRectF rectF, Integer pageNo, Integer pageLen,
                                int requestDelayTimeMillis, boolean containsRecommends) {
        loadShops(rectF.getSouthwestLongitude(), rectF.getSouthwestLatitude(), rectF.getNortheastLongitude(), rectF.getNortheastLatitude(), pageNo, pageLen, containsRecommends);
    }

    /**
     * Runs the reservation request on a new thread and always ends by notifying the subclass on
     * the UI thread, if activity is non-null. The corner strings are parsed with Double.valueOf on
     * the calling thread, so a non-numeric value throws there. The area counts as wide when the
     * latitude span exceeds 6 or the longitude span exceeds 4; for example, a south-west latitude
     * of 30 and a north-east latitude of 37 give a span of 7, so the area is wide.
     */
    protected void loadReservationData(final Activity activity, final String longitudeCenter, final String latitudeCenter, final String radius, final String sw_longitude, final String sw_latitude,
                                       final String ne_longitude, final String ne_latitude) {
        // Cleared here and not set back to true by this method; accordingToNeedGetShopData and the
        // setters are what set it to true.
        isRequestReservationShopEnd = false;
        final Boolean isWideArea = (Double.valueOf(ne_latitude) - Double.valueOf(sw_latitude)) > 6.0f || (Double.valueOf(ne_longitude) - Double.valueOf(sw_longitude)) > 4.0f;
        final ShopType shopType = MapDataApplication.getSELECT_TYPE();

        new Thread(() -> {
            // Reuses the existing list so earlier results are gone before the request runs.
            if (reservationShops == null) {
                reservationShops = new ArrayList<>();
            } else {
                reservationShops.clear();
            }
            // For a wide area outside reservation mode, the subclass is notified at once with the
            // empty list. It is notified again in finally, so onGetReservationShops runs twice.
            if (isWideArea && shopType != ShopType.RESERVATION) {
                handler.post(() -> onGetReservationShops());
            }
            App app = App.getInstance();
            ReservationShopRequest reservationShopRequest = new ReservationShopRequest();
            reservationShopRequest.setAppId(app.getAppId());
            reservationShopRequest.setToken(app.getToken());
            reservationShopRequest.setJwt(app.getTempUserJwt());
            reservationShopRequest.setLongitude(longitudeCenter);
            reservationShopRequest.setLatitude(latitudeCenter);
            reservationShopRequest.setNortheastLat(ne_latitude);
            reservationShopRequest.setNortheastLng(ne_longitude);
            reservationShopRequest.setSouthwestLat(sw_latitude);
            reservationShopRequest.setSouthwestLng(sw_longitude);
            // When no regular shop request is active, shops becomes an empty list, so only
            // reservation shops remain to show.
            if (!isNeedRequestShop) {
                shops = new ArrayList<>();
            }
            try {
                ReservationShopResponse reservationShopResponse =
                        DefaultHttpApiClient.getDefaulRestApiClient().execute(reservationShopRequest);
                // The response is parsed unless it is null or has code -1 with a message other
                // than "NoResult". A code of -1 with "NoResult" is still parsed, and a missing
                // "spaces" key throws into the catch below.
                if (reservationShopResponse != null && !(reservationShopResponse.getCode() == -1 && !"NoResult".equals(reservationShopResponse.getMsg()))) {
                    JSONObject responseJo = new JSONObject(reservationShopResponse.getResopnse());
                    JSONArray spaces = responseJo.getJSONArray("spaces");
                    // An empty "spaces" array leaves reservationShops as the list that was cleared
                    // above.
                    if (spaces != null && spaces.length() > 0) {
                        reservationShops = JSONUtil.jsonArray2List(spaces, Shop.class);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or any exception. In reservation mode, onGetShops is called
                // before onGetReservationShops so both views refresh together.
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (shopType == ShopType.RESERVATION) {
                            onGetShops(true, false, true);
                        }
                        onGetReservationShops();
                    });
                }
            }
        }).start();
    }

    /**
     * Created with no explicit Looper, so messages run on the thread that constructed the
     * fragment. Every message first resets CLEAR_ADVERTISEMENT, so that flag affects only one
     * response.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            MapDataApplication.CLEAR_ADVERTISEMENT = false;
            MapDataApplication.CLEAR_ADVERTISEMENT = false;
            switch (msg.what) {
                // arg1 is 1 for a wide area. arg2 is 1 for a full response and -1 for "NoResult",
                // so onGetShops gets true as its third argument only for a full response. The menu
                // listener is called before onGetShops, and the loading ID is removed first so a
                // subclass may start a new load from inside onGetShops.
                case WHAT_GET_SHOPS_SUCCESS:
                    if (onMapMenuItemDataChangedListener != null) {
                        onMapMenuItemDataChangedListener.onAreaChanged(popularAreas, areaMasters);
                        onMapMenuItemDataChangedListener.onCategorieChanged(categories);
                    }
                    setLoadingFragment(getFragmentID(), false);
                    if (onMapLoadingListener != null)
                        onMapLoadingListener.onStop();

                    onGetShops(true, msg.arg1 == 1, msg.arg2 == 1);

                    break;
                // On failure the lists stay nulled by loadShops, and the listener's onStop is
                // called.
                case WHAT_GET_SHOPS_FAILURE:
                    setLoadingFragment(getFragmentID(), false);
                    if (onMapLoadingListener != null)
                        onMapLoadingListener.onStop();
                    onGetShops(false, false, false);
                    break;
            }
        }
    };

    /**
     * Called on the handler's thread; the results are read from shops, shopRecommends,
     * shopByAreaModels and total, which are all null or 0 when isSuccess is false.
     */
    protected abstract void onGetShops(boolean isSuccess, boolean isWideArea, boolean isReservation);

    protected abstract void onGetReservationShops();

    /**
     * Returns without any callback when the same fragment ID is already loading. Otherwise it
     * marks the ID as loading, builds the request from the global filter state in
     * MapDataApplication, and posts exactly one success or failure message from inside the try.
     */
    private void loadShops(final String sw_longitude, final String sw_latitude, final String ne_longitude, final String ne_latitude, final Integer pageNo, final Integer pageLen,
                           final boolean containsRecommends) {
        final String fragmentId = getFragmentID();
        if (isFragmentLoading(fragmentId)) {
            return;
        }
        setLoadingFragment(getFragmentID(), true);
        isRequestShopEnd = false;
        new Thread(() -> {
            // Without an active reservation request, any old reservation results are dropped so
            // they don't appear next to the new shops.
            if (!isNeedRequestReservationShop) reservationShops = new ArrayList<>();
            App app = App.getInstance();
            ShopByLocationRequest request = new ShopByLocationRequest();
            request.setToken(app.getToken());
            request.setStart(sw_latitude + "," + sw_longitude);
            request.setEnd(ne_latitude + "," + ne_longitude);

            // CUSTOM mode reads the first three entries of the category array, so the array must
            // hold at least three; null entries are left out. Every other mode sends the type's
            // own value as category 1.
            if (MapDataApplication.getSELECT_TYPE() == ShopType.CUSTOM) {
                String[] ids_array = MapDataApplication.getCATEGORIE_ID_ARRAY();
                if (ids_array[0] != null)
                    request.setCategory1(ids_array[0]);
                if (ids_array[1] != null)
                    request.setCategory2(ids_array[1]);
                if (ids_array[2] != null)
                    request.setCategory3(ids_array[2]);
            } else
                request.setCategory1(MapDataApplication.getSELECT_TYPE().getValue());

            if (MapDataApplication.getFILTER_RECORD_MODELS() != null) {
                List<MenuItemModel> menuItemModels = MapDataApplication.getFILTER_RECORD_MODELS();
                int size = menuItemModels.size();
                MenuItemModel menuItemModel;
                // Each filter item's tempId, from 1 to 14, selects one request flag. A selected
                // item sends "1" and an unselected one sends null; other IDs are ignored, and a
                // tempId that isn't an integer throws NumberFormatException.
                for (int i = 0; i < size; i++) {
                    menuItemModel = menuItemModels.get(i);
                    String value = null;
                    if (menuItemModel.isSelected())
                        value = "1";
                    switch (Integer.valueOf(menuItemModel.getTempId())) {
                        case 1:
                            request.setTaxFreeFlg(value);
                            break;
                        case 2:
                            request.setCouponFlg(value);
                            break;
                        case 3:
                            request.setApplePay(value);
                            break;
                        case 4:
                            request.setUnionPlayFlg(value);
                            break;
                        case 5:
                            request.setWechatPay(value);
                            break;
                        case 6:
                            request.setAliPay(value);
                            break;
                        case 7:
                            request.setChinese(value);
                            break;
                        case 8:
                            request.setVisa(value);
                            break;
                        case 9:
                            request.setMaster(value);
                            break;
                        case 10:
                            request.setAmex(value);
                            break;
                        case 11:
                            request.setJcb(value);
                            break;
                        case 12:
                            request.setUc(value);
                            break;
                        case 13:
                            request.setDiners(value);
                            break;
                        case 14:
                            request.setAppointExperFlg(value);
                            break;
                    }
                }
            }

            request.setSortFlag(MapDataApplication.getSortFlag());
            // Only sort flag "2" sends the current position, and only when neither coordinate
            // equals the fixed value compared here.
            if ("2".equals(MapDataApplication.getSortFlag())) {
                boolean isCurrentLocation = true;
                if ("35.690833".equals(currentLat) || "139.700278".equals(currentLong)) {
                    isCurrentLocation = false;
                }
                if (isCurrentLocation) {
                    request.setCurrentLat(currentLat);
                    request.setCurrentLong(currentLong);
                }
            }

            if (!TextUtils.isEmpty(MapDataApplication.getKey())) {
                request.setKey(MapDataApplication.getKey());
            }
            if (pageNo != null)
                request.setPageNo(String.valueOf(pageNo));
            if (pageLen != null)
                request.setPageLen(String.valueOf(pageLen));
            // Recommendations are asked for only when the caller wants them and AREA_NEARBY is
            // off; MAIN_AREA_ID is sent through setPerfectureIdFlg when it is set.
            if (containsRecommends) {
                if (!MapDataApplication.AREA_NEARBY) {
                    request.setRecommendFlag("1");
                    if (MapDataApplication.MAIN_AREA_ID != null)
                        request.setPerfectureIdFlg(MapDataApplication.MAIN_AREA_ID);
                }
            }

            // Cleared before the call, so a "NoResult" reply leaves every list null and total at 0
            // when onGetShops runs.
            shops = null;
            shopRecommends = null;
            popularAreas = null;
            areaMasters = null;
            categories = null;
            total = 0;
            shopByAreaModels = null;
            try {
                ShopByLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response != null && response.getCode() == 0) {
                    // Code 0 with "NoResult" counts as success with no data, and it is never wide
                    // (arg1 -1).
                    if ("NoResult".equals(response.getMsg())) {
                        Boolean isWideArea = false;
                        handler.obtainMessage(WHAT_GET_SHOPS_SUCCESS, isWideArea ? 1 : -1, -1).sendToTarget();
                        return;
                    }
                    if (containsRecommends) {
                        shopRecommends = response.getShopRecommendModels();
                    }
                    // Advertisements are dropped when CLEAR_ADVERTISEMENT or AREA_NEARBY is set,
                    // even if containsRecommends asked for them.
                    if (MapDataApplication.CLEAR_ADVERTISEMENT || MapDataApplication.AREA_NEARBY) {
                        shopRecommends = null;
                    }

                    MapDataApplication.CATEGORY_FLAG = response.getCategoryFlag();
                    MapDataApplication.AREA_FLAG = response.getAreaFlag();
                    shops = response.getShops();
                    popularAreas = response.getPopularAreas();
                    areaMasters = response.getAreaMasters();
                    categories = response.getCategories();
                    total = response.getTotal();
                    shopByAreaModels = response.getShopsNumList();
                    BaseMapAreaTypeModel areaTypeModel = MapDataApplication.getAREA_RECORD_MODEL();
                    // Wideness comes from the stored area record, not the requested rectangle,
                    // with the same 6 and 4 limits. A null record or non-numeric corner throws and
                    // turns the result into a failure.
                    Boolean isWideArea = (Double.valueOf(areaTypeModel.getNortheastLat()) - Double.valueOf(areaTypeModel.getSouthwestLat())) > 6.0f || (Double.valueOf(areaTypeModel.getNortheastLng()) - Double.valueOf(areaTypeModel.getSouthwestLng())) > 4.0f;
                    try {
                        // Errors while building the rectangle are ignored so success is still
                        // reported. The constructor receives southwest longitude, northeast
                        // latitude, northeast longitude and southwest latitude, in that order.
                        MapDataApplication.setPOPULAR_AREA_FOR_ALL(new RangeRectF(response.getSouthwestLngMax(),
                                response.getNortheastLatMax(),
                                response.getNortheastLngMax(),
                                response.getSouthwestLatMax()));
                    } catch (Exception e) {
                    }
                    handler.obtainMessage(WHAT_GET_SHOPS_SUCCESS, isWideArea ? 1 : -1, 1).sendToTarget();
                    return;
                }
                // A null response or a non-zero code is sent to the failure branch by this throw.
                throw new Exception();
            } catch (Exception e) {
                handler.obtainMessage(WHAT_GET_SHOPS_FAILURE).sendToTarget();
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * A null rectangle is ignored. For each request that isn't needed, its end flag is set to true
     * right away. The reservation center is the midpoint of the corners; for example, longitudes
     * 139.0 and 140.0 give "139.5".
     */
    protected void accordingToNeedGetShopData(RangeRectF rectF) {
        if (rectF == null)
            return;
        if (isNeedRequestShop) {
            loadShopData(rectF.getSouthwestLongitude(), rectF.getSouthwestLatitude(), rectF.getNortheastLongitude(), rectF.getNortheastLatitude(), null, null, false);
        } else {
            isRequestShopEnd = true;
        }
        if (isNeedRequestReservationShop) {
            String longitudeCenter = String.valueOf((Double.valueOf(rectF.getSouthwestLongitude()) + Double.valueOf(rectF.getNortheastLongitude())) / 2f);
            String latitudeCenter = String.valueOf((Double.valueOf(rectF.getSouthwestLatitude()) + Double.valueOf(rectF.getNortheastLatitude())) / 2f);

            loadReservationData(context, longitudeCenter, latitudeCenter, "5000", rectF.getSouthwestLongitude(), rectF.getSouthwestLatitude(), rectF.getNortheastLongitude(),
                    rectF.getNortheastLatitude());
        } else {
            isRequestReservationShopEnd = true;
        }

        // With neither request active, the shop data is cleared and success is reported
        // synchronously on the caller's thread, without a loading-listener stop.
        if (!isNeedRequestShop && !isNeedRequestReservationShop) {
            shops = null;
            shopByAreaModels = null;
            onGetShops(true, false, false);
        }
    }

    public abstract void searchAddress(String address);

    public abstract void refreshMarkers();

    public abstract void clearMarkers();

    public abstract void moveShow(float x, float y);

    public abstract void onGA();

    public abstract void backMyLocation();

    public abstract void setNearbyDistance(int distance, boolean isShowCenter);

    public abstract void clearNearbyCircle();

    public abstract void refresh();

    /**
     * Empty by default.
     */
    public void removeGPSListener() {
    }

    protected abstract String getFragmentID();

    public long getShopDataChangedTime() {
        return shopDataChangedTime;
    }

    public void setShopDataChangedTime(long shopDataChangedTime) {
        this.shopDataChangedTime = shopDataChangedTime;
    }

    public abstract void closeShopPopWindow();

    protected OnMapLoadingListener onMapLoadingListener;

    public void setOnMapLoadingListener(OnMapLoadingListener onMapLoadingListener) {
        this.onMapLoadingListener = onMapLoadingListener;
    }

    public String getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public String getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(String currentLong) {
        this.currentLong = currentLong;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Static, so shared by every map fragment. loadShops and loadReservationData set them to
     * false; only accordingToNeedGetShopData and the setters below set them to true.
     */
    protected static boolean isRequestReservationShopEnd = true;
    protected static boolean isRequestShopEnd = true;

    /**
     * The reservation request is enabled only when it is asked for and no selected filter other
     * than tempId "14" exists; for example, a selected tempId "1" disables it. The end flag
     * follows the argument, not the stored result.
     */
    public static void setNeedRequestReservationShop(boolean isNeedRequestReservationShop) {
        boolean isNoFilter = true;
        List<MenuItemModel> menuItemModels = MapDataApplication.getFILTER_RECORD_MODELS();
        if (menuItemModels != null && menuItemModels.size() > 0) {
            for (MenuItemModel menuItemModel : menuItemModels) {
                if (menuItemModel.isSelected() && !"14".equals(menuItemModel.getTempId())) {
                    isNoFilter = false;
                    break;
                }
            }
        }
        MapFragment.isNeedRequestReservationShop = isNeedRequestReservationShop ? isNoFilter : false;
        Log.d(MapFragment.class.getSimpleName(), "isNeedRequestReservationShop == " + MapFragment
                .isNeedRequestReservationShop);
        isRequestReservationShopEnd = !isNeedRequestReservationShop;
    }

    public static void setNeedRequestShop(boolean isNeedRequestShop) {
        MapFragment.isNeedRequestShop = isNeedRequestShop;
        Log.d(MapFragment.class.getSimpleName(), "needRequestShop == " + MapFragment.isNeedRequestShop);
        isRequestShopEnd = !isNeedRequestShop;
    }

    public static boolean isNeedRequestShop() {
        return isNeedRequestShop;
    }

    public static boolean isNeedRequestReservationShop() {
        return isNeedRequestReservationShop;
    }

    /**
     * Writes the static field, so the change is seen by every instance.
     */
    public void setRequestReservationShopEnd(boolean isRequestReservationShopEnd) {
        this.isRequestReservationShopEnd = isRequestReservationShopEnd;
    }

    public void setRequestShopEnd(boolean isRequestShopEnd) {
        this.isRequestShopEnd = isRequestShopEnd;
    }

    /**
     * Reports the "/MAP/" screen with an empty dimension map on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        Map<Integer, String> params = new HashMap<Integer, String>();
        trackerCustomDimension("/MAP/", params);
    }

    /**
     * A null or empty ID is never stored, so isFragmentLoading returns false for it and such
     * fragments are never blocked.
     */
    private void setLoadingFragment(String fragmentID, boolean isLoading) {
        if (fragmentID != null && fragmentID.length() > 0) {
            if (isLoading) {
                LOADING_SHOPDATA_SET.add(fragmentID);
            } else {
                LOADING_SHOPDATA_SET.remove(fragmentID);
            }
        }
    }

    private boolean isFragmentLoading(String fragmentID) {
        if (fragmentID != null && fragmentID.length() > 0) {
            return LOADING_SHOPDATA_SET.contains(fragmentID);
        }
        return false;
    }
}
