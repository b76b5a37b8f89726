/*
 * Shows shops on an embedded map view and reloads them when the viewed area or the shared shop
 * data changes. The map view reports moves and its first load through a listener: moves are stored
 * in app-wide state, and the first load requests shops for the recorded area. Two asynchronous
 * results, the general shop list and the reservation shop list, each set a done flag in inherited
 * state and call show2Map. show2Map merges the two lists and draws markers only once both are in.
 * Location, search and nearby-distance calls recenter the map and, when an area is known, go
 * through refresh.
 */
package com.raltavan.fragment;

import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.GMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 取得商户列表
 */
public class GoogleCouponsFragment extends MapFragment implements GPSInfoProvider.MyLocationListener {
    private GMapView map;
    /**
     * Set to the latest fragment whose view was created and never cleared; getInsatance returns
     * null until a view is made.
     */
    private static GoogleCouponsFragment instance;
    /**
     * Result flags from the last onGetShops call; show2Map uses them to choose list or area
     * markers and to decide whether to clear area markers.
     */
    private boolean isSuccess;
    private boolean isBigRange;
    /**
     * True until the first usable location has centered the map; later location updates do not
     * move it.
     */
    private boolean isChange = true;

    public GoogleCouponsFragment() {
    }

    @Override
    protected String getFragmentID() {
        return "GoogleMapFragment";
    }

    public static GoogleCouponsFragment getInsatance() {
        return instance;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_coupons_layout, null);

        this.map = view.findViewById(R.id.webContent);
        map.setGMapViewChangedListener(mGMapViewChangedListener);
        map.setOnGoogleMapZoomChangedFinishListener(null);
        map.setShopPopupWindow(shopPopupWindow);
        map.loadMap();
        instance = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the location listener together with the view.
        removeGPSListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMarkers();
    }

    private GMapViewChangedListener mGMapViewChangedListener = new GMapViewChangedListener() {

        @Override
        public void onMapChanged(RectF rectf) {
            // Stores the visible bounds app-wide as strings in left, top, right, bottom order and
            // marks ads as needing a new fetch.
            MapDataApplication.setSCREEN_MOVE_RECTF(new RangeRectF(String.valueOf(rectf.left), String.valueOf(rectf.top), String.valueOf(rectf.right), String.valueOf(rectf.bottom)));
            MapDataApplication.NEED_GET_ADVERTISEMENT = true;
        }

        @Override
        public void onInitLoad() {
            initGoogleMap();
        }
    };

    /**
     * Requests shops for the area recorded app-wide, passing its south-west and north-east corners
     * as longitude then latitude. With no recorded area, nothing loads.
     */
    private void initGoogleMap() {
        BaseMapAreaTypeModel model = MapDataApplication.getAREA_RECORD_MODEL();
        if (model != null) {
            loadShopData(model.getSouthwestLng(), model.getSouthwestLat(),model.getNortheastLng(), model.getNortheastLat(), null, null, false);
        }
    }

    @Override
    public void onChang(Location location) {
        if (null != location && isChange) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            this.map.setCurrentCenter(lat, lng);
            isChange = false;
        }
    }

    @Override
    public void backMyLocation() {
        // -1 marks an unknown position, and each unknown coordinate falls back to its fixed
        // default; the zoom is then set to 14.
        this.map.setCurrentCenter(MapDataApplication.MY_LOCATION_LAT == -1 ? "35.690833" : String.valueOf(MapDataApplication.MY_LOCATION_LAT), MapDataApplication.MY_LOCATION_LNG == -1 ? "139.700278" : String.valueOf(MapDataApplication.MY_LOCATION_LNG));
        this.map.setZoom(14);

    }

    @Override
    public void onGetShops(boolean isSuccess, boolean isBigRange, boolean isOutsideRange) {
        this.isSuccess = isSuccess;
        this.isBigRange = isBigRange;
        isRequestShopEnd = true;
        show2Map();
    }

    @Override
    protected void onGetReservationShops() {
        isRequestReservationShopEnd = true;
        show2Map();
    }

    /**
     * Synchronized because both result callbacks call it. Markers are cleared on every call, and
     * area markers only after a successful shop request.
     */
    private synchronized void show2Map() {
        if (this.map != null) {
            this.map.clearMarkers();
        }
        if (this.map != null && isSuccess) {
            this.map.clearBigRangeMarkers();
        }
        // Once reservation shops are in and the result is not a large-area one, they are appended
        // to the shop list, which is created if needed.
        if (isRequestReservationShopEnd && !isBigRange) {
            if(shops == null){
                shops = new ArrayList<>();
            }
            if(reservationShops != null && reservationShops.size() > 0){
                shops.addAll(reservationShops);
                // Sort flag "2" orders by ascending distance: distances 1.5 and 0.8 give a diff of
                // 0.7, so 0.8 comes first. Equal distances keep their order because the sort is
                // stable.
                if ("2".equals(MapDataApplication.getSortFlag())) {
                    Collections.sort(shops, (o1, o2) -> {
                        double diff = o1.getDistance() - o2.getDistance();
                        if (diff != 0) {
                            return diff > 0 ? 1 : -1;
                        }
                        return 0;
                    });
                }
            }
        }

        // Drawing waits for both requests: a large-area result draws area markers, and any other
        // result draws the merged shop list.
        if (isRequestShopEnd && isRequestReservationShopEnd) {
            if (onMapLoadingListener != null) {
                onMapLoadingListener.onStop();
            }

            if (!isBigRange) {
                this.map.setShops(shops);
            } else {
                this.map.setBigRangeMarkers(shopByAreaModels);
            }
            // The no-data toast appears only when both the shop list and the area list are null or
            // empty.
            if ((null == shops || shops.isEmpty()) && (null == shopByAreaModels || shopByAreaModels.isEmpty())) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.text_no_data));
            }

            // On the first area load with no shops, the inherited zoom is applied once and the
            // flag is cleared, so later loads do not apply it again.
            if (MapDataApplication.isInitMapArea() && null != map && (shops == null || shops.size() <= 0)) {
                MapDataApplication.setInitMapArea(false);
                this.map.setZoom(zoom);
            }
            if (this.map != null && MapDataApplication.MY_LOCATION_LAT != -1 && MapDataApplication.MY_LOCATION_LNG != -1) {
                this.map.setMyPosition(MapDataApplication.MY_LOCATION_LAT, MapDataApplication.MY_LOCATION_LNG);
            }
            if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
                shopPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void refresh() {
        // Reloads only when the app-wide shop data time is newer than this fragment's. The time is
        // recorded first, so with global 5 and local 3 one reload runs, and a second call sees 5 >
        // 5 as false.
        if (MapDataApplication.SHOP_DATA_CHANGED_TIME > getShopDataChangedTime()) {
            setShopDataChangedTime(MapDataApplication.SHOP_DATA_CHANGED_TIME);
            BaseMapAreaTypeModel model = MapDataApplication.getAREA_RECORD_MODEL();
            if (model == null) {
                return;
            }
            if (onMapLoadingListener != null) {
                onMapLoadingListener.onStart();
            }

            // The rectangle is built from south-west longitude, north-east latitude, north-east
            // longitude and south-west latitude, in that order.
            accordingToNeedGetShopData(new RangeRectF(model.getSouthwestLng(), model.getNortheastLat(), model.getNortheastLng(), model.getSouthwestLat()));
        }
    }

    @Override
    public void setNearbyDistance(int nearbyDistance, boolean isFindNearbyShops) {
        // Returns when there is no map or the distance is not positive. The circle is drawn only
        // for a nearby search, but the map is recentered on the stored position either way.
        if (map == null || nearbyDistance <= 0) {
            return;
        }

        if (isFindNearbyShops) {
            map.setNearbyDistance(nearbyDistance);
        }

        map.setCurrentCenter(String.valueOf(MapDataApplication.MY_LOCATION_LAT), String.valueOf(MapDataApplication.MY_LOCATION_LNG));

        // -1 marks an unknown position; in that case no area is set and nothing reloads. Otherwise
        // the distance is divided by 1000 before the range lookup, so 500 becomes 0.5.
        if (MapDataApplication.MY_LOCATION_LAT == -1 || MapDataApplication.MY_LOCATION_LNG == -1) {
            return;
        }
        MapDataApplication.setAreaRectF(GPSInfoProvider.getNearbyRange(MapDataApplication.MY_LOCATION_LAT, MapDataApplication.MY_LOCATION_LNG, nearbyDistance / 1000d).getRectF());
        refresh();
    }

    @Override
    public void clearNearbyCircle() {
        if (map != null) {
            map.clearNearbyCircle();
        }
    }

    @Override
    public void refreshMarkers() {
        if (map == null) {
            return;
        }
        // Needs both a map view and a recorded area; if either is missing, nothing happens.
        if (MapDataApplication.getAREA_RECORD_MODEL() == null) {
            return;
        }
        map.refreshMarkers();
    }

    @Override
    public void searchAddress(String address) {
        // The address lookup runs on a worker thread; the map and toast updates are posted back to
        // the UI thread, unless the screen was left meanwhile.
        new Thread(() -> {
            // Runs on the worker thread with the Japanese response-language constant; a null
            // result leads to the failure toast below.
            final RectF gmRange = GoogleMapUtil.getLatlng(address, GoogleMapUtil.GOOGLE_MAP_LOCATION_RESPONSE_LANGUAGE_JP);
            context.runOnUiThread(() -> {
                if (!isAdded()) {
                    return;
                }
                if (gmRange != null) {
                    // panToBounds takes left, bottom, right, top at zoom 16, while the stored area
                    // keeps left, top, right, bottom order.
                    map.panToBounds(gmRange.left, gmRange.bottom, gmRange.right, gmRange.top, 16);
                }

                if (null == gmRange) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.map_place_query_failed));
                } else {
                    MapDataApplication.setAreaRectF(new RangeRectF(gmRange.left, gmRange.top, gmRange.right, gmRange.bottom));
                    refresh();
                }
                // The loading indicator is stopped on success and failure alike.
                if (onMapLoadingListener != null) {
                    onMapLoadingListener.onStop();
                }
            });

        }).start();
    }

    @Override
    public void clearMarkers() {
        if (map != null) {
            map.clearMarkers();
        }
    }

    @Override
    public void closeShopPopWindow() {
        if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
            shopPopupWindow.dismiss();
        }
        if(map != null){
            map.clearShopSelectedStatus();
        }
    }

    @Override
    public void onGA() {
        // Tracks the address-search page with an empty custom-dimension map.
        trackerCustomDimension("/MAP-Search-Address/", new HashMap<Integer, String>());
    }

    @Override
    public void moveShow(float lat, float lng) {
        // Any exception, such as one from a null map before the view exists, is caught and
        // ignored, and the map stays unchanged.
        try {
            String lat_s = String.valueOf(lat);
            String lng_s = String.valueOf(lng);
            this.map.setCurrentCenter(lat_s, lng_s);

        } catch (Exception e) {
        }
    }
}
