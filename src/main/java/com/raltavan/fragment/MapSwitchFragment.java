/*
 * Hosts a map page, a shop list page and an optional product list page as child fragments in
 * R.id.id_content, and switches which one is visible under a shared top bar of area, sort, rank
 * and filter popup menus. switchChildFragment stores the page index, the reload and product flags
 * and copies of the optional feature areas; onActivityCreated, onResume and switchChild read them
 * later. On a reload, onActivityCreated replaces the children, and onResume starts locating with a
 * loading dialog and a delayed fallback message. Menu selections write the chosen area, sort, rank
 * or filter into static MapDataApplication fields, stamp SHOP_DATA_CHANGED_TIME and then ask the
 * shown child to refresh. The children report loading start and stop, and new area or category
 * data, back through listeners held here.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnBottomBarVisibilityListener;
import com.raltavan.callback.OnCustomValueSetListener;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMapFilterListener;
import com.raltavan.callback.OnMapLoadingListener;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuRankSelectListener;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GATreatUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.ShopType;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.AreaMenuPopupWindow;
import com.raltavan.views.FilterMenuPopupWindow;
import com.raltavan.views.MapSwitchButton;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.RankMenuPopupWindow;
import com.raltavan.views.SortMenuPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.callback.OnListScrollListener;
import org.kymjs.aframe.ui.BindView;

/********************************************************************
 * 在地图和列表中切换的FRAGMENT
 */
public class MapSwitchFragment extends LocationFragment implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Page indices stored in childFragmentIndex; switchChild maps 0 to mapFragment, 1 to
     * shopFragment and 2 to raltavanProductListFragment.
     */
    public static final int SWITCH_MAP_FRAGMENT = 0;
    public static final int SWITCH_SHOP_FRAGMENT = 1;
    public static final int SWITCH_PRODUCT_LIST = 2;

    /**
     * Views are bound from the layout by id; the click = true ones are the ids handled in
     * widgetClick.
     */
    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;
    @BindView(id = R.id.menuItemView1)
    private MenuItemView menuItemView1;
    @BindView(id = R.id.menuItemView2)
    private MenuItemView menuItemView2;
    @BindView(id = R.id.rankMenuView)
    private MenuItemView rankMenuView;
    @BindView(id = R.id.filterMenuView)
    private MenuItemView filterMenuView;
    @BindView(id = R.id.mapTopSearchLayout)
    private RelativeLayout mapTopSearchLayout;
    @BindView(click = true, id = R.id.mapSwitchButton)
    private MapSwitchButton mapSwitchButton;
    @BindView(click = true, id = R.id.locationButton)
    private ImageView locationButton;
    @BindView(click = true, id = R.id.backImageView)
    private ImageView backImageView;
    @BindView(click = true, id = R.id.clearSearchContentView)
    private ImageView clearSearchContentView;
    @BindView(click = true, id = R.id.refreshButton)
    private ImageView refreshButton;
    @BindView(id = R.id.titleTextView)
    private TextView titleTextView;
    @BindView(id = R.id.searchLayout)
    private FrameLayout searchLayout;
    /**
     * Not annotated: inflaterView looks it up itself and attaches its search-action and touch
     * listeners.
     */
    private EditText searchContentView;

    /**
     * Anchor that the area, sort and rank popups are built against and that every popup is shown
     * under; showMenu and dismissAllMenu switch its background between the selected and divider
     * colours.
     */
    @BindView(id = R.id.view)
    private View view;

    @BindView(id = R.id.shopOrCommodityLayout)
    private LinearLayout shopOrCommodityLayout;
    @BindView(id = R.id.radioGroup)
    private RadioGroup radioGroup;
    @BindView(id = R.id.commodityRadioButton)
    private RadioButton commodityRadioButton;
    @BindView(id = R.id.shopRadioButton)
    private RadioButton shopRadioButton;
    /**
     * Shop type from switchChildFragment; on a reload switchChild requests reservation shops only
     * when it is CUSTOM or RESERVATION.
     */
    private ShopType shopType;

    /**
     * Created in initWidget; the null checks elsewhere cover calls that arrive before that.
     */
    private AreaMenuPopupWindow areaMenuPopupWindow;
    private RankMenuPopupWindow rankMenuPopupWindow;
    private FilterMenuPopupWindow filterMenuPopupWindow;
    private SortMenuPopupWindow sortMenuPopupWindow;

    /**
     * shopFragment and mapFragment are replaced on each reload in onActivityCreated; showFragment
     * is the child switchChild last made visible, and it receives location, zoom, nearby-distance
     * and refresh calls.
     */
    private MapShopListFragment shopFragment;
    private MapFragment mapFragment;
    private MapFragment showFragment;

    /**
     * Created only on reloads that show products; switchChild shows it for index 2 and hides it
     * for 0 and 1.
     */
    private RaltavanProductListFragment raltavanProductListFragment;

    /**
     * Host activity captured in onAttach, used for resources, the loading dialog and finish().
     */
    private Activity context;

    /** 显示的页面 */
    private int childFragmentIndex = 0;
    /**
     * Built in onActivityCreated and not cancelable, so the user cannot close it while data loads.
     */
    private ProgressDialog waitDialog;

    /**
     * Starts true, so the first onActivityCreated builds the child fragments; onResume clears it
     * after starting location, so later resumes only refresh the map markers.
     */
    private boolean isReloadData = true;
    /**
     * When true, the shop/commodity radio row switches between the shop list and product list, and
     * setProductStatus is used instead of setMapStatus.
     */
    private boolean isShowProduct = false;

    /**
     * Notified at the end of onActivityCreated, after the children have been committed and
     * switched.
     */
    private OnFrameCreatedListener onFrameCreatedListener;
    private OnListScrollListener onListScrollListener;
    private OnBottomBarVisibilityListener onBottomBarVisibilityListener;
    /**
     * One dismiss listener and one analytics listener are shared by all four popups.
     */
    private PopupWindow.OnDismissListener onDismissListener;
    private OnMenuGAListener<Object> onMenuGAListener;

    /**
     * Lets a caller run code once onActivityCreated has set up the child fragments and page state.
     */
    public interface OnFrameCreatedListener
    {
        void onCreated();
    }

    /**
     * Builds the shared popup dismiss and analytics listeners and keeps the scroll and bottom-bar
     * listeners passed in; the popups themselves are only created later in initWidget.
     */
    public MapSwitchFragment(OnListScrollListener onListScrollListener, OnBottomBarVisibilityListener onBottomBarVisibilityListener)
    {
        // Because every popup shares this listener, closing any one popup closes the others too
        // and clears the menu bar selection.
        onDismissListener = () -> {
            // 关闭菜单
            dismissAllMenu();
        };
        // Forwards a popup's selection as custom dimensions; the screen name is always taken from
        // shopFragment, whichever page is currently shown.
        onMenuGAListener = new OnMenuGAListener<Object>()
        {

            @Override
            public void onSelected(Object[] params)
            {
                // Null or empty params send nothing.
                if (params != null && params.length > 0) {
                    String screenName = GATreatUtils.getScreenName(shopFragment);
                    Map<Integer, String> paramsMap = GATreatUtils.getParams(params);
                    trackerCustomDimension(screenName, paramsMap);

                }
            }

        };

        this.onListScrollListener = onListScrollListener;
        this.onBottomBarVisibilityListener = onBottomBarVisibilityListener;
    }

    public void setOnFrameCreatedListener(OnFrameCreatedListener onFrameCreatedListener)
    {
        this.onFrameCreatedListener = onFrameCreatedListener;
    }

    /**
     * Prepares the next setup pass. With isReloadData it resets the stored records, stamps the
     * data-changed time, stores the product flag globally and restores the top menu labels.
     */
    public void switchChildFragment(int fragmentIndex, boolean isReloadData, boolean isShowProduct, ShopType shopType, FeatureAreaModel level2AreaForSpecialEditionModel, FeatureAreaModel level3AreaForSpecialEditionModel)
    {
        // 需要初始化移动
        super.setNeedInitMove(true);
        this.shopType = shopType;
        if (isReloadData) {
            MapDataApplication.resetRecords();
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            MapDataApplication.setShowProduct(isShowProduct);
            resetTopMenuStatus();
        }

        // 设定切换的Fragment
        childFragmentIndex = fragmentIndex;
        this.isReloadData = isReloadData;
        this.isShowProduct = isShowProduct;
        // Cleared first, so a call without feature areas drops the areas kept from an earlier
        // call.
        this.level2AreaForSpecialEditionModel = null;
        this.level3AreaForSpecialEditionModel = null;

        // A level-2 feature area turns off the initial map move and is copied field by field (id,
        // name, northeast and southwest bounds) into a MapPopularAreaModel; level 3 is copied only
        // when level 2 is present.
        if (level2AreaForSpecialEditionModel != null) {

            super.setNeedInitMove(false);

            this.level2AreaForSpecialEditionModel = new MapPopularAreaModel();
            this.level2AreaForSpecialEditionModel.setId(level2AreaForSpecialEditionModel.getFeatureAreaId());
            this.level2AreaForSpecialEditionModel.setName(level2AreaForSpecialEditionModel.getFeatureAreaName());
            this.level2AreaForSpecialEditionModel.setNortheastLat(level2AreaForSpecialEditionModel.getNortheastLat());
            this.level2AreaForSpecialEditionModel.setNortheastLng(level2AreaForSpecialEditionModel.getNortheastLng());
            this.level2AreaForSpecialEditionModel.setSouthwestLat(level2AreaForSpecialEditionModel.getSouthwestLat());
            this.level2AreaForSpecialEditionModel.setSouthwestLng(level2AreaForSpecialEditionModel.getSouthwestLng());

            if (level3AreaForSpecialEditionModel != null) {
                this.level3AreaForSpecialEditionModel = new MapPopularAreaModel();
                this.level3AreaForSpecialEditionModel.setId(level3AreaForSpecialEditionModel.getFeatureAreaId());
                this.level3AreaForSpecialEditionModel.setName(level3AreaForSpecialEditionModel.getFeatureAreaName());
                this.level3AreaForSpecialEditionModel.setNortheastLat(level3AreaForSpecialEditionModel.getNortheastLat());
                this.level3AreaForSpecialEditionModel.setNortheastLng(level3AreaForSpecialEditionModel.getNortheastLng());
                this.level3AreaForSpecialEditionModel.setSouthwestLat(level3AreaForSpecialEditionModel.getSouthwestLat());
                this.level3AreaForSpecialEditionModel.setSouthwestLng(level3AreaForSpecialEditionModel.getSouthwestLng());
            }

            // Starts the initial sort phase: while it is set and a level-2 area exists, a sort
            // pick in onMapSortSelectListener does not refresh; refreshShopData and refreshData
            // clear it.
            initSwitchSort = true;

        }

        // resetMenus later reads this global to preselect the sort menu.
        MapDataApplication.setSELECT_TYPE(shopType);
        // 强制重新定位
        setLocationType(fragmentIndex == SWITCH_MAP_FRAGMENT ? 2000 : 2001);
    }

    /**
     * Product-mode layout: the radio row shows on both list pages, the menu bar hides only on the
     * product list, and the switch button shows its map or list state.
     */
    private void setProductStatus()
    {
        shopOrCommodityLayout.setVisibility(childFragmentIndex == SWITCH_MAP_FRAGMENT ? View.GONE : View.VISIBLE);
        setTitleName();
        menuTitleView.setVisibility(childFragmentIndex == SWITCH_PRODUCT_LIST ? View.GONE : View.VISIBLE);

        if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
            mapSwitchButton.switch2Map();
        }
        else {
            mapSwitchButton.switch2List();
        }

    }

    /**
     * Page 0 gets the map title and pages 1 and 2 the shop title; does nothing before onAttach
     * sets context.
     */
    private void setTitleName()
    {
        if (context != null) {
            String title = context.getResources().getString(childFragmentIndex == SWITCH_MAP_FRAGMENT ? R.string.map_title_name_map : R.string.map_title_shop);
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
        }
    }

    public int getChildFragmentIndex()
    {
        return childFragmentIndex;
    }

    /**
     * 重置顶部菜单
     */
    private void resetTopMenuStatus()
    {
        // Before onAttach this does nothing, so the labels stay as they were. Otherwise it
        // restores the default labels, re-enables the rank, filter and switch controls and clears
        // the area, rank and filter selections; the sort popup is reset only in resetMenus.
        if (context == null) {
            return;
        }
        menuItemView1.setName(context.getResources().getString(R.string.map_menu_all_area));
        menuItemView2.setName(context.getResources().getString(R.string.map_menu_sort));
        rankMenuView.setName(context.getResources().getString(R.string.map_menu_rank_title));
        rankMenuView.setEnable(true);
        filterMenuView.setEnable(true);
        mapSwitchButton.setEnabled(true);

        if (areaMenuPopupWindow != null) {
            areaMenuPopupWindow.resetSelect();
        }
        if (rankMenuPopupWindow != null) {
            rankMenuPopupWindow.resetSelect();
        }
        if (filterMenuPopupWindow != null) {
            filterMenuPopupWindow.resetSelect();
        }

    }

    /***************** 根据Fragment显示隐藏元素 **************************/
    private void setAboutFragmentStatus()
    {
        // The search bar only shows on the map page.
        mapTopSearchLayout.setVisibility(childFragmentIndex == SWITCH_MAP_FRAGMENT ? View.VISIBLE : View.GONE);
        if (!isShowProduct) {
            setMapStatus();

        }
        else {
            setProductStatus();
        }
    }

    /**
     * Non-product layout: the menu bar is always visible and the radio row always hidden.
     */
    private void setMapStatus()
    {
        setTitleName();
        menuTitleView.setVisibility(View.VISIBLE);
        shopOrCommodityLayout.setVisibility(View.GONE);

        if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
            mapSwitchButton.switch2Map();
        }
        else {
            mapSwitchButton.switch2List();
        }
    }

    /**
     * Inflates with a null root and looks up the title, search container and search box directly,
     * then wires the search box's keyboard action and touch handling.
     */
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
    {
        View contentView = arg0.inflate(R.layout.map_switch_layout, null);
        titleTextView = (TextView) contentView.findViewById(R.id.titleTextView);
        searchLayout = (FrameLayout) contentView.findViewById(R.id.searchLayout);
        searchContentView = (EditText) contentView.findViewById(R.id.searchContentView);
        searchContentView.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // IME_NULL covers a hardware Enter, which arrives as both ACTION_DOWN and ACTION_UP;
            // only the down event, or the null event sent by the soft keyboard's search action,
            // runs the search, so one press searches once.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击键盘的搜索按钮
                    DeviceUtils.packupKeyboard(getActivity());
                    // No search runs on the shop list page or with an empty box; handled then
                    // stays false and the event is passed on.
                    if (childFragmentIndex != SWITCH_SHOP_FRAGMENT && !TextUtils.isEmpty(searchContentView.getText())) {
                        showLoading();
                        if (mapFragment != null) {
                            // Before searching, the globals mark the data as changed, skip
                            // fetching ads, clear the shown ads and switch to nearby mode, the
                            // same flags the location button sets.
                            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
                            MapDataApplication.NEED_GET_ADVERTISEMENT = false;
                            MapDataApplication.CLEAR_ADVERTISEMENT = true;
                            MapDataApplication.AREA_NEARBY = true;
                            mapFragment.searchAddress(searchContentView.getText().toString());

                            HashMap<Integer, String> paramsMap = new HashMap<>();
                            paramsMap.put(1, searchContentView.getText().toString());
                        }

                        handled = true;
                    }

                }
            }

            return handled;
        });

        // Returning false lets the EditText still take focus and place the cursor after the map's
        // shop popup is closed.
        searchContentView.setOnTouchListener((v, event) -> {
            // 关闭小弹出框
            mapFragment.closeShopPopWindow();
            return false;
        });

        return contentView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Runs the setup that switchChildFragment prepared: on a reload it swaps in new children and
     * resets the popup menus. In every case it then applies the page layout, shows the chosen
     * child and starts reading the location.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        waitDialog = new ProgressDialog(context);
        waitDialog.setCancelable(false);
        waitDialog.setMessage(context.getString(R.string.loading));

        // The back button appears only when a level-2 feature area was passed in.
        backImageView.setVisibility(level2AreaForSpecialEditionModel == null ? View.GONE : View.VISIBLE);

        if (isReloadData) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if (isShowProduct) {
                if (raltavanProductListFragment != null) {
                    transaction.remove(raltavanProductListFragment);
                }
                // The product list is created only when products are shown. Otherwise
                // raltavanProductListFragment keeps whatever it held before.
                raltavanProductListFragment = new RaltavanProductListFragment();
                transaction.add(R.id.id_content, raltavanProductListFragment);

                // 设置监听
                raltavanProductListFragment.setOnMapLoadingListener(onMapLoadingListener);
            }

            // Old children are removed in the same transaction that adds the new ones, so after
            // the commit the container holds one shop list and one map.
            if (shopFragment != null) {
                transaction.remove(shopFragment);
            }

            shopFragment = new MapShopListFragment();
            transaction.add(R.id.id_content, shopFragment);
            shopFragment.setOnMapMenuItemDataChangedListener(onMapMenuItemDataChangedListener);
            shopFragment.setOnMapLoadingListener(onMapLoadingListener);
            shopFragment.setOnListScrollListener(onListScrollListener);

            if (mapFragment != null) {
                transaction.remove(mapFragment);
            }

            // The factory gets the menu data listener so the map can report areas and categories
            // to the popups.
            mapFragment = MapFragmentFactory.getInstance(context, true, onMapMenuItemDataChangedListener);
            transaction.add(R.id.id_content, mapFragment);
            mapFragment.setOnMapLoadingListener(onMapLoadingListener);
            // Transactions commit in order, so the show/hide transaction in switchChild is applied
            // after these children are added.
            transaction.commit();

            resetMenus();
        }
        // 设置元素状态
        setAboutFragmentStatus();
        // 显示切换框
        switchChild();
        // 获取位置信息
        new Thread(() -> {
            // Runs on a background thread and fills raltaVanLocationModel, which the Japan checks
            // in widgetClick and onSwitchArea read.
            if (MapSwitchFragment.this.context != null) {
                raltaVanLocationModel = RaltaVanLocationUtil.get(MapSwitchFragment.this.context);
            }
        }).start();

        if (onFrameCreatedListener != null) {
            onFrameCreatedListener.onCreated();
        }
    }

    /**
     * Refreshes the map on page 0 or the shop list on page 1; on the product list, or when that
     * child is null, nothing is refreshed. Unlike refreshShopData it does not push the location
     * and zoom first.
     */
    private void refreshShopsData()
    {
        Log.d(MapSwitchFragment.class.getSimpleName(), "refreshShopsData()");
        if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
            if (mapFragment != null) {
                mapFragment.refresh();
                return;
            }
        }
        if (childFragmentIndex == SWITCH_SHOP_FRAGMENT) {
            if (shopFragment != null) {
                shopFragment.refresh();
            }
        }
    }

    /**
     * 弹出框初始化
     */
    private void resetMenus()
    {
        // Clears every popup selection, including custom sort picks, then preselects the sort menu
        // from the global shop type unless that is null or CUSTOM.
        if (areaMenuPopupWindow != null) {
            areaMenuPopupWindow.resetSelect();
        }
        if (sortMenuPopupWindow != null) {
            sortMenuPopupWindow.resetSelect();
            sortMenuPopupWindow.clearCustomSelectedItems();
        }
        if (rankMenuPopupWindow != null) {
            rankMenuPopupWindow.resetSelect();
        }
        if (filterMenuPopupWindow != null) {
            filterMenuPopupWindow.resetSelect();
        }
        ShopType selectType = MapDataApplication.getSELECT_TYPE();
        if (selectType != null && selectType != ShopType.CUSTOM) {
            if (sortMenuPopupWindow != null) {
                sortMenuPopupWindow.setSelectAllByShopType(selectType);
            }
        }
    }

    /**
     * 切换不同的Fragment
     */
    private void switchChild()
    {
        // Picks one child to show and two to hide from childFragmentIndex, for example index 1
        // shows shopFragment and hides mapFragment and the product list. An unknown index leaves
        // showFragment null, so no show/hide transaction runs.
        MapFragment showFragment = null;
        MapFragment hiddenFragment = null;
        MapFragment hiddenFragment2 = null;

        // 选择要显示的, 和要隐藏的
        switch (childFragmentIndex)
        {
            case SWITCH_MAP_FRAGMENT:

                showFragment = mapFragment;
                hiddenFragment = shopFragment;
                hiddenFragment2 = raltavanProductListFragment;
                break;
            case SWITCH_SHOP_FRAGMENT:

                showFragment = shopFragment;
                hiddenFragment = mapFragment;
                hiddenFragment2 = raltavanProductListFragment;
                break;
            case SWITCH_PRODUCT_LIST:
                showFragment = raltavanProductListFragment;
                hiddenFragment = shopFragment;
                hiddenFragment2 = mapFragment;
                break;
        }
        this.showFragment = showFragment;
        // The OR keeps a pending shop request: without a reload the flag stays as it was, so
        // switching pages never cancels a request still due.
        MapFragment.setNeedRequestShop(isReloadData || MapFragment.isNeedRequestShop());

        // 重新加载时, 预约或自定义类型需要请求预约数据
        MapFragment.setNeedRequestReservationShop(isReloadData ? shopType == ShopType.CUSTOM || shopType == ShopType.RESERVATION : MapFragment.isNeedRequestReservationShop());

        // INVISIBLE hides the search bar but keeps its space in the layout.
        if (showFragment != null && showFragment instanceof BDMapCouponsFragment) {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.INVISIBLE);
            }
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hidden children stay attached and keep their state; only their visibility changes.
        if (transaction != null && showFragment != null) {
            if (hiddenFragment != null) {
                transaction.hide(hiddenFragment);
            }
            if (hiddenFragment2 != null) {
                transaction.hide(hiddenFragment2);
            }
            transaction.show(showFragment).commit();
        }

        // 设置监听
        shopFragment.setOnListScrollListener(onListScrollListener);

        // Reservation sort entries are enabled only on the map page.
        if (sortMenuPopupWindow != null) {
            sortMenuPopupWindow.setEnableReservation(childFragmentIndex == SWITCH_MAP_FRAGMENT);
        }

        // While a level-2 area is set, the area menu gets the feature areas again on every switch.
        if (areaMenuPopupWindow != null && this.level2AreaForSpecialEditionModel != null) {
            areaMenuPopupWindow.setAreaForSpecialEditions(this.level2AreaForSpecialEditionModel, level3AreaForSpecialEditionModel);
        }

        if (showFragment != null) {
            showFragment.onGA();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 清空埋点数据
        MapDataApplication.AREA_FLAG = null;
        MapDataApplication.CATEGORY_FLAG = null;

        if (isReloadData) {
            isReloadData = false;

            // If the shop button was not yet checked, this fires onCheckedChanged with
            // isReloadData already false, so the layout and shown child are updated there too.
            if (isShowProduct && childFragmentIndex == SWITCH_SHOP_FRAGMENT) {
                shopRadioButton.setChecked(true);
            }
            // 显示加载中
            showLoading();

            startLocation();
            // After 10000 ms the handler moves to the Japan coordinate if the location has not
            // changed by then and a list page is shown.
            handler.sendEmptyMessageDelayed(0, 10000);
        }
        else if (mapFragment != null) {
            mapFragment.refreshMarkers();
        }

        if (mapFragment != null) {
            if (mapFragment instanceof BDMapCouponsFragment) {
                //优惠券，特惠，促销的时候才请求
                mapFragment.refreshMarkers();
                mapFragment.onResume();
            }
        }
    }

    /**
     * Closes the map's shop popup before pausing; only coupon-type maps get onPause forwarded,
     * matching the onResume call.
     */
    @Override
    public void onPause()
    {
        if (mapFragment != null) {
            // 关闭小弹出框
            mapFragment.closeShopPopWindow();

            if (mapFragment instanceof BDMapCouponsFragment) {
                //特惠、优惠券、推介选购销毁定位
                mapFragment.onPause();
            }
        }
        super.onPause();
    }

    /**
     * Dismisses the loading dialog so it is not left over the activity once the fragment stops.
     */
    @Override
    public void onStop()
    {
        dismissLoading();

        super.onStop();
    }

    /**
     * Creates the four popups after the views are bound, each with the shared dismiss and
     * analytics listeners; area, sort and rank are built against view, the filter popup against
     * menuTitleView.
     */
    @Override
    protected void initWidget(View parentView)
    {
        super.initWidget(parentView);

        // 区域
        areaMenuPopupWindow = new AreaMenuPopupWindow(getActivity(), view, onMapAreaSelectListener);
        areaMenuPopupWindow.setOnDismissListener(onDismissListener);
        areaMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);

        // 排序 / コストパフォーマンス / おすすめ
        sortMenuPopupWindow = new SortMenuPopupWindow(getActivity(), view, onMapSortSelectListener);
        sortMenuPopupWindow.setOnDismissListener(onDismissListener);
        sortMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);
        sortMenuPopupWindow.setOnCustomValueSetListener(onCustomValueSetListener);
        // Reservation entries start enabled; switchChild then limits them to the map page.
        sortMenuPopupWindow.setEnableReservation(true);

        // 可口度 / 清洁度 / 制服可爱 / 服务质量
        rankMenuPopupWindow = new RankMenuPopupWindow(getActivity(), view, onMenuRankSelectListener);
        rankMenuPopupWindow.setOnDismissListener(onDismissListener);
        rankMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);

        // 筛选
        filterMenuPopupWindow = new FilterMenuPopupWindow(getActivity(), menuTitleView);
        filterMenuPopupWindow.setOnMapFilterListener(onMapFilterListener);
        filterMenuPopupWindow.setOnDismissListener(onDismissListener);
        filterMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);

        menuTitleView.setOnItemClickListener(onItemClickListener);

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void widgetClick(View v)
    {
        DeviceUtils.packupKeyboard(getActivity());
        super.widgetClick(v);

        switch (v.getId())
        {
            case R.id.backImageView:
            // Both back ids clear the feature-to-map flag and close the whole host activity.
            case R.id.goBackBtn:
                // 关闭页面
                MapDataApplication.setIsFromFeature2Map(false);
                if (context != null) {
                    context.finish();
                }
                break;
            case R.id.clearSearchContentView:
                if (searchContentView != null) {
                    searchContentView.setText("");
                }
                break;
            case R.id.locationButton:
                // Clears any search text, switches the globals to nearby mode without fetching ads
                // and recentres on the user; the shown child then gets a nearby distance of 5000
                // with false, and a long toast appears when the location is outside Japan.
                if (searchContentView != null && !TextUtils.isEmpty(searchContentView.getText())) {
                    searchContentView.setText("");
                }
                MapDataApplication.NEED_GET_ADVERTISEMENT = false;
                MapDataApplication.CLEAR_ADVERTISEMENT = true;
                MapDataApplication.AREA_NEARBY = true;
                if (mapFragment != null) {
                    mapFragment.backMyLocation();

                    if (context != null && !GoogleMapUtil.inJapan(raltaVanLocationModel)) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.map_not_in_japan), Toast.LENGTH_LONG);
                    }
                    if (showFragment != null) {
                        MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
                        showFragment.setNearbyDistance(5000, false);
                    }
                }
                break;
            case R.id.mapSwitchButton:
                if (mapFragment != null) {
                    // 关闭小弹出框
                    mapFragment.closeShopPopWindow();
                }

                // Toggles only between map and shop list: 0 goes to 1, while 1 and 2 both go to 0.
                childFragmentIndex = childFragmentIndex == SWITCH_MAP_FRAGMENT ? SWITCH_SHOP_FRAGMENT : SWITCH_MAP_FRAGMENT;
                // 设置子Fragment的可见性
                setAboutFragmentStatus();

                switchChild();

                // In product mode the shop button is checked so the radio row matches the shop
                // list page.
                if (isShowProduct && childFragmentIndex == SWITCH_SHOP_FRAGMENT) {
                    shopRadioButton.setChecked(true);
                }

                // 显示底部按钮
                if (childFragmentIndex == SWITCH_MAP_FRAGMENT && onBottomBarVisibilityListener != null) {
                    onBottomBarVisibilityListener.show();
                }

                // 店铺地图切换后刷新数据
                refreshShopData();

                if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
                    tracker("/MAP/Shop-list/");
                }
                break;
            // Refresh clears the search, asks for ads again and drops the main area id before the
            // map reloads its shops.
            case R.id.refreshButton:
                if (searchContentView != null && !TextUtils.isEmpty(searchContentView.getText())) {
                    searchContentView.setText("");
                }
                //刷新时需要重新获取一下AD数据
                MapDataApplication.NEED_GET_ADVERTISEMENT = true;
                //刷新时AREAID重置一下
                MapDataApplication.MAIN_AREA_ID = null;

                if (mapFragment != null) {
                    MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
                    mapFragment.refreshShop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every tap closes all popups first; when show is false the tap only closes them.
     */
    private OnItemClickListener onItemClickListener = (item, show) -> {
        // 收起键盘
        DeviceUtils.packupKeyboard(getActivity());
        dismissAllMenu();
        if (show) {
            showMenu(item);
        }
    };

    /**
     * Item indices follow the menu bar order, 0 area, 1 sort, 2 rank and 3 filter; any other index
     * only recolours the anchor.
     */
    private void showMenu(int item)
    {
        view.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
        switch (item)
        {
            case 0:
                areaMenuPopupWindow.show(view);
                break;
            case 1:
                sortMenuPopupWindow.show(view);
                break;
            case 2:
                rankMenuPopupWindow.show(view);
                break;
            case 3:
                filterMenuPopupWindow.show(view);
                break;
        }
    }

    /**
     * Needs all four popups from initWidget. Restores the divider colour, closes any open popup
     * and clears the menu bar selection.
     */
    private void dismissAllMenu()
    {
        view.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
        if (areaMenuPopupWindow.isShowing()) {
            areaMenuPopupWindow.dismiss();
        }
        if (sortMenuPopupWindow.isShowing()) {
            sortMenuPopupWindow.dismiss();
        }
        if (rankMenuPopupWindow.isShowing()) {
            rankMenuPopupWindow.dismiss();
        }
        if (filterMenuPopupWindow.isShowing()) {
            filterMenuPopupWindow.dismiss();
        }
        menuTitleView.setAllUnSelect();
    }

    /**
     * Stores the current location in the globals as floats, and refreshes the shown child only
     * when a range was given.
     */
    @Override
    protected void initShowMap(RangeRectF rangeRectF, int zoom)
    {
        Log.d(MapSwitchFragment.class.getSimpleName(), "initShowMap()");

        MapDataApplication.MY_LOCATION_LAT = myLocationLat.floatValue();
        MapDataApplication.MY_LOCATION_LNG = myLocationLng.floatValue();
        if (showFragment != null && rangeRectF != null) {
            refreshShopData();
        }

    }

    /*
     * 以当前位置和缩放级别刷新显示页面的数据
     */
    public void refreshShopData()
    {
        // Pushes the stored location (as strings) and this.zoom into the shown child and refreshes
        // it, then ends the initial sort phase. It does not stamp SHOP_DATA_CHANGED_TIME; callers
        // that change the query stamp it first.
        Log.d(MapSwitchFragment.class.getSimpleName(), "refreshShopData()");
        if (showFragment == null) {
            return;
        }
        showFragment.setCurrentLat(String.valueOf(MapDataApplication.MY_LOCATION_LAT));
        showFragment.setCurrentLong(String.valueOf(MapDataApplication.MY_LOCATION_LNG));
        showFragment.setZoom(this.zoom);
        showFragment.refresh();

        initSwitchSort = false;

    }

    /*
     * 重新初始化界面方法.包括切换模式之后的.地图店面的全部更新 直接切换为特价过来时，不会touchmap，所以经纬度，中心点变化就不会改变，不会更新商品
     */
    public void refreshData()
    {
        // Like refreshShopData, but stamps SHOP_DATA_CHANGED_TIME itself and, when the global type
        // is BUY, clears the product list's loaded state and runs its onResume again.
        Log.d(MapSwitchFragment.class.getSimpleName(), "refreshShopData()");
        if (showFragment == null) {
            return;
        }
        showFragment.setCurrentLat(String.valueOf(MapDataApplication.MY_LOCATION_LAT));
        showFragment.setCurrentLong(String.valueOf(MapDataApplication.MY_LOCATION_LNG));
        showFragment.setZoom(this.zoom);

        MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();

        showFragment.refresh();

        // 地图下 第二次切入 无法设定 isloadedData 问题
        if (raltavanProductListFragment != null && MapDataApplication.getSELECT_TYPE() == ShopType.BUY) {
            raltavanProductListFragment.setLoadedData(false);
            raltavanProductListFragment.onResume();
        }
        initSwitchSort = false;

    }

    /**
     * 显示处理中
     */
    public void showLoading()
    {
        // Skipped before the dialog exists or when the fragment has no context, and never shown
        // twice.
        if (waitDialog != null) {
            if (!waitDialog.isShowing() && getContext() != null) {
                waitDialog.show();
            }
        }
    }

    /**
     * 隐藏处理中
     */
    public void dismissLoading()
    {
        // Any exception from dismiss is caught and printed, so callers in onStop and the loading
        // listener do not fail here.
        try {
            if (waitDialog != null) {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    ///////////////// 地图不同的切换 ///////////////////////////

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1)
    {
        // Acts only in product mode: the commodity button selects the product list and the shop
        // button the shop list. While isReloadData is still true only the index changes and the
        // layout is left alone.
        if (!isShowProduct) {
            return;
        }
        switch (arg1)
        {
            case R.id.commodityRadioButton:
                childFragmentIndex = SWITCH_PRODUCT_LIST;
                break;
            case R.id.shopRadioButton:
                childFragmentIndex = SWITCH_SHOP_FRAGMENT;
                break;
        }

        if (!isReloadData) {
            setAboutFragmentStatus();
            switchChild();
        }
    }

    ///////////////// 异步事件监听 ///////////////////////////

    @Override
    protected void moveMapShowArea(float clickLat, float clickLng)
    {
        // Forwards the tapped coordinate to the shown child; does nothing before switchChild has
        // set one.
        if (showFragment != null) {
            showFragment.moveShow(clickLat, clickLng);
        }
    }

    /**
     * 隐藏地图切换按钮
     */
    public void hiddenSwitchButton(boolean hidden)
    {
        if (mapSwitchButton != null) {
            mapSwitchButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏商品切换按钮
     */
    public void hiddenCommoditySwitchLayout(boolean hidden)
    {
        if (shopOrCommodityLayout != null) {
            shopOrCommodityLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 隐藏菜单
     */
    public void hiddenMenu(boolean hidden)
    {
        if (menuTitleView != null) {
            menuTitleView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 初始化时切换排序的标志
     */
    private boolean initSwitchSort = false;

    /**
     * Created on the thread that builds the fragment, so messages run on that thread; only what 0
     * is handled.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // The check runs when the message arrives, 10 seconds after location started,
                    // and never on the map page.
                    if (!isGoogleLocationisChanged && childFragmentIndex != SWITCH_MAP_FRAGMENT) { // 如果子店铺打开
                        initMoveJapanCoordinate();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by all children, so any of them can show or hide the one loading dialog.
     */
    private OnMapLoadingListener onMapLoadingListener = new OnMapLoadingListener()
    {

        @Override
        public void onStop()
        {
            // 取消提示
            dismissLoading();
        }

        @Override
        public void onStart()
        {
            // 显示提示
            showLoading();
        }

    };

    /**
     * Each area update rebuilds the area popup from scratch, popular areas first and then child
     * areas; category updates replace the sort popup's data.
     */
    private OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener = new OnMapMenuItemDataChangedListener()
    {
        @Override
        public void onAreaChanged(List<MapPopularAreaModel> areaModelList, List<MapAreaModel> areaChildModelList)
        {
            if (areaMenuPopupWindow != null) {
                areaMenuPopupWindow.clear();
                areaMenuPopupWindow.addPoplarAreas(areaModelList);
                areaMenuPopupWindow.addAreas(areaChildModelList);
            }
        }

        @Override
        public void onCategorieChanged(List<MapCategoriesModel> categories)
        {
            if (sortMenuPopupWindow != null) {
                sortMenuPopupWindow.setData(categories);
            }
        }
    };

    /**
     * Last reservation choice from the sort menu; the filter listener applies it to MapFragment
     * again when filters change.
     */
    private boolean needRequestReservationShop = true;

    /**
     * 地区选择监听
     */
    private OnMapAreaSelectListener onMapAreaSelectListener = new OnMapAreaSelectListener()
    {
        // A null area means the nearby choice: ads are not fetched and are cleared. A real area
        // enables ad fetching; MAIN_AREA_ID is set for a MapAreaModel, cleared for a
        // MapPopularAreaModel and left unchanged for other types.
        @Override
        public void onMainAreaChanged(BaseMapAreaTypeModel areaModel)
        {

            if (areaModel == null) {
                // 重新取得My位置
                MapDataApplication.AREA_NEARBY = true;
                MapDataApplication.NEED_GET_ADVERTISEMENT = false;
                // 清除广告
                MapDataApplication.CLEAR_ADVERTISEMENT = true;

            }
            else {
                MapDataApplication.NEED_GET_ADVERTISEMENT = true;
                MapDataApplication.AREA_NEARBY = false;

                if (areaModel instanceof MapAreaModel) {
                    MapDataApplication.MAIN_AREA_ID = areaModel.getId();
                }
                else if (areaModel instanceof MapPopularAreaModel) {
                    MapDataApplication.MAIN_AREA_ID = null;
                }
            }
        }

        // Records the area, labels the first menu item, closes the menus and clears the search
        // before reloading.
        @Override
        public void onSwitchArea(BaseMapAreaTypeModel result, BaseMapAreaTypeModel parent, boolean isParent)
        {

            // 重新获取店铺数据
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();

            MapDataApplication.setAREA_RECORD_MODEL(result);
            // A parent pick is labelled with the parent's name plus the "all" suffix string; any
            // other pick uses the area's own name.
            menuItemView1.setName(isParent && parent != null ? parent.getName() + context.getResources().getString(R.string.map_menu_all) : result.getName());
            dismissAllMenu();

            if (searchContentView != null) {
                searchContentView.setText("");
            }
            try {
                // A nearby pick parses getGpsDistance as an int, so "3000" gives 3000 for the
                // circle; a parse failure is caught below, after the label and menus are already
                // updated.
                if (result instanceof MapNearbyModel) {
                    int distance = Integer.valueOf(result.getGpsDistance());
                    if (showFragment != null) {
                        showFragment.setNearbyDistance(distance, true);
                    }
                    // 是否在日本
                    if (context != null && !GoogleMapUtil.inJapan(raltaVanLocationModel)) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.map_not_in_japan), Toast.LENGTH_LONG);
                    }
                }
                else {
                    // Any other area clears the nearby circle and refreshes at the current
                    // location.
                    if (showFragment != null) {
                        showFragment.clearNearbyCircle();
                        // 现时点位置不变, 再次请求
                        refreshShopData();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 排序方式选择监听
     */
    private OnMapSortSelectListener onMapSortSelectListener = new OnMapSortSelectListener()
    {

        // A top-level sort change only turns ad fetching back on; the query itself changes in
        // onSelected.
        @Override
        public void onMainSortChanged(MenuItemModel newSort)
        {
            MapDataApplication.NEED_GET_ADVERTISEMENT = true;
        }

        // Any category pick sets the global type to CUSTOM and drops custom picks. Id "-100" with
        // no parent labels the item "all" and turns reservation requests on; every other pick uses
        // the parent-plus-all or category label and turns them off. Both branches change the
        // MapFragment flags only when a child is shown.
        @Override
        public void onSelected(MapCategoriesModel categories, MapCategoriesModel parent, boolean isParent)
        {
            // 设置最新选项的更新时间
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            MapDataApplication.setSELECT_TYPE(ShopType.CUSTOM);

            if (sortMenuPopupWindow != null) {
                sortMenuPopupWindow.clearCustomSelectedItems();
            }
            // 默认从预约过来 or 主动选择精选
            if ("-100".equals(categories.getCategoryId()) && parent == null) {
                menuItemView2.setName(context.getResources().getString(R.string.map_menu_all));
                // 精选数据:
                if (showFragment != null) {
                    needRequestReservationShop = true;
                    MapFragment.setNeedRequestReservationShop(needRequestReservationShop);
                    MapFragment.setNeedRequestShop(true);
                }
            }
            else {
                menuItemView2.setName(isParent && parent != null ? parent.getName() + context.getResources().getString(R.string.map_menu_all) : categories.getName());
                // 精选数据:
                if (showFragment != null) {
                    needRequestReservationShop = false;
                    MapFragment.setNeedRequestReservationShop(needRequestReservationShop);
                    MapFragment.setNeedRequestShop(true);
                }
            }
            dismissAllMenu();
            // 参数初始化,重新加载这一页的信息.并且show出来
            if (level2AreaForSpecialEditionModel != null && initSwitchSort) {// 进入时初始化效果,这个时候使用默认判断方式
            }
            else {// 正常的shop效果,当发现今天没有的时候,需要触发
                // Reached unless the initial sort phase is on with a level-2 area set; in that
                // case no refresh is made.
                refreshShopsData();
            }
        }
    };

    /**
     * 更改自定义外观的显示内容
     */
    private OnCustomValueSetListener onCustomValueSetListener = new OnCustomValueSetListener()
    {
        @Override
        public void onSet(String text)
        {
            // A null text clears the label instead of passing null.
            menuItemView2.setName(text == null ? "" : text);
        }
    };

    /**
     * Feature数据的Level2
     */
    private MapPopularAreaModel level2AreaForSpecialEditionModel;

    /**
     * Feature数据的Level3
     */
    private MapPopularAreaModel level3AreaForSpecialEditionModel;

    /**
     * 排名菜单
     */
    private OnMenuRankSelectListener onMenuRankSelectListener = new OnMenuRankSelectListener()
    {
        // Stores the rank's tempId as the global sort flag before refreshing the map or shop list.
        @Override
        public void onSelected(MenuItemModel model)
        {
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            rankMenuView.setName(model.getName());
            dismissAllMenu();
            MapDataApplication.setSortFlag(model.getTempId());
            refreshShopsData();
        }
    };

    private OnMapFilterListener onMapFilterListener = new OnMapFilterListener()
    {
        // Stores the picked filters, applies the reservation choice from the sort menu again and
        // refreshes the map or shop list.
        @Override
        public void onSelected(List<MenuItemModel> models)
        {
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            MapDataApplication.setFILTER_RECORD_MODELS(models);
            MapFragment.setNeedRequestReservationShop(needRequestReservationShop);
            refreshShopsData();
        }

        // Only clears the stored filters; no refresh runs until the next selection.
        @Override
        public void onReset()
        {
            MapDataApplication.resetFilters();
        }
    };

}
