/*
 * Shows paged search results for either shops or products, picked by the SearchTypeKey extra (1
 * for shops, any other value for products). Each page is fetched on a worker thread, which builds
 * a query condition from the intent extras and hands it to SearchLogic. SearchLogic was built with
 * this activity, which implements IDataLaunch, so replies come back through launchData or
 * launchDataError. Those methods append the page on the UI thread and then post a message to
 * loadMoreHandler. The handler dismisses the progress dialog, refreshes the adapter, decides
 * whether pull-to-load stays enabled, and switches between the list and the empty-state image.
 */
package com.raltavan.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.SearchLogic;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 搜索结果画面
 * 
 * @ClassName: SearchResultActivity
 * 
 */
public class SearchResultActivity extends RaltavanBaseActivity implements IDataLaunch {

    /**
     * 搜索结果的店铺列表
     */
    private List<Shop>                  shops;

    /**
     * 搜索结果的商品列表
     */
    private List<Product>               products;

    /**
     * 商品Adapter
     */
    private ProductDetailAdapter        prAdapter;

    /**
     * 商铺Adapter
     */
    private ShopDetailAdapter           daShops;

    /**
     * 页面Title栏标题
     */
    @BindView(id = R.id.tbv_search_result_title)
    private TitleBarView                title;

    /**
     * 商家或优惠券列表
     */
    @BindView(id = R.id.lv_search_result)
    private KJListView                  lvShops;

    /**
     * 没有记录
     */
    @BindView(id = R.id.emptyView)
    private NoDataImageView             emptyView;

    /**
     * 检索类型(1：检索商铺，2：检索商品(优惠券)
     */
    private int                         searchType;

    /**
     * 搜索历史数据插入标志 (0：未插入 1：已插入)
     */
    private int                         searchHistoryInsertFlag = 0;

    /**
     * LoadData Hanlder 读取完成
     */
    private final static int            HANDLER_LOAD_FINISH     = 0;

    /**
     * LoadDataHandler 读取异常
     */
    private final static int            HANDLER_LOAD_ERROR      = 1;

    /**
     * LoadDataHandler 读取完成 没有更多
     */
    private final static int            HANDLER_LOAD_FINISH_NOMORE = 2;

    /**
     * 每页最大数目
     */
    private final static int            ITEM_MAX_PER_PAGE       = 10;

    /**
     * Activity 引用
     */
    private SearchResultActivity        self;

    /**
     * ProgressDialog
     */
    private Dialog                      progressDialog;

    /**
     * 资源管理
     */
    private App                         app;

    /**
     * 后台逻辑
     */
    private SearchLogic                 logic;

    @Override
    protected void setContent() {
        setContentView(R.layout.layout_search_result);
    }

    /**
     * 初始化窗体控件
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        // Set before SearchLogic is built, so the logic receives this activity, and through it the
        // IDataLaunch callbacks.
        self = this;

        // 初始化Logic
        logic = new SearchLogic(self);

        // 获取资源管理类，用于获取token
        app = (App) self.getApplication();
    }

    /**
     * 初始化页面显示的数据
     */
    @Override
    protected void initData() {
        super.initData();

        // 设置页面Title以及返回按钮
        title.setTitle(getResources().getString(R.string.search_result_title));
        title.setBackButton();

        // 获取查询类别
        searchType = getIntent().getIntExtra("SearchTypeKey", 0);

        // 初始化检索结果列表
        shops = new ArrayList<Shop>();
        // Both lists start empty, and loadInfo's first refresh fills the active one starting from
        // page 0.
        products = new ArrayList<Product>();

        // 默认隐藏列表
        lvShops.setVisibility(View.GONE);

        // 禁用下拉刷新
        lvShops.setPullRefreshEnable(false);
        // 启用上拉加载
        lvShops.setPullLoadEnable(true);

        // 搜索数据
        loadInfo();
    }

    @Override
    protected void onStart() {
        // Reports the result screen to analytics. It relies on searchType having been read in
        // initData. With history saving on (the extra defaults to true), the key goes in dimension
        // 1 under a free-search path. Otherwise it goes in dimension 22, and a path is tracked
        // only for products.
        super.onStart();
        HashMap<Integer, String> customDimensions = new HashMap<Integer, String>();

        String originalKey = (String) getIntent().getSerializableExtra("FreeSearchKey");
        boolean isSaveHistroy = getIntent().getBooleanExtra("IsSaveSearchKey", true);
        switch (searchType) {
            case 1:
                if (isSaveHistroy) {
                    customDimensions.put(1, originalKey);
                    trackerCustomDimension("/Search/FreeSearchShopResult/", customDimensions);
                } else {
                    customDimensions.put(22, originalKey);
                }
                break;
            case 2:
                if (isSaveHistroy) {
                    customDimensions.put(1, originalKey);
                    trackerCustomDimension("/Search/FreeSearchProductResult/", customDimensions);
                } else {
                    customDimensions.put(22, originalKey);
                    trackerCustomDimension("/Search/HotKeyWordProductResult/", customDimensions);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The handler is created on the main thread, so its messages are queued behind the list
     * appends that launchData posts with runOnUiThread just before sending. The adapter refresh
     * therefore always sees the new page.
     */
    private Handler loadMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 读取结束，取消ProgressDialog
            progressDialog.cancel();

            switch (msg.what) {
                case HANDLER_LOAD_FINISH: // 读取成功
                    // LoadData Hanlder 读取完成
                    if (daShops != null) {
                        // ShopDetailAdapter gets a fresh copy of shops each time. Products are
                        // only notified, with no new list handed to the adapter.
                        ArrayList shopList = new ArrayList<Shop>(shops);
                        daShops.setDataList(shopList);
                        daShops.notifyDataSetChanged();
                    }
                    if (prAdapter != null) {
                        prAdapter.notifyDataSetChanged();
                    }

                    // A full page may have more behind it, so the loading footer is stopped and
                    // pull-to-load is left on.
                    lvShops.stopLoadMore();
                    // 设置上拉加载可用
                    lvShops.setPullLoadEnable(true);

                    lvShops.setVisibility(View.VISIBLE);
                    break;

                // A short or empty page, or a NoResult error, ends paging by turning pull-load
                // off. List visibility is left to the size check at the end.
                case HANDLER_LOAD_FINISH_NOMORE: // 没有更多
                    // LoadDataHandler 读取完成 没有更多
                    if (daShops != null) {
                        ArrayList shopList = new ArrayList<Shop>(shops);
                        daShops.setDataList(shopList);
                        daShops.notifyDataSetChanged();
                    }
                    if (prAdapter != null) {
                        prAdapter.notifyDataSetChanged();
                    }

                    lvShops.stopLoadMore();
                    // 设置上拉加载不可用
                    lvShops.setPullLoadEnable(false);
                    break;

                case HANDLER_LOAD_ERROR: // 读取异常
                    // Only a SocketException cause shows the network toast. The catch also absorbs
                    // a msg.obj that is not an ErrorInfo, so the footer is still stopped.
                    try {
                        // 判断服务器连接异常(POST方法读取JSON时出现异常)
                        ErrorInfo error = (ErrorInfo) msg.obj;
                        if (error != null && (error.getThrowable() instanceof SocketException)) {

                            // 网络异常时提示
                            ToastUtils toast = new ToastUtils(self);
                            toast.show(R.string.AE0005);
                        }
                    } catch (Exception e) {

                    }
                    lvShops.stopLoadMore();
                    break;
                default:
            }

            // 无Shop查询结果样式
            if (searchType == 1) {
                if (shops.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    lvShops.setVisibility(View.GONE);
                } else {
                    // 显示数据列表，隐藏无数据图标
                    lvShops.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (products.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    lvShops.setVisibility(View.GONE);
                } else {
                    // 显示数据列表，隐藏无数据图标
                    lvShops.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

            }

        }
    };

    /**
     * LoadDateThread
     * 
     * @ClassName: SearchProducts
     * 
     */
    class SearchProducts extends Thread {

        /**
         * A 1-based index of the first record wanted; run() turns it into a 0-based page number.
         */
        private int    startRecored;

        private String token;

        public SearchProducts(int startRecored, String token) {
            this.startRecored = startRecored;
            this.token = token;
        }

        public void run() {
            RaltavanBaseLogic.Condition condition = logic.new Condition();
            Intent intent = getIntent();
            condition.setSearchKey((String) intent.getSerializableExtra("FreeSearchKey"));
            // Integer division maps the 1-based start to a page: start 1 gives page 0, start 11
            // (after 10 items) gives page 1, and start 21 gives page 2. The page length of 10
            // matches ITEM_MAX_PER_PAGE, the size launchData treats as a full page.
            condition.setPageNo(String.valueOf(startRecored / 10));
            condition.setPageLen(String.valueOf(10));
            condition.setToken(token);

            // getStringExtra returns null when these extras are absent, and those nulls are passed
            // into the condition as they are.
            String searchMode = getIntent().getStringExtra("HotKeyword");
            String keywordId = getIntent().getStringExtra("KeywordId");

            condition.setSearchMode(searchMode);
            condition.setKeywordId(keywordId);

            // The search runs on this worker thread, not the UI thread, which is why launchData
            // posts its list changes with runOnUiThread.
            logic.searchProducts(condition, RaltavanBaseLogic.ACTION.SEARCH_COUPON_FIRST);

        }
    }

    /**
     * LoadDateThread
     * 
     * @ClassName: SearchShops
     * 
     */
    class SearchShops extends Thread {

        private int    startRecored;

        private String token;

        public SearchShops(int startRecored, String token) {
            this.startRecored = startRecored;
            this.token = token;
        }

        public void run() {
            RaltavanBaseLogic.Condition condition = logic.new Condition();
            Intent intent = getIntent();
            condition.setSearchKey((String) intent.getSerializableExtra("FreeSearchKey"));
            // Same paging arithmetic as SearchProducts; only the SearchLogic method called
            // differs.
            condition.setPageNo(String.valueOf(startRecored / 10));
            condition.setPageLen(String.valueOf(10));
            condition.setToken(token);

            String searchMode = getIntent().getStringExtra("HotKeyword");
            String keywordId = getIntent().getStringExtra("KeywordId");

            condition.setSearchMode(searchMode);
            condition.setKeywordId(keywordId);

            logic.searchShops(condition, RaltavanBaseLogic.ACTION.SEARCH_COUPON_FIRST);

        }
    }

    /**
     * 获取数据
     * 
     * @Title: loadData
     * @param startIndex
     * @param token
     * @return void
     */
    private void loadData(int startIndex, String token) {

        // 显示ProgressDialog
        progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
        // Each call replaces the progressDialog field with a new dialog. The user may dismiss it,
        // and loadMoreHandler cancels it on every reply.
        progressDialog.setCancelable(true);

        // 判断查询商铺还是商品
        if (searchType == 1) {
            // 创建读取商铺数据线程
            new SearchShops(startIndex, token).start();
        } else {
            // 创建读取商品数据线程
            new SearchProducts(startIndex, token).start();

        }
    }

    /**
     * 返回数据
     */
    @Override
    public void launchData(ResponseInfo info) {
        // Runs once per activity instance, on the first reply. The key is saved to history for
        // this searchType, or updated if it already exists, unless IsSaveSearchKey was false. The
        // flag is set even when saving is skipped.
        if (searchHistoryInsertFlag == 0) {
            // 向历史记录中插入查询检索词
            String originalKey = (String) getIntent().getSerializableExtra("FreeSearchKey");
            boolean isSaveHistroy = getIntent().getBooleanExtra("IsSaveSearchKey", true);
            HistoryLogic historyLogic = new HistoryLogic(aty);
            if (isSaveHistroy) {
                if (!historyLogic.isExistByType(originalKey, searchType)) {
                    historyLogic.saveByType(originalKey, searchType);
                } else {
                    historyLogic.upDateByType(originalKey, searchType);
                }
            }
            searchHistoryInsertFlag = 1;
        }

        // 判断查询商铺还是商品
        if (searchType == 1) {
            // 读取商铺数据
            List<Shop> shopList = (List<Shop>) info.getData();

            // A null payload is treated as an empty page, which leads to
            // HANDLER_LOAD_FINISH_NOMORE.
            if (shopList == null) {
                shopList = new ArrayList<Shop>();
            }
            // The list the screen shows changes on the UI thread, before the message below.
            final List<Shop> page = shopList;
            runOnUiThread(() -> shops.addAll(page));

            Message message = new Message();

            // Example: a page of 10 shops sends FINISH and keeps pull-load on, while 7 sends
            // FINISH_NOMORE. A last page of exactly 10 still leaves pull-load on, and the next,
            // empty page ends paging.
            if (shopList != null && shopList.size() >= ITEM_MAX_PER_PAGE) {
                message.what = HANDLER_LOAD_FINISH;
            } else {
                message.what = HANDLER_LOAD_FINISH_NOMORE;
            }
            loadMoreHandler.sendMessage(message);
        } else {
            // 读取商品数据
            List<Product> productList = (List<Product>) info.getData();

            if (productList == null) {
                productList = new ArrayList<Product>();
            }
            final List<Product> page = productList;
            runOnUiThread(() -> products.addAll(page));

            Message message = new Message();

            if (productList != null && productList.size() >= ITEM_MAX_PER_PAGE) {
                message.what = HANDLER_LOAD_FINISH;
            } else {
                message.what = HANDLER_LOAD_FINISH_NOMORE;
            }
            loadMoreHandler.sendMessage(message);

            // The product-list screen is tracked on every product reply, not only the first.
            tracker("/Product-list/Search/");
        }
    }

    /**
     * 获取数据错误
     */
    @Override
    public void launchDataError(ErrorInfo obj) {
        // 判断是NoResult错误
        if (obj != null && obj.getThrowable() != null
                && "NoResult".equals(obj.getThrowable().getMessage())) {
            // NoResult counts as an empty page rather than an error, so paging stops without a
            // toast.
            Message message = new Message();
            message.what = HANDLER_LOAD_FINISH_NOMORE;
            loadMoreHandler.sendMessage(message);
        } else {
            // 读取数据异常
            Message message = new Message();
            // The ErrorInfo travels with the message so the handler can check whether its cause is
            // a SocketException.
            message.obj = obj;
            message.what = HANDLER_LOAD_ERROR;
            loadMoreHandler.sendMessage(message);

            if (obj.getThrowable() instanceof SocketException) {
                trackerEvent("error", "notify", "network error");
            }
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void launchNoData() {

    }

    /**
     * 设置页面监听事件等
     * 
     * @Title: loadInfo
     * @return void
     */
    private void loadInfo() {
        // Sets up the list for the active type in order: listener first, then adapter, then a
        // refresh that starts loading from index 1.
        if (searchType == 1) {
            // 设置监听事件
            lvShops.setKJListViewListener(new KJListView.KJListViewListener() {

                @Override
                public void onRefresh() {
                    // A refresh starts over by clearing the loaded items and requesting page 0.
                    shops.clear();
                    daShops.notifyDataSetChanged();

                    // 设置第一页的读取数据
                    loadData(1, app.getToken());

                }

                @Override
                public void onLoadMore() {
                    // 记录头指针位置 从1开始 所以 list.size()+1
                    loadData(shops.size() + 1, app.getToken());

                }
            });

            // The shop adapter starts from its own list, built from the shops loaded so far. Later
            // pages reach it as copies through setDataList in the handler.
            List<Object> dataValue = new ArrayList<Object>();
            dataValue.addAll(shops);
            // 初始化Adapter
            daShops = new ShopDetailAdapter(self, dataValue);
            daShops.setGaWhereFromTag(0);
            // 设置适配器
            lvShops.setAdapter(daShops);

            // 读执行刷新，立即读取数据
            lvShops.onRefresh();

        } else {
            // 设置监听事件
            lvShops.setKJListViewListener(new KJListView.KJListViewListener() {

                @Override
                public void onRefresh() {
                    shops.clear();
                    prAdapter.notifyDataSetChanged();

                    // 设置第一页的读取数据
                    loadData(1, app.getToken());

                }

                @Override
                public void onLoadMore() {
                    // 记录头指针位置 从1开始 所以 list.size()+1
                    loadData(products.size() + 1, app.getToken());

                }
            });
            // 初始化Adapter
            prAdapter = new ProductDetailAdapter(self, products, R.layout.feature_product_item_layout);
            // The product adapter was built on the products list itself, and the handler only
            // calls notifyDataSetChanged on it after each append.
            prAdapter.setGaWhereFromTag(0);
            // 设置适配器
            lvShops.setAdapter(prAdapter);

            // 读执行刷新，立即读取数据
            lvShops.onRefresh();
        }

    }

}
