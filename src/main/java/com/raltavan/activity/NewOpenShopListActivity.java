/*
 * Shows a paged list of newly opened shops that the user narrows with three drop-down menus for
 * area, category and filters. Each menu popup reports its choice through a listener. The listener
 * relabels the menu bar, resets paging and asks the inherited loader for shops, either by map
 * rectangle or by the current category and filter state. Results come back through
 * onShopDataChanged, which shows either the list or an empty or error view. That method merges any
 * cached recommendation block into the first page and decides whether more pages can be pulled.
 * The popups are created in initData, so every menu callback assumes initData has already run.
 */
package com.raltavan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMapFilterListener;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.views.AreaMenuPopupWindow;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.FilterMenuPopupWindow;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.SortMenuPopupWindow;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 新开店
 */
public class NewOpenShopListActivity extends LocationShopDataActivity
{
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    @BindView(id = R.id.areaMenuItemView)
    private MenuItemView areaMenuItemView;

    @BindView(id = R.id.sortMenuItemView)
    private MenuItemView sortMenuItemView;

    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;

    @BindView(id = R.id.view)
    private View view;

    @BindView(id = R.id.kjListView)
    private KJListView shopListView;

    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;

    private AreaMenuPopupWindow areaMenuPopupWindow;

    private SortMenuPopupWindow sortMenuPopupWindow;

    private FilterMenuPopupWindow filterMenuPopupWindow;

    private ShopDetailAdapter shopDetailAdapter;

    /**
     * 查询本地店铺的长方形范围
     */
    private RangeRectF dataRectangleRectF;

    /**
     * Feature passed in by the starting intent; only used to send a read log in onCreate.
     */
    private Feature feature;

    private ProgressDialog loadingDialog;

    /**
     * Holds at most one element, the whole recommendation list as a single entry, so the adapter
     * receives it as one row object ahead of the shops.
     */
    private List<Object> recommendDatas;

    /**
     * Closes every popup before anything else, so at most one menu is open through this path; v is
     * the tapped title index, and a tap that deselects a title just leaves everything closed.
     */
    private OnItemClickListener onItemClickListener = ((v, isSelect) -> {
        dismissAllMenu();

        if (isSelect)
        {
            showMenu(v);
        }
    });

    /**
     * Index 0 opens the area menu, 1 the category menu and 2 the filter menu, all anchored to the
     * bar view; any other index only darkens the bar background.
     */
    private void showMenu(int index)
    {
        // 显示遮盖背景
        view.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);

        switch (index)
        {
            // 地区
            case 0:
                areaMenuPopupWindow.show(view);
                break;
            // 分类
            case 1:
                sortMenuPopupWindow.show(view);
                break;
            // 筛选
            case 2:
                filterMenuPopupWindow.show(view);
                break;
            default:
                break;
        }
    }

    /**
     * 监听该listener ，需要暂时取消遮盖背景
     */
    private PopupWindow.OnDismissListener onDismissListener = this::dismissAllMenu;

    /**
     * Every popup also calls this on dismissal through onDismissListener, so dismissing one here
     * calls back in once more; that nested pass finds nothing showing and returns after resetting
     * the background and titles.
     */
    private void dismissAllMenu()
    {
        // 取消遮盖背景
        view.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);

        // 如果正在显示，隐藏
        if (areaMenuPopupWindow.isShowing())
        {
            areaMenuPopupWindow.dismiss();
        }

        if (sortMenuPopupWindow.isShowing())
        {
            sortMenuPopupWindow.dismiss();
        }

        if (filterMenuPopupWindow.isShowing())
        {
            filterMenuPopupWindow.dismiss();
        }

        menuTitleView.setAllUnSelect();
    }

    /**
     * 菜单数据改变的回调接口
     */
    private OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener = new OnMapMenuItemDataChangedListener()
    {
        // Popups created in initData may not exist yet when data first arrives, so updates before
        // then are dropped.
        @Override
        public void onAreaChanged(List<MapPopularAreaModel> popularAreas, List<MapAreaModel> areas)
        {
            // 地区
            if (areaMenuPopupWindow != null)
            {
                areaMenuPopupWindow.clear();
                areaMenuPopupWindow.addPoplarAreas(popularAreas);
                areaMenuPopupWindow.addAreas(areas);
            }
        }

        @Override
        public void onCategorieChanged(List<MapCategoriesModel> categories)
        {
            // 分类
            if (sortMenuPopupWindow != null)
            {
                sortMenuPopupWindow.setData(categories);
            }
        }
    };

    /**
     * 地区选择监听器
     */
    private OnMapAreaSelectListener onMapAreaSelectListener = new OnMapAreaSelectListener()
    {
        // A null choice turns off the advertisement fetch. A MapAreaModel stores its own id as
        // MAIN_AREA_ID. A popular-area model stores "0" only when its id is "popularByAll", and
        // null otherwise. Any other subtype keeps the earlier MAIN_AREA_ID.
        @Override
        public void onMainAreaChanged(BaseMapAreaTypeModel mainAreaModel)
        {
            if (mainAreaModel == null)
            {
                NEED_GET_ADVERTISEMENT = false;
            }
            else
            {
                NEED_GET_ADVERTISEMENT = true;
                if (mainAreaModel instanceof MapAreaModel)
                {
                    MAIN_AREA_ID = mainAreaModel != null ? mainAreaModel.getId() : null;
                }
                else if (mainAreaModel instanceof MapPopularAreaModel)
                {
                    MAIN_AREA_ID = "popularByAll".equals(mainAreaModel.getId()) ? "0" : null;
                }
            }
        }

        @Override
        public void onSwitchArea(BaseMapAreaTypeModel areaModel, BaseMapAreaTypeModel parentAreaModel, boolean isAll)
        {
            // 分页参加重置
            resetPageParams();
            
            // The chosen area is recorded before loading so the inherited query uses it.
            setAREA_RECORD_MODEL(areaModel);
            
            // For an "all" choice with a parent, the label is the parent's name plus the localized
            // "all" suffix; otherwise it is the chosen area's own name.
            areaMenuItemView.setName(isAll && parentAreaModel != null
                    ? parentAreaModel.getName() + getResources().getString(R.string.map_menu_all)
                    : areaModel.getName());

            // 选择菜单数据后，需要设置菜单title
            dismissAllMenu();

            try
            {
                /**如果点击了附近*/
                if (areaModel instanceof MapNearbyModel)
                {
                    // Nearby searches use a GPS distance instead of a rectangle; the current
                    // device location must be in Japan, otherwise the list is replaced by a
                    // no-result view and nothing is loaded.
                    distance = areaModel.getGpsDistance();
                    //如果查询范围不在日本国内显示Toast，不进行查询
                    if (!GoogleMapUtil.inJapan(RaltaVanLocationUtil.get(NewOpenShopListActivity.this)))
                    {
                        emptyMessageView.showAndHold(shopListView);
                        emptyMessageView.setType(EmptyMessageView.Type.NoSearchResult);
                        Toast.makeText(NewOpenShopListActivity.this, getResources().getString(R.string.map_not_in_japan),
                                Toast.LENGTH_SHORT).show();
                    } else
                    {
                        //如果查询范围在日本国内，重新加载店铺数据
                        onRectangleChanged(null);
                    }
                } else
                {
                    distance = null;
                    // Arguments go southwest longitude, northeast latitude, northeast longitude,
                    // southwest latitude; the rectangle is kept so the network-error retry can
                    // reload the same area.
                    dataRectangleRectF = new RangeRectF(areaModel.getSouthwestLng(), areaModel.getNortheastLat(),
                            areaModel.getNortheastLng(), areaModel.getSouthwestLat());
                    onRectangleChanged(dataRectangleRectF);
                }
            } catch (Exception e)
            {
                // Any exception during the switch, such as a missing location, shows the same
                // not-in-Japan toast and loads nothing.
                Toast.makeText(NewOpenShopListActivity.this, getResources().getString(R.string.map_not_in_japan),
                        Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * 分类选择监听器
     */
    private OnMapSortSelectListener onMapSortSelectListener = new OnMapSortSelectListener()
    {
        @Override
        public void onMainSortChanged(MenuItemModel mainSortModel)
        {
            NEED_GET_ADVERTISEMENT = true;
        }

        @Override
        public void onSelected(MapCategoriesModel categorieModel, MapCategoriesModel parentCategorieModel,
                boolean isAll)
        {
            // Same labelling rule as the area menu: parent name plus the "all" suffix, or the
            // chosen category's name.
            sortMenuItemView.setName(isAll && parentCategorieModel != null
                    ? parentCategorieModel.getName() + getResources().getString(R.string.map_menu_all)
                    : categorieModel.getName());

            NewOpenShopListActivity.this.dismissAllMenu();

            // 加载店铺
            showLoading();
            // 分页参加重置
            resetPageParams();
            // The current pageNo is passed and the field then advances by one, so a later
            // load-more asks for the following page.
            getShops(pageNo++, pageLen);
        }
    };

    /**
     * 筛选数据选择监听器
     */
    private OnMapFilterListener onMapFilterListener = new OnMapFilterListener()
    {
        @Override
        public void onSelected(List<MenuItemModel> filterModels)
        {
            // The filter choice is stored before the reload so the request includes it.
            setFILTER_RECORD_MODELS(filterModels);
            // 加载店铺
            showLoading();
            // 分页参加重置
            resetPageParams();
            getShops(pageNo++, pageLen);
        }

        /**
         * 重置之前已经选择的数据
         */
        @Override
        public void onReset()
        {
            resetFilters();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 发送统计页面
        ArrayList gaModels = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (gaModels != null && !gaModels.isEmpty())
        {
            // Each GAModel is reported on its own thread; the screen name is the base name with
            // each parameter appended after a slash, e.g. "Top" with ["a","b"] becomes "Top/a/b".
            for (GAModel gaModel : (ArrayList<GAModel>) gaModels)
            {
                new Thread(() ->
                {
                    StringBuilder screenName = new StringBuilder(gaModel.getScreenName());
                    List params = gaModel.getParams();
                    if (params != null && !params.isEmpty())
                    {
                        for (String param : (List<String>) params)
                        {
                            screenName.append("/");
                            screenName.append(param);
                        }
                    }
                    tracker(screenName.toString());
                }).start();
            }
        }

        // 记录特辑阅读日志
        feature = (Feature) getIntent().getSerializableExtra(Feature.class.getSimpleName());
        if (feature != null)
        {
            // Logs the read with the feature id and the current login token on a background
            // thread.
            new SaveFeatureReadLogThread(aty, String.valueOf(feature.getFeatureId()), App.getInstance().getToken())
                    .start();
        }
    }

    @Override
    protected void setContent()
    {
        setContentView(R.layout.activity_special_shop_info_list);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        // 为map菜单设置data改变的监听器
        setOnMapMenuItemDataChangedListener(onMapMenuItemDataChangedListener);

        // The dialog is created only once even if initWidget runs again.
        if (loadingDialog == null)
        {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(getResources().getString(R.string.loading));
    }

    @Override
    protected void initData()
    {
        super.initData();
        titleBarView.setTitle(getResources().getString(R.string.top_new_shop));
        titleBarView.setBackButton();
        titleBarView.setShareButton();
        titleBarView.setListener(titleBarListener);

        areaMenuPopupWindow = new AreaMenuPopupWindow(this, view, onMapAreaSelectListener);
        areaMenuPopupWindow.setOnDismissListener(onDismissListener);
        sortMenuPopupWindow = new SortMenuPopupWindow(this, view, onMapSortSelectListener);
        // Reservation filtering is turned off in the category menu for this screen.
        sortMenuPopupWindow.setEnableReservation(false);
        sortMenuPopupWindow.setOnDismissListener(onDismissListener);
        filterMenuPopupWindow = new FilterMenuPopupWindow(this, view);
        filterMenuPopupWindow.setOnMapFilterListener(onMapFilterListener);
        filterMenuPopupWindow.setOnDismissListener(onDismissListener);

        menuTitleView.setOnItemClickListener(onItemClickListener);

        // Pull-to-refresh starts again from the reset page; pull-up loads the next page using the
        // advanced pageNo.
        shopListView.setPullLoadEnable(true);
        shopListView.setPullRefreshEnable(true);
        shopListView.setKJListViewListener(new KJListView.KJListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // 分页参加重置
                resetPageParams();
                getShops(pageNo++, pageLen);
            }

            @Override
            public void onLoadMore()
            {
                getShops(pageNo++, pageLen);
            }
        });

        shopDetailAdapter = new ShopDetailAdapter(this, null);
        // 设置listView adapter
        shopListView.setAdapter(shopDetailAdapter);
    }

    @Override
    protected void onRectangleChanged(RangeRectF rangeRectF)
    {
        // 加载店铺
        showLoading();
        // 分页参加重置
        resetPageParams();
        // A null rectangle comes from the nearby choice; the loader is then given no rectangle,
        // while distance was set by the caller.
        getShops(rangeRectF, true, pageNo++, pageLen);
    }

    @Override
    protected void onShopDataChanged(boolean isSuccess, List<Shop> shops, boolean isScroll)
    {
        // This first pass only handles placeholders for a reset load: success shows a no-result
        // view and failure shows a retryable network-error view. A later step swaps in the list
        // when rows arrive, so an empty reset result ends with the no-result view still visible.
        if (isSuccess)
        {
            if (!isScroll)
            {
                if (needReset)
                {
                    emptyMessageView.showAndHold(shopListView);
                    emptyMessageView.setType(EmptyMessageView.Type.NoSearchResult);

                    if (loadingDialog != null && loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                }
            }
        } else
        {
            if (needReset)
            {
                //加载失败显示空页面
                emptyMessageView.showAndHold(shopListView, menuTitleView);
                emptyMessageView.setType(EmptyMessageView.Type.NetworkError);
                // The retry only fires when a network is available, and it reloads the last stored
                // rectangle.
                emptyMessageView.setOnClickListener(view ->
                {
                    if (NetworkUtils.isNetworkAvailable(this))
                    {
                        //重新加载店铺数据
                        onRectangleChanged(dataRectangleRectF);
                    }
                });

                if (loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
            }
        }

        //判断shops集合是否有数据
        boolean isShowList = shops != null && shops.size() > 0;

        //如果成功获取数据（true）
        if (isSuccess)
        {
            //shopData初始化
            if (shopData == null)
            {
                shopData = new ArrayList<Object>();
            }
            //如果需要清除就清除shopData集合，重置为false
            if (needReset)
            {
                shopData.clear();
                needReset = false;
            }

            if (isShowList)
            {
                emptyMessageView.holdAndShow(shopListView, menuTitleView);

                // The recommendation block is inserted only while pageNo is at most 1 and a block
                // is cached, keeping it out of appended pages.
                if (pageNo <= 1 && recommendDatas != null && recommendDatas.size() > 0)
                {
                    //将推荐数据加入shopData
                    shopData.addAll(recommendDatas);
                }

                //将非推荐数据（只有店铺数据）加入shopData
                shopData.addAll(shops);

                shopDetailAdapter.setDataList(shopData);
                //设置地区标识
                shopDetailAdapter.setAreaFlag(AREA_FLAG);
                shopDetailAdapter.setCategoryFlag(CATEGORY_FLAG);
                shopDetailAdapter.notifyDataSetChanged();

                shopListView.stopRefreshData();
                shopListView.stopLoadMore();
                shopListView.setPullRefreshEnable(true);
                // A full page of 20 enables pulling for more; e.g. 20 rows keeps load-more on, 13
                // rows turns it off.
                shopListView.setPullLoadEnable(shops.size() == 20);
            } else
            {
                shopListView.stopRefreshData();
                shopListView.stopLoadMore();
                shopListView.setPullLoadEnable(false);
            }
        }
        // 没有加载成功
        else
        {
            shopListView.stopRefreshData();
            shopListView.stopLoadMore();
            // 页面-1
            pageNo = pageNo > 0 ? pageNo - 1 : 0;
        }

        dismissLoading();
    }

    @Override
    protected void onRecommendDataChanged(List<ShopRecommendModel> shopRecommendModels)
    {
        if (recommendDatas == null)
        {
            recommendDatas = new ArrayList<Object>();
        }
        // Cleared on each update so an empty or null list leaves no stale block behind.
        recommendDatas.clear();

        if (shopRecommendModels != null && shopRecommendModels.size() > 0)
        {
            // The list is added as one element, not item by item.
            recommendDatas.add(shopRecommendModels);
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    private TitleBarView.TitleBarListener titleBarListener = new TitleBarView.TitleBarListener()
    {
        @Override
        public void onClickTextViewButton()
        {

        }

        @Override
        public void onClickSaveButton()
        {

        }
        @Override
        public void onClickShareButton()
        {
            // Mail and social texts are built from the shared feature templates with no specific
            // feature passed.
            MyNaviOnekeyShare navi = new MyNaviOnekeyShare();
            navi.setmShareMailTitle(ShareTextUtils.getFeatureMailTitle(aty));
            navi.setmShareMailText(ShareTextUtils.getFeatureMailContent(aty, null));
            navi.setmShareSnsTitle(ShareTextUtils.getFeatureSnsTitle(aty));
            navi.setmShareSnsText(ShareTextUtils.getFeatureSnsContent(aty, null));
            navi.showShare(NewOpenShopListActivity.this);
        }

        @Override
        public void onClickBackButton()
        {

        }
    };
    
    @Override
    protected void changeFragment(BaseFragment fragment)
    {

    }

    @Override
    protected void onDestroy()
    {
        //当此activity执行ondestroy方法时，程序自动重新启动
		if (isFinishing() && KJActivityManager.create().getCount() == 1) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        View shareButton = titleBarView.getShareButton();
        if (shareButton != null)
        {
            // Sharing is offered only if a network is available when the screen resumes.
            shareButton.setVisibility(NetworkUtils.isNetworkAvailable(this) ? View.VISIBLE : View.GONE);
        }
    }

    //显示loadingDialog
    private void showLoading()
    {
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    //dismis loadingDialog
    private void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

}
