/*
 * Lists every feature in a grid, starting from an empty adapter and filling it once the server
 * answers. loadData shows a loading dialog and asks FeatureListGetLogic for the list on a worker
 * thread. The logic answers through the IDataLaunch callbacks on that worker thread. Each callback
 * posts to the UI thread to close the dialog and show either the grid or an empty view. The empty
 * view on a network error retries the same load on tap.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.response.FeatureListGetResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureListGetLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 特集一覧画面: every feature, two to a line; a tap opens the feature (NewFeatureAdapter).
 */
public class FeatureListActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;
    @BindView(id = R.id.gv_feature_list)
    private GridView featureGrid;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;

    /**
     * Created empty in initData and filled only by launchData.
     */
    private NewFeatureAdapter adapter;
    private FeatureListGetLogic logic;
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_list_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setTitle(getString(R.string.screens_feature_list_title));
        titleBarView.setBackButton();
        // The list starts empty, so the grid has an adapter before any data arrives.
        adapter = new NewFeatureAdapter(aty, new ArrayList<Feature>(), 2, 0);
        adapter.setGaCategory("/Article/FeatureList/");
        featureGrid.setAdapter(adapter);
        logic = new FeatureListGetLogic(this);
        loading = new LoadingView(aty);
        loadData();
        String migrate = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        // A screen name passed by the opening screen replaces the default "/FeatureList/".
        tracker(TextUtils.isEmpty(migrate) ? "/FeatureList/" : migrate);
    }

    private void loadData() {
        if (!isFinishing()) {
            loading.show();
        }
        // The logic calls back on this worker thread, which is why every callback below posts to
        // the UI thread.
        new Thread(() -> logic.getFeatureList(App.getInstance().getToken())).start();
    }

    @Override
    public void launchData(ResponseInfo info) {
        // The data is cast to FeatureListGetResponse and read on the worker thread before anything
        // is posted.
        List<Feature> features = ((FeatureListGetResponse) info.getData()).getFeatures();
        runOnUiThread(() -> {
            dismissLoading();
            // A null or empty list counts as no data, the same as launchNoData.
            if (features == null || features.isEmpty()) {
                emptyView.showAndHold(EmptyMessageView.Type.NoData, featureGrid);
            } else {
                emptyView.holdAndShow(featureGrid);
                adapter.setDatas(features);
            }
        });
    }

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            dismissLoading();
            emptyView.showAndHold(EmptyMessageView.Type.NoData, featureGrid);
        });
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            dismissLoading();
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, featureGrid);
            // Only the network error view retries, by running loadData again with a new dialog and
            // thread.
            emptyView.setOnClickListener(v -> loadData());
        });
    }

    private void dismissLoading() {
        // Checks that the dialog exists and is showing, so a callback that arrives without a shown
        // dialog does nothing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
