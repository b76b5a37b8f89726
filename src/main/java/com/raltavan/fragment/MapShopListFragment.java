/*
 * Shows the shops of the current map area as a paged pull-to-refresh list, and drives the empty
 * and network-error states around it. A pull-down (onRefresh) reloads page 0 and replaces the
 * list, and a pull-up (onLoadMore) requests the next page and appends it. Results arrive in
 * onGetShops, which puts any recommendations first as one nested list and passes everything to
 * setShops. Show/hide requests for the map's switch controls go out as broadcasts from
 * updateUIView. The map-only overrides do nothing here.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.views.EmptyMessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 列表显示店铺
 */
public class MapShopListFragment extends MapFragment implements KJListView.KJListViewListener {
    private KJListView shopLV;
    private RelativeLayout contentLayout;
    private View bottomView;
    private EmptyMessageView emptyView;
    private ShopDetailAdapter shopDetailAdapter;
    private Activity activity;
    /**
     * Zero-based index of the last page requested; onGetShops steps it back when a load-more
     * fails.
     */
    private int pageNumber = 0;
    /**
     * Page size, and also the threshold setShops uses to decide whether more pages may exist.
     */
    private int countOfEveryPage = 10;
    /**
     * Chooses between appending (load-more) and replacing (refresh) in setShops.
     */
    private boolean isAddition;//代表是否为上拉加载
    /**
     * Forces the reset flag on the very first load, even if that load comes from a pull-up.
     */
    private boolean isFirstGetShops = true;
    /**
     * Set only by onRefresh and cleared at the end of onGetShops, so the network-error view
     * appears only for a failed pull-down.
     */
    private boolean isRefresh = false;
    private boolean isRefreshWaiting = false;//未attach时的刷新

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_shoplist_layout, null);
        contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
        shopLV = (KJListView) view.findViewById(R.id.kjListView);
        bottomView = view.findViewById(R.id.bottomView);
        emptyView = (EmptyMessageView) view.findViewById(R.id.emptyView);
        shopLV.setPullRefreshEnable(true);
        shopLV.setPullLoadEnable(true);
        // With this fragment as listener, the two pull gestures call onRefresh and onLoadMore.
        shopLV.setKJListViewListener(this);
        // The adapter starts without data; setShops fills it.
        shopDetailAdapter = new ShopDetailAdapter(activity, null);
        shopLV.setAdapter(shopDetailAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside the feature2 entry, the bottom spacer is half the bottom bar height, truncated
        // to int; for example 97px gives 48.
        if (null != bottomView && !MapDataApplication.isFromFeature2Map()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.height = (int) (getResources().getDimension(R.dimen.bottom_bar_height) / 2);
            bottomView.setLayoutParams(layoutParams);
        }
        // A refresh asked for before the fragment was attached (a special edition's area) runs now.
        if (isRefreshWaiting) {
            isRefreshWaiting = false;
            refresh();
        }
    }

    private void setShops(List<Object> shopsList) {

        // Stops both pull indicators whatever the outcome.
        loadOver();
        if (onMapLoadingListener != null) {
            onMapLoadingListener.onStop();
        }
        if (shopDetailAdapter != null) {
            // For appended pages, any nested list (the recommendations block from onGetShops) is
            // dropped and only the plain shop entries are added, so recommendations stay at the
            // top of page 0.
            if (isAddition) {
                if (shopsList != null) {
                    boolean isContainList = false;
                    List<Object> rankingList = null;
                    for (Object obj : shopsList) {
                        if (obj instanceof List<?>) {
                            isContainList = true;
                            rankingList = new ArrayList<>();
                            for (Object obj1 : shopsList) {
                                if (!(obj1 instanceof List<?>)) {
                                    rankingList.add(obj1);
                                }
                            }
                            break;
                        }
                    }
                    if (isContainList && rankingList != null) {
                        shopDetailAdapter.add(rankingList);
                    } else {
                        if (shopsList != null) {
                            shopDetailAdapter.add(shopsList);
                        }
                    }
                }
            } else {
                // A refresh replaces everything, keeping the nested recommendations entry as the
                // first item.
                shopDetailAdapter.update(shopsList);
            }
        }
        // Load-more stays on only after a full page. With 10 per page, 7 entries turn it off,
        // while one recommendations block plus 9 shops counts as 10 and keeps it on.
        shopLV.setPullLoadEnable(!(shopsList == null || shopsList.size() < countOfEveryPage));
        // The scroll listener is attached once, and only if the list has none yet.
        if (onListScrollListener != null && shopLV.getOnListScrollListener() == null) {
            shopLV.setOnListScrollListener(onListScrollListener);
        }
    }

    @Override
    protected void onGetReservationShops() {

    }

    @Override
    protected void onGetShops(boolean isFromNet, boolean isSuccess, boolean isEmptyContent) {
        // Cleared each time shop results come back.
        MapDataApplication.NEED_GET_ADVERTISEMENT = false;
        if (isFromNet && isEmptyContent) {
            // An empty network result broadcasts to show the switch button and menu, and to hide
            // the commodity layout unless products are shown.
            updateUIView(false, !MapDataApplication.isShowProduct(), false, false);
        }
        if (onMapLoadingListener != null) {
            onMapLoadingListener.onStop();
        }
        if (isFromNet) {
            // Recommendations go in as a single nested element ahead of the flat shop entries.
            List<Object> temp = new ArrayList<>();
            if (shopRecommends != null && shopRecommends.size() > 0) {
                temp.add(shopRecommends);
            }
            if (shops != null) {
                temp.addAll(shops);
            }
            setShops(temp);
        } else {
            // Not from the network: stop the indicators and undo the page step from onLoadMore, so
            // the next pull-up asks for the same page again. For example, 2 becomes 1, and the
            // retry requests 2.
            loadOver();
            if (isAddition && pageNumber > 0) {
                pageNumber--;
            }
            // Both pulls are switched back on, because an earlier setShops may have turned
            // load-more off.
            shopLV.setPullRefreshEnable(true);
            shopLV.setPullLoadEnable(true);
        }
        if (shopDetailAdapter != null) {
            shopDetailAdapter.setAreaFlag(MapDataApplication.AREA_FLAG);
            shopDetailAdapter.setCategoryFlag(MapDataApplication.CATEGORY_FLAG);
        }
        // Only one branch runs: empty content, then a successful load that left the list empty (no
        // search result), then a failed pull-down (network error with tap-to-retry).
        if (isFromNet && isEmptyContent) {
            emptyView.holdAndShow(contentLayout);
        } else if (isFromNet && null != shopDetailAdapter && shopDetailAdapter.getCount() == 0 && !isEmptyContent) {
            emptyView.showAndHold(contentLayout);
            emptyView.setType(EmptyMessageView.Type.NoSearchResult);
        } else if (!isFromNet && isRefresh) {//网络不通隐藏同梱包地图和切换箭头
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, contentLayout);
            emptyView.setOnClickListener(view -> {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    //图标全部显示
                    updateUIView(false, !MapDataApplication.isShowProduct(), false, true);
                }
            });
            //网络不通情况下隐藏
            updateUIView(true, true, true, false);
        }
        // Reset here so a later failed load-more does not show the network-error view.
        isRefresh = false;
    }

    @Override
    public void refresh() {
        // Before a context exists the request is only recorded; onActivityCreated replays it.
        if (context == null) {
            isRefreshWaiting = true;
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Reloads only when the shared change time is newer than this fragment's. Recording it
            // first means repeated calls do not reload again, and nothing is recorded before the
            // list view exists.
            if (shopLV != null && MapDataApplication.SHOP_DATA_CHANGED_TIME > getShopDataChangedTime()) {
                setShopDataChangedTime(MapDataApplication.SHOP_DATA_CHANGED_TIME);
                if (onMapLoadingListener != null) {
                    onMapLoadingListener.onStart();
                }
                onRefresh();
            }
        } else {
            // Offline, the error view appears only when no shops are listed, but the controls are
            // always hidden.
            if (shopDetailAdapter == null || shopDetailAdapter.getCount() == 0) {
                emptyView.showAndHold(contentLayout);
                emptyView.setType(EmptyMessageView.Type.NetworkError);
                emptyView.setOnClickListener(view -> {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        //图标全部显示
                        updateUIView(false, !MapDataApplication.isShowProduct(), false, true);
                    }
                });
            }
            //网络不通情况下隐藏
            updateUIView(true, true, true, false);
        }
    }

    /**
     * Sends the same four flags to both the map and area switch controllers; does nothing before
     * onAttach has set activity.
     */
    private void updateUIView(boolean isHiddenSwitchButton, boolean isHiddenCommoditySwitchLayout, boolean isHiddenMenu, boolean isRefreshData) {
        if (activity != null) {
            Intent intentToSwitch = new Intent(Constants.INTENT_MAP_SWITCH_CONTROLLER);
            intentToSwitch.putExtra("isHiddenSwitchButton", isHiddenSwitchButton);
            intentToSwitch.putExtra("isHiddenCommoditySwitchLayout", isHiddenCommoditySwitchLayout);
            intentToSwitch.putExtra("isHiddenMenu", isHiddenMenu);
            intentToSwitch.putExtra("isRefreshData", isRefreshData);
            activity.sendBroadcast(intentToSwitch);

            Intent intentToArea = new Intent(Constants.INTENT_AREA_SWITCH_CONTROLLER);
            intentToArea.putExtra("isHiddenSwitchButton", isHiddenSwitchButton);
            intentToArea.putExtra("isHiddenCommoditySwitchLayout", isHiddenCommoditySwitchLayout);
            intentToArea.putExtra("isHiddenMenu", isHiddenMenu);
            intentToArea.putExtra("isRefreshData", isRefreshData);
            activity.sendBroadcast(intentToArea);

            Log.d(MapShopListFragment.class.getSimpleName(), "isHiddenSwitchButton == " + isHiddenSwitchButton);
            Log.d(MapShopListFragment.class.getSimpleName(), "isHiddenCommoditySwitchLayout == " + isHiddenCommoditySwitchLayout);
            Log.d(MapShopListFragment.class.getSimpleName(), "isHiddenMenu == " + isHiddenMenu);
            Log.d(MapShopListFragment.class.getSimpleName(), "isRefreshData == " + isRefreshData);
            Log.d(MapShopListFragment.class.getSimpleName(), "=================================================================================");
        }
    }

    @Override
    public void refreshShop() {

    }

    @Override
    public void setNearbyDistance(int distance, boolean isForce) {
        // Distance is in metres and is passed in kilometres, so 1500 becomes 1.5. -1 in either
        // coordinate means no location, and nothing changes.
        if (distance > 0 && MapDataApplication.MY_LOCATION_LAT != -1 && MapDataApplication.MY_LOCATION_LNG != -1) {
            MapDataApplication.setAreaRectF(GPSInfoProvider.getNearbyRange(MapDataApplication.MY_LOCATION_LAT, MapDataApplication.MY_LOCATION_LNG, distance / 1000.0).getRectF());
            // The reload still goes through refresh's change-time check.
            refresh();
        }
    }

    @Override
    public void closeShopPopWindow() {

    }

    /**
     * The marker, popup, location and address operations have nothing to act on in a list, so they
     * are empty.
     */
    @Override
    public void refreshMarkers() {

    }

    @Override
    public void moveShow(float x, float y) {

    }

    @Override
    public void backMyLocation() {

    }

    @Override
    public void searchAddress(String address) {

    }

    @Override
    public void clearMarkers() {

    }

    @Override
    public void clearNearbyCircle() {

    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 0 in replace mode with the reset flag set.
        isAddition = false;
        isRefresh = true;
        pageNumber = 0;
        loadShops(0, countOfEveryPage, true);
    }

    @Override
    public void onLoadMore() {
        isAddition = true;
        isRefresh = false;
        // The page number is advanced before the request; onGetShops rolls it back if the load
        // fails.
        pageNumber++;
        loadShops(pageNumber, countOfEveryPage, false);
    }

    @Override
    protected String getFragmentID() {
        return "ShopListFragment";
    }

    private void loadShops(int pageIndex, int pageSize, boolean isReset) {
        // Bounds come from the shared area model in southwest lng/lat, northeast lng/lat order.
        // With no model nothing loads, and isFirstGetShops stays true.
        BaseMapAreaTypeModel model = MapDataApplication.getAREA_RECORD_MODEL();
        if (model != null) {
            loadShopData(model.getSouthwestLng(), model.getSouthwestLat(), model.getNortheastLng(), model.getNortheastLat(), pageIndex, pageSize, isFirstGetShops ? true : isReset);
            isFirstGetShops = false;
        }

    }

    /**
     * Safe to call before the view exists; it does nothing until shopLV is set.
     */
    private void loadOver() {
        if (shopLV != null) {
            shopLV.stopPullRefresh();
            shopLV.stopLoadMore();
        }
    }

    @Override
    public void onGA() {
        // The search view is tracked on the calling thread with an empty map, and the list view on
        // a new thread with null.
        trackerCustomDimension("/MAP-Search/", new HashMap<>());
        //在线程里发送
        new Thread(() -> trackerCustomDimension("/Shop-list/", null)).start();
    }
}
