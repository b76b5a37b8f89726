/*
 * Shows the shops that belong to one feature in a list, loaded in the background and reported back
 * through the IDataLaunch callbacks. The feature id comes from the launch intent: a Feature extra
 * first, then a PushMessage id, which wins when both are present. initData builds the list and
 * adapter and starts a load. SearchShops asks FeatureShopLogic for the shops, and the launch*
 * callbacks post results to the UI thread. They then send a message to loadMoreHandler, which
 * refreshes the adapter, sets the subtitle and share button, and hides the loading view. A new
 * intent resets the feature fields and runs the same load again.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.Shop;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureShopLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class FeatureShopActivity extends RaltavanBaseActivity
        implements IDataLaunch {

    @BindView(id = R.id.baseContentView)
    private RelativeLayout baseContentView;

    @BindView(id = R.id.tbv_feature_shop_title)
    private TitleBarView title;

    @BindView(id = R.id.tv_feature_shop_sub_title)
    private TextView feaShopTitle;

    @BindView(id = R.id.lv_feature_shop)
    private KJListView lvShops;

    /**
     * Adapter is always given a fresh copy of shops, so appending to shops alone does not change
     * what the list shows until setDataList is called.
     */
    private ShopDetailAdapter daShops;

    /**
     * Accumulates every shop returned for the current feature; recreated in initData and cleared
     * on each refresh.
     */
    private List<Shop> shops;

    private FeatureShopLogic logic;

    private LoadingView loading;


    @BindView(id = R.id.iv_feature_shop_emptyView)
    private EmptyMessageView emptyView;

    private FeatureInfo featureInfo;

    private Feature feature;
    private App app;

    /**
     * Set after the first screen-name hit in onStart, so later starts and new intents on the same
     * instance send no second hit.
     */
    private boolean gaSendFlag = false;
    private String gaName;

    // 特集ID
    protected String featureId;

    private String featureTitle = "";

    // gaタイトル用特集名
    private String featureTitleJP = "";
    /**
     * -1 when the launching intent carries no gaWhereFromTag extra; passed unchanged to the
     * adapter.
     */
    private int gaWhereFromTag = -1;
    /**
     * what codes for loadMoreHandler; HANDLER_LOAD_FAILED falls to the default branch and only
     * runs the shared share-button and loading handling.
     */
    private final static int HANDLER_LOAD_FINISH = 0;

    private final static int HANDLER_LOAD_FAILED = 1;

    private final static int HANDLER_LOAD_FINISH_NOMORE = 2;

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_shop_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MicroAdUtils
                .sendEvent(loadMoreHandler, "view", "view", "feature", featureId);

        //跳转画面GA送信用
        Intent intent = getIntent();
        // Each GAModel extra becomes one tracked screen name built from its screen name and
        // params.
        ArrayList<GAModel> parcelableArrayListExtra = intent.getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (parcelableArrayListExtra != null && !parcelableArrayListExtra.isEmpty()) {
            for (GAModel model : parcelableArrayListExtra) {
                // One thread per model; a model with screen name "Top" and params ["a", "b"] is
                // sent as "Top/a/b", and one with no params as "Top".
                new Thread(() -> {
                    StringBuilder name = new StringBuilder(model.getScreenName());
                    List<String> params = model.getParams();
                    if (params != null && !params.isEmpty()) {
                        for (String param : params) {
                            name.append("/").append(param);
                        }
                    }
                    tracker(name.toString());
                }).start();
            }
        }
        //何処からのフラグ
        gaWhereFromTag = getIntent().getIntExtra("gaWhereFromTag", -1);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        logic = new FeatureShopLogic(this);
        app = (App) aty.getApplication();

        loading = new LoadingView(aty);
        initParams();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 取得画面パラメータ
     */
    private void initParams() {
        // 画面パラメータを取得する
        Intent intent = getIntent();

        // Order matters: a PUSH extra read below overwrites an id taken from FEATURE.
        if (intent.hasExtra("FEATURE")) {
            feature = (Feature) intent.getSerializableExtra("FEATURE");
            if (feature != null) {
                featureId = feature.getFeatureId() + "";
            }
        }

        if (intent.hasExtra("PUSH")) {
            // Opening from a push clears the unread badge count before the id is read.
            App.clearAppIconUnReadCount();
            PushMessage pushMsg = (PushMessage) intent.getSerializableExtra("PUSH");
            if (pushMsg != null) {
                featureId = String.valueOf(pushMsg.getId());
            }
        }

        if (intent.hasExtra("FEATURE_TITLE")) {
            featureTitle = intent.getStringExtra("FEATURE_TITLE");
        }

        if (getIntent().hasExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP")) {
            featureTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP");
        }

        // A read-log request is sent only when some id was found; with neither extra, featureId
        // stays as it was.
        if (!TextUtils.isEmpty(featureId)) {
            new SaveFeatureReadLogThread(aty, String.valueOf(featureId), App.getInstance().getToken()).start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initParams read the new extras; featureInfo and featureTitle are cleared
        // so the old feature's title is not shown, while featureTitleJP keeps its old value unless
        // the new intent supplies one.
        setIntent(intent);
        featureInfo = null;
        featureTitle = "";
        initParams();
        lvShops.stopPullRefresh();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void initData() {
        super.initData();

        // The loading view is shown only while the activity is not finishing; every
        // loadMoreHandler message dismisses it.
        if (!aty.isFinishing()) loading.show();

        // 标题
        title.setTitle(getResources().getString(R.string.feature_shop_title));
        title.setBackButton();
        title.setShareButton();
        title.setListener(listener);

        feaShopTitle.setText(featureTitle);

        // 特集リスト
        shops = new ArrayList<>();

        // 加载更多设置
        lvShops.setPullLoadEnable(false);
        lvShops.setPullRefreshEnable(false);
        // Refresh discards the loaded shops, empties the visible list, and reloads with the
        // current featureId and token.
        lvShops.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                shops.clear();
                daShops.notifyDataSetChanged();
                loadData(featureId, app.getToken());
            }

            @Override
            public void onLoadMore() {
            }

        });
        List<Object> tempData = new ArrayList<>();
        if (shops != null) {
            tempData.addAll(shops);
        }
        daShops = new ShopDetailAdapter(aty, tempData);
        daShops.setGaWhereFromTag(gaWhereFromTag);
        daShops.setFeatureId(featureId);
        lvShops.setAdapter(daShops);

        // Starts the first load through the refresh path set above, since both pull gestures are
        // disabled.
        lvShops.onRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GA
        if (!gaSendFlag) {
            String gaUrl = featureId;
            // With featureId "12" and featureTitleJP "X" the name is
            // "/Feature/FeatureShopList/12,X/"; with an empty JP title it is
            // "/Feature/FeatureShopList/12/".
            if (featureTitleJP != null && featureTitleJP.length() != 0) {
                gaUrl = featureId + "," + featureTitleJP;
            }
            gaName = String.format("/Feature/FeatureShopList/%s/", gaUrl);

            tracker(gaName);
            gaSendFlag = true;
        }
    }

    /**
     * 通过条件查询商户列表
     *
     * @param featureId 条件
     */
    private void loadData(String featureId, String token) {
        // Each call starts a new thread, and results are appended to shops, so callers clear shops
        // first when a full reload is wanted.
        SearchShops task = new SearchShops(featureId, token);
        task.start();
    }

    @Override
    public void launchData(ResponseInfo pResponse) {

        // Expects a map holding FEATURE_INFO and FEATURE_LIST; featureInfo is replaced even when
        // the list is null.
        HashMap<String, Object> map = (HashMap<String, Object>) pResponse.getData();
        featureInfo = (FeatureInfo) map.get("FEATURE_INFO");
        List<Shop> tempList = (List<Shop>) map.get("FEATURE_LIST");
        if (tempList != null) {
            shops.addAll(tempList);
            // The copy is taken before posting, so the UI thread gets a snapshot that later
            // changes to shops do not affect.
            List<Object> tempData = new ArrayList<>();
            if (shops != null) {
                tempData.addAll(shops);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    emptyView.holdAndShow(baseContentView);
                    daShops.setDataList(tempData);
                }
            });
        }
        Message msg = loadMoreHandler.obtainMessage();
        // Fewer than 10 shops, or none, counts as the last page: 7 gives NOMORE, 10 gives FINISH.
        if (tempList == null || tempList.size() < 10) {
            msg.what = HANDLER_LOAD_FINISH_NOMORE;
        } else {
            msg.what = HANDLER_LOAD_FINISH;
        }
        msg.sendToTarget();
    }

    @Override
    public void launchNoData() {
        // The loading view is dismissed here and again by the handler for the FAILED message sent
        // next.
        runOnUiThread(() -> {
            emptyView.showAndHold(EmptyMessageView.Type.NoData, baseContentView);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        loadMoreHandler.obtainMessage(HANDLER_LOAD_FAILED).sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo pError) {
        runOnUiThread(() -> {
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
            // Tapping the error view shows loading and requests the same feature again without
            // clearing shops.
            emptyView.setOnClickListener(view -> {
                if (loading != null) {
                    loading.show();
                }
                loadData(featureId, app.getToken());
            });
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        Message msg = loadMoreHandler.obtainMessage();
        msg.obj = pError;
        msg.what = HANDLER_LOAD_FAILED;
        msg.sendToTarget();
    }

    /**
     * Created during field initialisation with the no-arg constructor, so messages are handled on
     * the thread that built the activity.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both success paths leave pull-to-load disabled; NOMORE also ends any load-more
                // in progress on the list view.
                case HANDLER_LOAD_FINISH:
                    // 成功
                    lvShops.setPullLoadEnable(false);
                    lvShops.setPullRefreshEnable(false);
                    daShops.notifyDataSetChanged();

                    break;
                case HANDLER_LOAD_FINISH_NOMORE:
                    // 成功
                    daShops.notifyDataSetChanged();
                    // 加载完毕后必须执行这个方法
                    lvShops.stopLoadMore();
                    lvShops.setPullLoadEnable(false);
                    break;
                default:
                    break;
            }
            // With no shops the share button is hidden; otherwise the server's feature title
            // replaces the intent title, and sharing is offered only once that title exists.
            if (shops.size() < 1) {
                title.getShareButton().setVisibility(View.GONE);
            } else if (featureInfo != null && featureInfo.getFeatureTitle() != null) {
                feaShopTitle.setText(featureInfo.getFeatureTitle());
                if (title != null && title.getShareButton() != null) {
                    title.getShareButton().setVisibility(View.VISIBLE);
                }
            }
            if (loading != null)
                loading.dismiss();
        }
    };

    @Override
    protected void changeFragment(BaseFragment nextFragment) {

    }

    TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {

        @Override
        public void onClickTextViewButton() {
            // To no action
        }

        @Override
        public void onClickSaveButton() {
            // To no action
        }

        @Override
        public void onClickShareButton() {
            // Sharing needs the loaded featureInfo for its mail and SNS texts, so taps before a
            // load finishes do nothing.
            if (featureInfo != null) {
                MyNaviOnekeyShare oks = new MyNaviOnekeyShare();
                oks.setmShareMailTitle(ShareTextUtils.getFeatureMailTitle(aty));
                oks.setmShareMailText(ShareTextUtils.getFeatureMailContent(aty, featureInfo));
                oks.setmShareSnsTitle(ShareTextUtils.getFeatureSnsTitle(aty));
                oks.setmShareSnsText(ShareTextUtils.getFeatureSnsContent(aty, featureInfo));

                oks.setTargetID(featureId);
                oks.showShare(FeatureShopActivity.this);
            }
        }

        @Override
        public void onClickBackButton() {
            // To no action
        }
    };

    /**
     * Thread 商户列表取得
     */
    private class SearchShops extends Thread {
        /**
         * 构造函数
         */
        public SearchShops(String featureId, String token) {
            // Keeps its own copies of the id and token, so a new intent after start does not
            // change which feature this thread requests.
            this.featureId = featureId;
            this.token = token;
        }

        private String featureId;

        private String token;

        @Override
        public void run() {
            // Condition is an inner class of the logic object, so logic must already be built in
            // initWidget.
            RaltavanBaseLogic.Condition condition = logic.new Condition();
            condition.setToken(token);
            condition.setFeatureId(featureId);

            // Results come back through this activity's launchData, launchNoData or
            // launchDataError.
            logic.searchShops(condition, RaltavanBaseLogic.ACTION.FEATURE_SHOP);
        }
    }

    @Override
    protected void onDestroy() {
        // When the activity is finishing and the activity manager counts only one activity, the
        // package's launch intent is started with CLEAR_TOP.
        if (isFinishing() && KJActivityManager.create().getCount() == 1) {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroy();
    }
}
