/*
 * Lists the shops attached to one local push and sends screen-tracking events. onCreate sets up
 * the title bar and the adapter, then calls getData only when the Intent carries a LocalPush.
 * getData builds and runs the request on a worker thread, adding the device position only when
 * location is allowed. It then posts the shop list, an empty-data view or a network-error view
 * back to the UI thread. setShopData2Adapter copies the returned shops into the shared shops list
 * that the adapter is refreshed with.
 */
package com.raltavan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetLocalPushShopListRequest;
import com.raltavan.api.response.GetLocalPushShopListResponse;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 周边PUSH详细
 */
public class LocalPushShopListActivity extends RaltavanBaseActivity {

    private LocalPush localPush;

    @BindView(id = R.id.shopListView)
    private KJListView shopListView;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    /**
     * This list is reused across loads and is null whenever the last response held no shops.
     */
    private List<Object> shops;

    private LoadingView loadingView;

    private ShopDetailAdapter shopDetailAdapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_local_push_shop_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        localPush = (LocalPush) getIntent().getSerializableExtra(LocalPush.class.getSimpleName());
        String transitionFrom = getIntent().getStringExtra("transition_from");
        titleBarView.setTitle(getResources().getString(R.string.feature_shop_title));
        titleBarView.setBackButton();
        shopListView.setPullRefreshEnable(false);
        shopListView.setPullLoadEnable(false);
        // The adapter is built before any data exists and is only filled later, through update()
        // in setShopData2Adapter.
        shopDetailAdapter = new ShopDetailAdapter(this, shops);
        // The transition origin and the push go to the adapter only when the caller supplied a
        // non-empty origin.
        if (!TextUtils.isEmpty(transitionFrom)) {
            shopDetailAdapter.setTransitionFrom(transitionFrom, localPush);
        }
        shopListView.setAdapter(shopDetailAdapter);
        loadingView = new LoadingView(this);
        if (localPush != null) {
            getData();
        }


        // Each GAModel gets its own thread, and the threads report in no fixed order.
        ArrayList<GAModel> GaModelList = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (GaModelList != null && !GaModelList.isEmpty()) {
            for (GAModel GaModel : GaModelList) {
                new Thread(() -> {
                    // Labels are joined to the screen name with slashes, so a screen "List" with
                    // params ["a", "b"] is reported as "List/a/b".
                    StringBuilder screenName = new StringBuilder(GaModel.getScreenName());
                    List<String> labels = GaModel.getParams();
                    if (labels != null && !labels.isEmpty()) {
                        for (String label : labels) {
                            screenName.append("/").append(label);
                        }
                    }
                    tracker(screenName.toString());
                }).start();
            }
        }
    }

    private void getData() {
        // The loading view is shown on the calling thread; every outcome of the worker below ends
        // with the finally block dismissing it.
        loadingView.show();

        new Thread(() -> {
            GetLocalPushShopListRequest request = new GetLocalPushShopListRequest();

            App app = App.getInstance();
            RaltaVanLocationModel raltaVanLocationModel = RaltaVanLocationUtil.get(LocalPushShopListActivity.this);
            request.setAppId(app.getAppId());
            request.setLoginToken(app.getUserToken());
            request.setToken(app.getToken());
            request.setLocalPushId(localPush.getLocalPushId());

            // Coordinates are sent only when both fine and coarse location are granted and a
            // stored location exists; otherwise the request goes out without them.
            if (ActivityCompat.checkSelfPermission(LocalPushShopListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(LocalPushShopListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    raltaVanLocationModel != null) {
                request.setCurrentLat(raltaVanLocationModel.getLatitude());
                request.setCurrentLong(raltaVanLocationModel.getLongitude());
            }

            try {

                GetLocalPushShopListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // A null response or any non-zero code is turned into an exception so that it
                // takes the same path as a network failure.
                if (response == null || response.getCode() != 0) {

                    throw new Exception();
                }
                // Any message other than "NoResult" counts as success, even one that carries no
                // shops; in that case setShopData2Adapter clears the list.
                if (!"NoResult".equals(response.getMsg())) {
                    runOnUiThread(() -> {
                        emptyView.holdAndShow(shopListView);
                        setShopData2Adapter(response.getShops());
                    });
                } else if (shopDetailAdapter != null && shopDetailAdapter.getCount() <= 0) {
                    runOnUiThread(() -> {
                        emptyView.showAndHold(shopListView);
                        emptyView.setType(EmptyMessageView.Type.NoData);
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error view appears only when the adapter is still empty, so a failed reload
                // leaves earlier results visible.
                if (shopDetailAdapter != null && shopDetailAdapter.getCount() <= 0) {
                    runOnUiThread(() -> {
                        emptyView.showAndHold(shopListView);
                        emptyView.setType(EmptyMessageView.Type.NetworkError);
                        // Tapping the error view calls getData again, which shows the loader and
                        // repeats the whole request.
                        emptyView.setOnClickListener(v -> {
                            if (localPush != null) {
                                getData();
                            }
                        });
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                    });
                }
            } finally {
                // The dismissal is posted on every path, including after the success and error
                // branches have already posted their own UI work.
                runOnUiThread(() -> {
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces the contents of the shared list rather than appending: an existing list is cleared
     * and refilled, and a missing one is created.
     */
    private void setShopData2Adapter(List<Shop> shops) {
        if (shops != null && shops.size() > 0) {
            if (this.shops == null) {
                this.shops = new ArrayList<>();
            } else {
                this.shops.clear();
            }
            this.shops.addAll(shops);
        } else {
            // A null or empty response drops the list entirely, so the adapter is refreshed with
            // null.
            this.shops = null;
        }
        shopDetailAdapter.update(this.shops);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
