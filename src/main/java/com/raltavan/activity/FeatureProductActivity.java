/*
 * Lists the products of one feature. initParams picks the feature id and title from the intent
 * extras and starts a read log. It runs from initWidget and again from onNewIntent, and initData
 * needs the id and title it sets. loadData asks FeatureProductLogic for the products on a worker
 * thread. The answer comes back through the IDataLaunch callbacks as a map with the feature's info
 * and its products. Each callback posts to the UI thread to close the dialog and show the list or
 * an empty view.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.PushMessage;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureProductLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 特集商品一覧画面: the products of the feature of the FEATURE (or PUSH, or FEATUREID) extra, the
 * product counterpart of FeatureShopActivity.
 */
public class FeatureProductActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.tbv_feature_product_title)
    private TitleBarView title;
    @BindView(id = R.id.tv_feature_product_sub_title)
    private TextView subTitle;
    @BindView(id = R.id.lv_feature_product)
    private KJListView lvProducts;
    @BindView(id = R.id.iv_feature_pro_emptyView)
    private EmptyMessageView emptyView;

    private FeatureProductLogic logic;
    private ProductDetailAdapter adapter;
    private LoadingView loading;
    /**
     * Stays null when the intent carries none of the id extras, and is then sent as null in the
     * search condition.
     */
    private String featureId;
    /**
     * Starts empty so the subtitle never receives null from this field.
     */
    private String featureTitle = "";

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_product_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initParams();
    }

    /** The PUSH id wins over the FEATURE id, which wins over FEATUREID. */
    private void initParams() {
        Intent intent = getIntent();
        // Checked first so that a FEATURE or PUSH extra, read later, overwrites it.
        if (intent.hasExtra("FEATUREID")) {
            featureId = intent.getStringExtra("FEATUREID");
        }
        Feature feature = (Feature) intent.getSerializableExtra("FEATURE");
        if (feature != null) {
            featureId = String.valueOf(feature.getFeatureId());
            if (!TextUtils.isEmpty(feature.getFeatureTitle())) {
                featureTitle = feature.getFeatureTitle();
            }
        }
        PushMessage push = (PushMessage) intent.getSerializableExtra("PUSH");
        if (push != null) {
            // Opening from a push also clears the unread count on the app icon.
            App.clearAppIconUnReadCount();
            featureId = String.valueOf(push.getId());
        }
        // An explicit title extra overrides the title taken from the FEATURE model.
        if (intent.hasExtra("FEATURE_TITLE")) {
            featureTitle = intent.getStringExtra("FEATURE_TITLE");
        }
        // The read log is sent on its own thread, and only when some id was found.
        if (!TextUtils.isEmpty(featureId)) {
            new SaveFeatureReadLogThread(aty, featureId, App.getInstance().getToken()).start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so initParams reads the new extras; the subtitle and
        // list are refreshed, but no new screen name is tracked.
        setIntent(intent);
        initParams();
        subTitle.setText(featureTitle);
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
        title.setTitle(getString(R.string.feature_product_title));
        title.setBackButton();
        subTitle.setText(featureTitle);
        logic = new FeatureProductLogic(this);
        loading = new LoadingView(aty);
        // Both pull gestures are off, because one request returns the whole list.
        lvProducts.setPullLoadEnable(false);
        lvProducts.setPullRefreshEnable(false);
        adapter = new ProductDetailAdapter(aty, new ArrayList<>(), R.layout.feature_product_item_layout);
        lvProducts.setAdapter(adapter);
        loadData();
        // String.format writes a missing id as "null" in the screen name.
        tracker(String.format("/Feature/FeatureProductList/%s/", featureId));
    }

    private void loadData() {
        if (!isFinishing()) {
            loading.show();
        }
        new Thread(() -> {
            // Condition is an inner class of the logic, so it is made through the logic instance.
            RaltavanBaseLogic.Condition condition = logic.new Condition();
            condition.setToken(App.getInstance().getToken());
            condition.setFeatureId(featureId);
            logic.searchProducts(condition, RaltavanBaseLogic.ACTION.FEATURE_PRODUCT);
        }).start();
    }

    @Override
    public void launchData(ResponseInfo info) {
        // The logic hands back a map: the feature info under "FEATURE_INFO" and the products under
        // "FEATURE_LIST"; both casts are unchecked.
        HashMap<String, Object> map = (HashMap<String, Object>) info.getData();
        FeatureInfo featureInfo = (FeatureInfo) map.get("FEATURE_INFO");
        List<Product> products = (List<Product>) map.get("FEATURE_LIST");
        runOnUiThread(() -> {
            dismissLoading();
            // The server's title replaces the one from the extras only when it is present.
            if (featureInfo != null && featureInfo.getFeatureTitle() != null) {
                subTitle.setText(featureInfo.getFeatureTitle());
            }
            // A null or empty product list shows the no-data view, the same as launchNoData.
            if (products == null || products.isEmpty()) {
                emptyView.showAndHold(EmptyMessageView.Type.NoData, lvProducts);
            } else {
                emptyView.holdAndShow(lvProducts);
                adapter.setDataList(products);
            }
        });
    }

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            dismissLoading();
            emptyView.showAndHold(EmptyMessageView.Type.NoData, lvProducts);
        });
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            dismissLoading();
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, lvProducts);
            // Tapping the error view runs the whole load again.
            emptyView.setOnClickListener(v -> loadData());
        });
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
