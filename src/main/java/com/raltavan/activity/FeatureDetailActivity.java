/*
 * Shows the articles of one feature in a list, loaded for a feature id taken from the launching or
 * newest intent. A FeatureDetailData thread asks FeatureArticlesLogic for the articles, and the
 * logic reports back through the IDataLaunch callbacks launchData, launchNoData or
 * launchDataError. Each callback posts a message to featureDetailHandler, which fills the adapter,
 * sets the subtitle, toggles the share button and dismisses the loading view on the main thread.
 * Each callback also calls sendGA, which sends analytics screen views once per activity instance.
 * The fields featureId, featureInfo and myDatas are shared between these threads, the handler and
 * the share button.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.FeatureDetailAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureArticlesLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class FeatureDetailActivity extends RaltavanBaseActivity implements IDataLaunch, AbsListView.OnScrollListener {
    /**
     * Key under which featureId is sent in the request map built by FeatureDetailData.
     */
    private static String FEATURE_ID = "featureId";
    private String featureId = "";
    private List<FeatureArticle> myDatas;
    @BindView(id = R.id.featureDetailListView)
    private ListView featureDetailListView;
    private FeatureDetailAdapter fda;
    @BindView(id = R.id.featureDetailTitle)
    private TitleBarView featureDetailTitle;
    @BindView(id = R.id.navigationButton)
    private RaltavanNavigationButton navigationButton;
    @BindView(id = R.id.featureDatilSubTitle)
    private TextView featureDatilSubTitle;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    @BindView(id = R.id.baseContentView)
    private RelativeLayout baseContentView;
    private LoadingView loading;
    private FeatureArticlesLogic logic;
    private FeatureInfo featureInfo;
    private String gaName;
    private boolean gaSendFlag = false;
    private String featureTitle = "";
    /**
     * True until sendGA has run once; sendGA clears it so later callbacks send no more screen
     * views.
     */
    private boolean isSentGA = true;

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_detail_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Reads featureId and featureTitle from the intent before anything can use them.
        intiParams();
        loading = new LoadingView(aty);
    }

    /**
     * Reads extras in a fixed order, so later ones win: a PUSH id replaces a FEATURE id, and
     * FEATURE_TITLE replaces the title from FEATURE. With none of these extras featureId stays
     * empty and no read log is saved.
     */
    private void intiParams() {
        Intent intent = getIntent();
        if (intent.hasExtra("FEATURE")) {
            Feature feature = (Feature) intent.getSerializableExtra("FEATURE");
            featureId = String.valueOf(feature.getFeatureId());
            featureTitle = feature.getFeatureTitle();
        }
        if (intent.hasExtra("PUSH")) {
            // Opened from a push, so the unread count on the app icon is cleared.
            App.clearAppIconUnReadCount();
            PushMessage mPush = (PushMessage) intent.getSerializableExtra("PUSH");
            featureId = String.valueOf(mPush.getId());
        }
        if (intent.hasExtra("FEATURE_TITLE")) {
            featureTitle = intent.getStringExtra("FEATURE_TITLE");
        }
        // A read log is saved only when some extra gave an id, using the current user token.
        if (!TextUtils.isEmpty(featureId)) {
            new SaveFeatureReadLogThread(aty, String.valueOf(featureId), App.getInstance().getToken())
                    .start();
        }

    }

    /**
     * Re-parses the new intent so featureId and title follow it, then reloads the feature.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before intiParams and before sendGA, since both read getIntent();
        // without it they would keep using the old extras.
        super.onNewIntent(intent);
        setIntent(intent);
        intiParams();
        // Cleared so the share button does nothing until the new feature's info arrives in a
        // callback.
        featureInfo = null;
        featureDatilSubTitle.setText(featureTitle);
        loading.show();
        new FeatureDetailData().start();
    }

    @Override
    protected void initData() {
        super.initData();

        // Used by sendGA as a second screen-name prefix when it is non-empty.
        actionGA = MyNaviGAUtils.getGAActionName(this);
        featureDetailTitle.setTitle(getString(R.string.feature_detail_title));
        featureDetailTitle.setBackButton();
        featureDetailTitle.setShareButton();
        featureDetailTitle.setListener(listener);
        featureDatilSubTitle.setText(featureTitle);
        logic = new FeatureArticlesLogic(aty);
        // The logic reports results to this activity through launchData, launchNoData or
        // launchDataError.
        logic.setDelegate(this);
        this.myDatas = new ArrayList<FeatureArticle>();
        // The adapter starts on an empty list; featureDetailHandler later hands it the loaded
        // articles through setDatas.
        fda = new FeatureDetailAdapter(aty, myDatas);
        fda.setGaWhereFromTag(0);
        this.featureDetailListView.setAdapter(fda);
        this.featureDetailListView.setOnScrollListener(this);
        navigationButton.setOnNavigationItemListener(pageName -> {
            // A navigation tap is tracked only when gaName is non-empty.
            if (!TextUtils.isEmpty(gaName)) {
                trackerEvent(pageName, "tap", gaName);
            }
        });
        navigationButton.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener() {
            @Override
            public void toQRClicked() {
                trackerEventByTap("movefooter_scan", null);
            }

            @Override
            public void toCloakClicked() {
            }
        });
        navigationButton.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener() {
            @Override
            public void toQRClicked() {
                trackerEventByTap("movefooter_scan", null);
            }

            @Override
            public void toCloakClicked() {
            }
        });
        // The loading dialog is not shown on an activity that is already finishing.
        if (!aty.isFinishing()) {
            loading.show();
        }
        new FeatureDetailData().start();
    }

    /**
     * Runs at most once per activity instance, on the first data callback. For each GAModel in the
     * intent, one thread tracks the screen name with every param appended after a slash, e.g.
     * screen "Top" with params ["a","b"] gives "Top/a/b".
     */
    private void sendGA() {
        if (!isSentGA) {
            return;
        }
        isSentGA = false;
        Intent intent = getIntent();

        ArrayList<GAModel> models
                = intent.getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (models != null && !models.isEmpty()) {
            for (GAModel model : models) {
                new Thread(() -> {
                    StringBuilder sb = new StringBuilder(model.getScreenName());
                    List<String> params = model.getParams();
                    if (params != null && !params.isEmpty()) {
                        for (String param : params) {
                            sb.append("/").append(param);
                        }
                    }
                    tracker(sb.toString());
                }).start();

            }
        }
        try {
            // The screen-migrate Feature may be absent, in which case the article params stay ",".
            Feature model = (Feature) intent.getSerializableExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
            boolean fromPushList = intent.getBooleanExtra("fromPushList", false);
            new Thread(() -> {
                Map<Integer, String> gaUserParams = MyNaviGAUtils.getGAUserParams(this);
                String gaAtricleParams = ",";

                if (model != null) {
                    // A title from the loaded featureInfo replaces the one passed in the intent.
                    if (featureInfo != null && !TextUtils.isEmpty(featureInfo.getFeatureTitle())) {
                        model.setFeatureTitle(featureInfo.getFeatureTitle());
                    }

                    // Params are "id,title", with a trailing comma when opened from the push list;
                    // e.g. id 12 and title "Spring" give "/Article/12,Spring," from the push list
                    // and "/Article/12,Spring" otherwise. An empty title gives "12," or "12,,".
                    if (fromPushList) {
                        gaAtricleParams =
                                model.getFeatureId() + "," + (TextUtils.isEmpty(model.getFeatureTitle()) ? "" : model.getFeatureTitle()) + ",";
                    } else {
                        gaAtricleParams =
                                model.getFeatureId() + "," + (TextUtils.isEmpty(model.getFeatureTitle()) ? "" : model.getFeatureTitle());

                    }

                }

                if (PropertyUtils.getUserInfo(this) != null) {
                    // Custom dimension 40 carries the user ID only when isNumericZidai accepts it.
                    if (CommonUtil.isNumericZidai(PropertyUtils.getUserInfo(this).getUserID())) {
                        gaUserParams.put(40,
                                PropertyUtils.getUserInfo(this).getUserID());
                    }
                }

                trackerCustomDimension("/Article/" + gaAtricleParams,
                        gaUserParams);

                if (!TextUtils.isEmpty(actionGA)) {
                    // The second hit rebuilds the user params, so it does not carry dimension 40.
                    trackerCustomDimension(actionGA + gaAtricleParams, MyNaviGAUtils.getGAUserParams(this));
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    public void launchData(ResponseInfo data) {
        // runOnUiThread is used because the empty view must be changed on the main thread,
        // whatever thread the logic calls back on.
        runOnUiThread(() -> emptyView.holdAndShow(baseContentView));
        Message msg = featureDetailHandler.obtainMessage();
        msg.what = 0;
        msg.obj = data.getData();
        featureDetailHandler.sendMessage(msg);

        // The data is expected to be a HashMap holding FEATURE_LIST and FEATURE_INFO. They are
        // also stored here, not only in the handler, so that sendGA, called next, already sees the
        // loaded featureInfo title.
        HashMap<String, Object> obj = (HashMap<String, Object>) data.getData();
        myDatas = (List<FeatureArticle>) obj.get("FEATURE_LIST");
        featureInfo = (FeatureInfo) obj.get("FEATURE_INFO");
        sendGA();
    }

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            // The empty view shows a no-data message over the content, and the loading dialog is
            // closed right away.
            emptyView.showAndHold(EmptyMessageView.Type.NoData, baseContentView);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        Message msg = featureDetailHandler.obtainMessage();
        // A what of -1 makes the handler hide the share button, since there is nothing to share.
        msg.what = -1;
        featureDetailHandler.sendMessage(msg);
        sendGA();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
            // Tapping the error view shows the loading dialog again and starts a new
            // FeatureDetailData request.
            emptyView.setOnClickListener(v -> {
                if (loading != null) {
                    loading.show();
                }
                new FeatureDetailData().start();
            });

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });

        Message msg = featureDetailHandler.obtainMessage();
        msg.what = -1;
        // The handler ignores obj for -1, so the throwable is only carried along.
        msg.obj = errorInfo.getThrowable();
        featureDetailHandler.sendMessage(msg);
        sendGA();

    }

    /**
     * Callback method to be invoked while the list view or grid view is being
     * scrolled. If the view is being scrolled, this method will be called
     * before the next frame of the scroll is rendered. In particular, it will
     * be called before any calls to
     * {@link Adapter#getView(int, View, ViewGroup)}.
     *
     * @param view        The view whose scroll state is being reported
     * @param scrollState The current scroll state. One of {@link #SCROLL_STATE_TOUCH_SCROLL} or
     *                    {@link #SCROLL_STATE_IDLE}.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(FeatureDetailActivity.class.getSimpleName(), "[onScrollStateChanged] --> scrollState==" + scrollState);
        switch (scrollState) {
            // The navigation button fades to 0.2 while the finger drags the list and returns to
            // full opacity when scrolling stops. A fling matches neither case, so it keeps the
            // faded alpha until idle.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                navigationButton.setAlpha(0.2f);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                navigationButton.setAlpha(1f);
                break;

        }
    }

    /**
     * Callback method to be invoked when the list or grid has been scrolled.
     * This will be called after the scroll has completed
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if
     *                         visibleItemCount == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    /**
     * Runs on the thread that created it and applies callback results to the views. It dismisses
     * the loading view after every message, including unknown what values.
     */
    private Handler featureDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Logger.i(msg.obj);
                    HashMap<String, Object> obj = (HashMap<String, Object>) msg.obj;
                    // A null FEATURE_INFO or a null title leaves the subtitle as set from the
                    // intent.
                    myDatas = (List<FeatureArticle>) obj.get("FEATURE_LIST");
                    featureInfo = (FeatureInfo) obj.get("FEATURE_INFO");
                    if (featureInfo != null) {
                        if (featureInfo.getFeatureTitle() != null) {
                            featureDatilSubTitle.setText(featureInfo.getFeatureTitle());
                        }
                    }
                    fda.setDatas(myDatas);
                    // The share button is shown only after articles have loaded.
                    featureDetailTitle.getShareButton().setVisibility(View.VISIBLE);
                    break;
                case -1:
                    featureDetailTitle.getShareButton().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    /**
     * Runs the request off the main thread with the current token and featureId. A new thread is
     * started for every load, reload or retry.
     */
    private class FeatureDetailData extends Thread {
        @Override
        public void run() {
            super.run();
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", App.getInstance().getToken());
            map.put(FEATURE_ID, featureId);
            logic.getFeatureArticles(map);

        }
    }

    private TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {
        @Override
        public void onClickTextViewButton() {

        }

        @Override
        public void onClickSaveButton() {

        }

        @Override
        public void onClickShareButton() {
            // Sharing needs loaded featureInfo for the mail and SNS text; before that, or after
            // onNewIntent clears it, a tap does nothing.
            if (featureInfo != null) {
                MyNaviOnekeyShare myNaviOnekeyShare = new MyNaviOnekeyShare();
                myNaviOnekeyShare.setmShareMailTitle(ShareTextUtils.getFeatureMailTitle(aty));
                myNaviOnekeyShare.setmShareMailText(
                        ShareTextUtils.getFeatureMailContent(aty, featureInfo));
                myNaviOnekeyShare.setmShareSnsTitle(ShareTextUtils.getFeatureSnsTitle(aty));
                myNaviOnekeyShare.setmShareSnsText(ShareTextUtils.getFeatureSnsContent(aty, featureInfo));
                // The share target is the current featureId.
                myNaviOnekeyShare.setTargetID(featureId);
                myNaviOnekeyShare.showShare(FeatureDetailActivity.this);
            }

        }

        @Override
        public void onClickBackButton() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends a "view" event for "feature" with the featureId as it stands at this point, then
        // starts a load.
        MicroAdUtils.sendEvent(featureDetailHandler, "view", "view", "feature", featureId);
        new FeatureDetailData().start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        int count = KJActivityManager.create().getCount();
        Logger.i(count);
        // When the last activity counted by KJActivityManager is finishing, the app's launch
        // activity is started with CLEAR_TOP, so the user lands on the main screen instead of
        // leaving the app.
        if (isFinishing() && count == 1) {
            Intent launchIntent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);//手动启动main界面
        }
        super.onDestroy();
    }

}
