/*
 * Lists the shops that carry one product, passing the device's position along with the request
 * when it is known. initData reads the product id from the intent, builds a
 * GetProductShopInfoLogic with this activity as its delegate, and triggers the first load through
 * the list's onRefresh. Each load runs on a worker thread that reads the GPS position and calls
 * getShops. The logic answers through launchData, launchNoData or launchDataError, which update
 * the list and empty view on the UI thread and post to loadMoreHandler to set the load-more state
 * and close the loading view.
 */
package com.raltavan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetProductShopInfoLogic;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 商品店铺信息画面
 */
public class ProductShopInfoActivity extends RaltavanBaseActivity
        implements IDataLaunch {
    @BindView(id = R.id.tbv_search_result_title)
    private TitleBarView title;
    @BindView(id = R.id.lv_search_result)
    private KJListView lvShops;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;

    private LoadingView loading;

    private List<Shop> shops;

    private ShopDetailAdapter adapter;

    private GetProductShopInfoLogic logic;

    private String productId = "";
    public String longitude;
    public String latitude;
    private String gaName = "";

    private String featureTitleJP = "";

    /**
     * Message codes from the delegate callbacks. 0 means a full page arrived and load-more stays
     * enabled. 2 means a short or empty page and turns load-more off. 1 is an error and only
     * closes the loading view. Every message dismisses the loading view.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lvShops.stopLoadMore();
                    lvShops.setPullLoadEnable(true);
                    break;
                case 2:
                    lvShops.stopLoadMore();
                    lvShops.setPullLoadEnable(false);
                    break;
                case 1:
                    break;
                default:
                    break;
            }

            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.search_result_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        title.setTitle(getResources().getString(R.string.product_shop_info_title));
        title.setBackButton();
        loading = new LoadingView(this);
        if (!isFinishing()) {
            loading.show();
        }

        if (getIntent().hasExtra("PRODUCTID")) {
            productId = getIntent().getExtras().getString("PRODUCTID");
        }

        if (getIntent().hasExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP")) {
            featureTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP");
        }

        this.logic = new GetProductShopInfoLogic(this);
        this.logic.setDelegate(this);

        this.shops = new ArrayList<Shop>();

        // The list starts hidden, and the empty view decides later whether to show it.
        // Pull-to-refresh is off, so loads come only from the onRefresh call below and the error
        // view's retry tap.
        this.lvShops.setVisibility(View.GONE);
        this.lvShops.setPullRefreshEnable(false);
        this.lvShops.setPullLoadEnable(true);
        this.lvShops.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                ProductShopInfoActivity.this.shops.clear();

                ProductShopInfoActivity.this.adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        List<Object> list = new ArrayList<Object>();
        list.addAll(this.shops);
        this.adapter = new ShopDetailAdapter(this, list);
        this.lvShops.setAdapter(this.adapter);
        // Calling onRefresh directly runs the listener above, which starts the first load. The
        // adapter is already set by this point, so the listener's notifyDataSetChanged call has a
        // target.
        this.lvShops.onRefresh();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 加载完成(有数据)
     */
    @Override
    public void launchData(ResponseInfo object) {
        // Data arrived, so the list is shown in place of the empty view.
        runOnUiThread(() -> ProductShopInfoActivity.this.emptyView.holdAndShow(
                ProductShopInfoActivity.this.lvShops));

        // The response payload replaces shops outright. With a null payload, the adapter is given
        // an empty list.
        this.shops = (List<Shop>) object.getData();
        List<Object> list = new ArrayList<Object>();
        if (this.shops != null && this.adapter != null) {
            list.addAll(this.shops);

        }
        runOnUiThread(() -> ProductShopInfoActivity.this.adapter.update(list));

        Message msg = loadMoreHandler.obtainMessage();
        // Ten is the page-size threshold. For example, 12 shops send what 0 and keep load-more on,
        // while 4 shops or a null list send what 2 and turn it off.
        if (this.shops != null && this.shops.size() >= 10) {
            msg.what = 0;
        } else {
            msg.what = 2;
        }
        msg.sendToTarget();
    }

    @Override
    public void launchNoData() {
        // No shops: the empty view takes the list's place with its NoData type. The loading view
        // is closed here because this path sends no handler message.
        runOnUiThread(() -> {
            ProductShopInfoActivity.this.emptyView.showAndHold(
                    ProductShopInfoActivity.this.lvShops);
            ProductShopInfoActivity.this.emptyView.setType(EmptyMessageView.Type.NoData);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
    }

    /**
     * 加载异常
     */
    @Override
    public void launchDataError(final ErrorInfo obj) {
        runOnUiThread(() -> {
            ProductShopInfoActivity.this.emptyView.showAndHold(
                    ProductShopInfoActivity.this.lvShops);
            ProductShopInfoActivity.this.emptyView.setType(EmptyMessageView.Type.NetworkError);
            // Tapping the network-error view retries by starting a fresh worker thread.
            ProductShopInfoActivity.this.emptyView.setOnClickListener(
                    v -> loadData());
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        Message message = loadMoreHandler.obtainMessage();
        message.obj = obj;
        message.what = 1;
        message.sendToTarget();

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    private class ProductShopInfoThread extends Thread {
        @Override
        public void run() {

            // The provider is reset and asked for a fresh fix before myLocation is read. longitude
            // and latitude keep their previous values when no location comes back.
            GPSInfoProvider locationProvider = GPSInfoProvider.getInstance(getApplicationContext());
            locationProvider.resetGpsProvider(getApplicationContext());
            locationProvider.getLocation();
            Map<String, String> myLocation = locationProvider.myLocation();
            if (myLocation != null) {
                longitude = myLocation.get("longitude");
                latitude = myLocation.get("latitude");
            }

            Map<String, String> params = new HashMap<String, String>() {
                {
                    put("token", App.getInstance().getToken());
                    put("productId", productId);
                    // Location is sent as "latitude,longitude" only when both parts are known, so
                    // a request without a fix carries just the token and product id.
                    if (longitude != null && latitude != null) {
                        put("location", latitude + "," + longitude);
                    }
                }
            };

            logic.getShops(params);
        }
    }

    private void loadData() {
        ProductShopInfoThread productShopInfoThread =
                new ProductShopInfoThread();
        productShopInfoThread.start();
    }
}
