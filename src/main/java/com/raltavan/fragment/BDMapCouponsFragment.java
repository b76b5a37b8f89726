/*
 * Shows shop markers on a Baidu map and keeps the selected shop, the popup carousel and the user's
 * location mark in step. Markers are drawn either one per shop or, in the wide-range case, one per
 * area summary. Shop data arrives through onGetShops and onGetReservationShops, each of which sets
 * a done flag. show2Map draws only when both flags are set, first merging reservation shops into
 * the shop list. Marker taps read the model stored in each marker's extra bundle and either select
 * the shop and open its popup or show a shop-count bubble. refresh and searchAddress turn an area
 * taken from MapDataApplication or from a district search into a map move and a new shop request,
 * and every finished map move writes the visible bounds back to MapDataApplication.
 */
package com.raltavan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.GMapViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Map about fragment
 *
 */
public class BDMapCouponsFragment extends MapFragment implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapRenderCallback, OnGetDistricSearchResultListener {

    /**
     * Created in inflaterView; the lifecycle methods check it for null before forwarding calls to
     * it.
     */
    private MapView mapView;
    /**
     * Flags from the last onGetShops call: isSuccess lets show2Map clear the old overlays, and
     * isBigRange chooses area markers over shop markers.
     */
    private boolean isSuccess, isBigRange;
    /**
     * Last known user position, filled in show2Map from MapDataApplication's stored coordinates;
     * backMyLocation shows a toast while it is null.
     */
    private BDLocation myLocationCoordinate;

    /**
     * Lets the popup window report a shop id so that the matching marker is redrawn as selected.
     */
    private GMapViewListener mapViewListener = (String shopId) -> setMarkerStatus(shopId);

    /**
     * 指定された店舗だけを選択状態にしてマーカーを再表示
     */
    private void setMarkerStatus(String shopId) {
        // Selects only the shop whose id equals shopId, so a null id deselects all shops. Every
        // overlay is cleared and rebuilt because a selected shop uses a different icon, and
        // setMarks also refits the camera to all markers.
        if (shops != null && shops.size() > 0) {
            for (Shop shop : shops) {
                shop.setSelected(shopId != null && shopId.equals(shop.getShopId()));
            }
            mapView.getMap().clear();
            setMarks();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_search_coupons, null);
        mapView = (MapView)view.findViewById(R.id.mapView);


        // Turns on the my-location layer that showLocationMark feeds with data.
        mapView.getMap().setMyLocationEnabled(true);
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo((float) 16.0));
        mapView.getMap().setOnMapStatusChangeListener(this);//地图变化监听
        mapView.getMap().setOnMarkerClickListener(this);//气泡监听
        mapView.getMap().setOnMapLoadedCallback(this);//加载完成监听
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The popup calls mapViewListener with a shop id, which reaches setMarkerStatus.
        shopPopupWindow.setMapListener(mapViewListener);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Stores the visible bounds as strings in west longitude, north latitude, east longitude,
        // south latitude order, the same order refresh uses for its RangeRectF.
        MapDataApplication.setSCREEN_MOVE_RECTF(new RangeRectF(String.valueOf(mapStatus.bound.southwest.longitude),String.valueOf(mapStatus.bound.northeast.latitude),String.valueOf(mapStatus.bound.northeast.longitude),String.valueOf(mapStatus.bound.southwest.latitude)));
    }

    @Override
    public void onMapLoaded() {
        // Reloads only when an area was recorded earlier; refresh also skips the reload unless the
        // shop data changed.
        if(MapDataApplication.getAREA_RECORD_MODEL()!=null){
            refresh();
        }
    }

    @Override
    public void onMapRenderFinished() {}

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map view is paused before the fragment, the reverse of the order in onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyMapView();
        super.onDestroy();
    }

    public void destroyMapView() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    private void resetMarkers() {
        setMarkerStatus(null);
    }

    /**
     *   初期表示地図位置の設置
     */
    private void setMapInitLocation(BDLocation bdLocation) {
        // Keeps a copy holding only longitude and latitude for backMyLocation, then draws the mark
        // from the full location, including its radius as accuracy.
        myLocationCoordinate = new BDLocation();
        myLocationCoordinate.setLongitude(bdLocation.getLongitude());
        myLocationCoordinate.setLatitude(bdLocation.getLatitude());

        // GPS情報を表示
        showLocationMark(bdLocation);
         }

    private void showLocationMark(BDLocation location) {
        // 中心点を指定該当位置を表す
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 位置を表す
        mapView.getMap().setMyLocationData(locData);
    }

    private void moveShowLocation(BDLocation location) {
        if (mapView != null) {
            // Only the map centre changes; the zoom level is kept.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            // 中心点を変更
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(latLng).build()
            );
            mapView.getMap().animateMapStatus(mapStatusUpdate);

        }
    }

    /**
     * Shops whose coordinates cannot be parsed are left out, and showMarkers then fits the camera
     * to the remaining markers.
     */
    private void setMarks() {
        if (shops != null&& shops.size() >0) {
            List<OverlayOptions> list = new ArrayList<OverlayOptions>();
            OverlayOptions temp;
            for (Shop shop : shops) {
                temp = getMarkOverlayOptions(shop);
                if (temp != null) {
                    list.add(temp);
                }
            }
            showMarkers(list);
        }
    }

    private void setBigRangeMarks() {
        if (shopByAreaModels!=null && shopByAreaModels.size() > 0) {
            List<OverlayOptions> list = new ArrayList<OverlayOptions>();
            OverlayOptions temp;
            for (ShopByAreaModel shopByAreaModel : shopByAreaModels) {
                temp = getMarkOverlayOptions(shopByAreaModel);
                if (temp != null) {
                    list.add(temp);
                }
            }
            showMarkers(list);
        }
    }

    /**
     * Builds a marker for a Shop or a ShopByAreaModel. It returns null for any other type and when
     * a latitude or longitude is null or not a number, since Double.valueOf then throws inside the
     * try. The model is put in the marker's extra bundle under its class's simple name, which lets
     * onMarkerClick tell the two kinds apart.
     */
    private <T> OverlayOptions getMarkOverlayOptions(T t) {
        if (t instanceof Shop || t instanceof ShopByAreaModel) {
            Shop shop = t instanceof Shop ? (Shop) t : null;
            ShopByAreaModel shopByAreaModel = t instanceof ShopByAreaModel ? (ShopByAreaModel) t : null;

            Double lat, lng;
            try
            {
                lat = Double.valueOf(shop == null ? shopByAreaModel.getGpsLatitude() : shop.getGpsLatitude());
                lng = Double.valueOf(shop == null ? shopByAreaModel.getGpsLongitude() : shop.getGpsLongitude());
            } catch (Exception e) {
                return null;
            }

            LatLng ll = new LatLng(lat, lng);
            BitmapDescriptor marker = null;
            int id = -1;
            if (shop != null) {
                // Shop icons depend on category and selection; all area summaries share one icon.
                id = getMarkerIconByType(shop, shop.isSelected());
            } else if (shopByAreaModel != null) {
                id = getBigRateIcon();
            }
            marker = BitmapDescriptorFactory.fromResource(id);

            Bundle bundle = new Bundle();
            bundle.putSerializable(shop == null ? ShopByAreaModel.class.getSimpleName() : Shop.class.getSimpleName(), shop == null ? shopByAreaModel : shop);

            //Add info about click callback of Marker
            return new MarkerOptions().position(ll).icon(marker).flat(false).extraInfo(bundle).perspective(true);
        }
        return null;
    }

    /**
     * Adds all the overlays, then animates to the smallest bounds holding every marker, scaled to
     * the map view's current size. A null or empty list does nothing.
     */
    private void showMarkers(List<OverlayOptions> options) {
        if (options != null && options.size() > 0) {
            mapView.getMap().addOverlays(options);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < options.size(); i++) {
                // The cast holds because getMarkOverlayOptions builds only MarkerOptions.
                builder = builder.include(((MarkerOptions)options.get(i)).getPosition());
            }

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight());
            mapView.getMap().animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Looks up a drawable named after the first comma-separated entry of the shop's step-1
     * category, with a _selected suffix when the shop is selected. For example, category "3,7"
     * when selected gives ic_map_3_selected. Resources.getIdentifier returns 0 for an unknown
     * name, and that case, a null category or a detached activity all fall back to ic_map_1.
     */
    private int getMarkerIconByType(Shop shop, boolean isSelected) {
        int id = R.drawable.ic_map_1;
        String mark;
        try {
            mark = "ic_map_" + shop.getCategoryStep1().split(",")[0] + (isSelected ? "_selected" : "");
            int resId = getResources().getIdentifier(mark, "drawable", getActivity().getPackageName());
            if (resId != 0) {
                id = resId;
            }
        } catch (Exception error) {

        }

        return id;
    }

    /**
     * 現在位置移動
     */
    @Override
    public void backMyLocation() {
        // Only a position stored by show2Map or setMapInitLocation can be returned to.
        if(myLocationCoordinate!=null){
            moveShowLocation(myLocationCoordinate);
        }else{
            ToastUtil.showToast(getActivity(), R.string.map_the_current_position_is_not_acquired);
        }
    }

    @Override
    protected void onGetShops(boolean isSuccess, boolean isBigRange, boolean isFirst) {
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
     * Runs after either request ends. Whichever request finishes second passes the both-done check
     * and draws, so the order of the two callbacks does not matter for drawing. The method is
     * synchronized so two calls cannot interleave their changes to the shop list and the map.
     */
    private synchronized void show2Map() {
        if (mapView != null && isSuccess) {
            mapView.getMap().clear();
        }
        // Reservation shops are appended to the shop list only outside the wide-range case, and
        // the list is created first if it is missing.
        if (isRequestReservationShopEnd && !isBigRange) {
            if(shops == null){
                shops = new ArrayList<>();
            }
            if(reservationShops!=null && reservationShops.size()>0){
                shops.addAll(reservationShops);

                // カルーセル一覧並び替え
                if ("2".equals(MapDataApplication.getSortFlag())) {
                    // Sorts by ascending distance: distances 1.5 and 0.8 give a diff of 0.7, so
                    // the comparator returns 1 and the second shop comes first.
                    Collections.sort(shops, (shop1, shop2) -> {
                        double diff = shop1.getDistance() - shop2.getDistance();
                        return diff == 0 ? 0 : (diff > 0 ? 1 : -1);
                    });
                }
            }
        }
        if(isRequestShopEnd&&isRequestReservationShopEnd){
            //道場の検索結果のリスナーを解除
            if(onMapLoadingListener !=null){
                onMapLoadingListener.onStop();
            }

            //シングルモードのマーカー詳細情報でカルーセル一覧表示
            if (shopPopupWindow != null) {
                shopPopupWindow.setShopList(shops);
            }

            if (!isBigRange) {
                setMarks();
            } else {
                setBigRangeMarks();
            }

            // A value of -1 in either stored coordinate skips this step. Otherwise the location
            // mark is redrawn and backMyLocation gains a target.
            if(MapDataApplication.MY_LOCATION_LAT!=-1 && MapDataApplication.MY_LOCATION_LNG!=-1){
                myLocationCoordinate = new BDLocation();
                myLocationCoordinate.setLatitude(MapDataApplication.MY_LOCATION_LAT);
                myLocationCoordinate.setLongitude(MapDataApplication.MY_LOCATION_LNG);
                setMapInitLocation(myLocationCoordinate);
            }

            //ShopPopupOverlayWindowを表示していたら、一旦閉じる
            if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
                shopPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void setNearbyDistance(int range, boolean canSet) {
        //現在位置移動
        backMyLocation();

        //画面拡大
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo((float) 16.0));
    }

    @Override
    public void clearMarkers() {
        if (mapView != null) {
            showMarkers(null);
        }
    }

    @Override
    public void closeShopPopWindow() {
        //ShopPopupOverlayWindowを表示していたら、一旦閉じる
        if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
            shopPopupWindow.dismiss();
        }
        //マーカー全部リセットする
        resetMarkers();
    }

    @Override
    public void moveShow(float latitude, float longitude) {
        // 共有地点を設置すれば使う
        BDLocation location = new BDLocation();
        // The float arguments are widened to double by the setters.
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        moveShowLocation(location);
    }

    /**
     * バブルメッセージ設置
     */
    public void showBigRangeMessage(double lat, double lng, String msg) {
        // Shows msg in a white, padded text bubble anchored at the given point, with the fixed
        // offset below.
        LatLng mMarkLatLngData = new LatLng(lat, lng);
        TextView view = new TextView(getActivity());
        view.setBackgroundResource(android.R.color.white);
        view.setPadding(13, 13, 13, 13);
        view.setText(msg);

        InfoWindow window = new InfoWindow(view, mMarkLatLngData, -200);
        mapView.getMap().showInfoWindow(window);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            Bundle bundle = marker.getExtraInfo();
            Shop shop = (Shop) bundle.getSerializable(Shop.class.getSimpleName());
            ShopByAreaModel shopByAreaModel = (ShopByAreaModel) bundle.getSerializable(ShopByAreaModel.class.getSimpleName());

            if (shop != null) {
                shopMarkerClicked(shop);
            } else if (shopByAreaModel != null) {
                shopByAreaMarkerClicked(shopByAreaModel);
            }
        } catch (Exception e){

        }
        return true;
    }

    @Override
    protected String getFragmentID() {
        return "BaiduMapFragment";
    }

    @Override
    public void onGA() {}

    private void shopMarkerClicked(Shop shop) {
        // Redraws the markers with this shop selected before the popup opens on the same shop id.
        setMarkerStatus(shop.getShopId());
        if (shopPopupWindow != null) {
            shopPopupWindow.show(shop.getShopId());
        }

    }

    private void shopByAreaMarkerClicked(ShopByAreaModel shopByAreaModel) {
        try
        {
            Resources res = this.context.getResources();
            // String.replace puts the shop count in place of every "n" in the resource text, so
            // the template may contain that letter only where the count belongs.
            String content = res.getString(R.string.map_shop_count).replace("n", shopByAreaModel.getShopsNum());
            showBigRangeMessage(Double.valueOf(shopByAreaModel.getGpsLatitude()), Double.valueOf(shopByAreaModel.getGpsLongitude()), content);
        } catch (Exception e) {

        }
    }

    /**
     * 検索住所をもっとリフレッシュ
     */
    @Override
    public void refresh() {
        // Acts only when MapDataApplication's change time is newer than this fragment's, and it
        // records that time so the same change is not loaded twice. It centres the map on the
        // middle of the recorded area, starts the loading listener and requests shops for that
        // rectangle in west, north, east, south order. A parse error stops the loading listener
        // instead.
        try{
            if (MapDataApplication.SHOP_DATA_CHANGED_TIME > getShopDataChangedTime()) {
                setShopDataChangedTime(MapDataApplication.SHOP_DATA_CHANGED_TIME);
                BaseMapAreaTypeModel AREA_MODEL = MapDataApplication.getAREA_RECORD_MODEL();
                if(AREA_MODEL!=null){
                    moveMap(new LatLng(Double.valueOf(AREA_MODEL.getNortheastLat()), Double.valueOf(AREA_MODEL.getNortheastLng()))
                            , new LatLng(Double.valueOf(AREA_MODEL.getSouthwestLat()), Double.valueOf(AREA_MODEL.getSouthwestLng())));
                    if(onMapLoadingListener != null){
                        onMapLoadingListener.onStart();
                    }
                    accordingToNeedGetShopData(new RangeRectF(AREA_MODEL.getSouthwestLng(), AREA_MODEL.getNortheastLat(), AREA_MODEL.getNortheastLng(), AREA_MODEL.getSouthwestLat()));
                }
            }
        }catch(Exception e){
            if(onMapLoadingListener != null){
                onMapLoadingListener.onStop();
            }
        }
    }

    /**
     * Centres on the plain midpoint of the two corners: north-east (40, 120) and south-west (30,
     * 110) give (35, 115). The zoom level stays unchanged.
     */
    private void moveMap (LatLng northeast,LatLng southwest){
        BDLocation location = new BDLocation();
        location.setLatitude((northeast.latitude + southwest.latitude) / 2);
        location.setLongitude((northeast.longitude + southwest.longitude) / 2);

        moveShowLocation(location);
    }

    private int getBigRateIcon() {
        return R.drawable.ic_map_mark_read;
    }

    @Override
    public void clearNearbyCircle() {

    }

    @Override
    public void refreshMarkers() {

    }

    @Override
    public void searchAddress(String address) {
        // Each call makes a new DistrictSearch that uses the address as a city name; the answer
        // arrives later in onGetDistrictResult.
        DistrictSearch mDistrictSearch = //创建geo对象
                DistrictSearch.newInstance();
        //设置geo监听
        mDistrictSearch.setOnDistrictSearchListener(this);
        //发起请求
        mDistrictSearch.searchDistrict(new DistrictSearchOption()
                .cityName(address));

    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // As GoogleCouponsFragment.searchAddress ends: the district found becomes the area (refresh
        // moves the map there), none found is told; the loading ends either way. A screen left
        // meanwhile takes no answer.
        if (!isAdded()) {
            return;
        }
        List<List<LatLng>> outline = districtResult == null ? null : districtResult.getPolylines();
        if (outline == null || outline.isEmpty()) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.map_place_query_failed));
        } else {
            // Fits a box around every point of every outline polyline and stores it, narrowed to
            // float, as the area rectangle in west, north, east, south order before refresh reads
            // it.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (List<LatLng> line : outline) {
                for (LatLng point : line) {
                    builder.include(point);
                }
            }
            LatLngBounds bounds = builder.build();
            MapDataApplication.setAreaRectF(new RangeRectF((float) bounds.southwest.longitude, (float) bounds.northeast.latitude,
                    (float) bounds.northeast.longitude, (float) bounds.southwest.latitude));
            refresh();
        }
        if (onMapLoadingListener != null) {
            onMapLoadingListener.onStop();
        }
    }
}
