/*
 * Shows the articles of one folder. The folder id is resolved from whichever intent extras
 * arrived, and a read log with the device position is posted on a background thread. Then
 * FeatureDetailData asks FolderArticlesLogic for the list on its own thread. The logic answers
 * through the IDataLaunch methods, which set the empty view on the UI thread and post a message to
 * featureDetailHandler; that handler fills the adapter and closes the loading view. initData uses
 * the loading view and folderId that initWidget sets, so it depends on initWidget running first;
 * onNewIntent reruns only the id resolution and read log.
 */
package com.raltavan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.raltavan.R;
import com.raltavan.adapter.FeatureDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.request.SaveFolderReadLogRequest;
import com.raltavan.api.response.SaveFolderReadLogResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.FolderArticlesLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.PermissionDialogUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;
import com.raltavan.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import permission.util.PermissionsUtil;

// Folder内の記事一覧画面
public class FolderArticlesActivity extends RaltavanBaseActivity implements
        IDataLaunch, AbsListView.OnScrollListener {

    @BindView(id = R.id.featureDetailTitle)
    private TitleBarView featureDetailTitle;

    @BindView(id = R.id.featureDetailListView)
    private ListView featureDetailListView;

    @BindView(id = R.id.featureDatilSubTitle)
    private TextView featureDatilSubTitle;

    @BindView(id = R.id.baseContentView)
    private RelativeLayout baseContentView;

    /**
     * Replaced wholesale by the list in each successful result, and the adapter receives the new
     * list through setDatas.
     */
    private List<FeatureArticle> featureArticles;

    private FeatureDetailAdapter featureDetailAdapter;

    private FeatureInfo featureInfo;

    private FolderArticlesLogic logic;

    /**
     * Created in initWidget and shown before each load. It is dismissed by the handler or by the
     * no-data and error callbacks.
     */
    private LoadingView loading;
    private AlertDialog.Builder attributeInputDialog;

    /**
     * Starts empty, so the read log is skipped when no extra supplies an id. FeatureDetailData
     * reads the current value, so a retry uses whatever id the latest intent resolved.
     */
    private String folderId = "";

    private String folderTitleJP = "";
    private String folderTitle = "";

    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    private PushMessage pushParam;

    @BindView(id = R.id.navigationButton)
    private RaltavanNavigationButton navigationButton;

    /**
     * Key of the folder id in the parameter map handed to FolderArticlesLogic.
     */
    private static String FOLDER_ID = "folderId";

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_detail_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Resolves folderId before initData or any load reads it.
        intiParams();
        loading = new LoadingView(aty);
    }

    /**
     * Extras are read in a fixed order, and each later one overwrites the id. With
     * INTENT_EXTRA_NAME_FOLDERID "3", PUSH id 5 and FOLDER id 7 all present, the result is "7".
     * The read log at the end uses the id as it stands after all three.
     */
    private void intiParams() {
        Intent intent = getIntent();
        if (intent.hasExtra("INTENT_EXTRA_NAME_FOLDERID")) {
            folderId = intent.getStringExtra("INTENT_EXTRA_NAME_FOLDERID");
        }
        // プッシュから遷移
        if(intent.hasExtra("PUSH")) {
            App.clearAppIconUnReadCount();
            pushParam = (PushMessage) intent.getSerializableExtra("PUSH");
            // Appending an empty string turns the numeric id into text, so 5 becomes "5".
            folderId = pushParam.getId() + "";
        }
        //フォルダから遷移
        if(intent.hasExtra("FOLDER")) {
            Folder folder = (Folder) intent.getSerializableExtra("FOLDER");
            folderId = folder.getFolderId() + "";
        }

        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE")) {
            folderTitle = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE");
        }

        //フォルダ名（日本語）を取得
        if (getIntent().hasExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP")) {
            folderTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP");
        }

        if (!TextUtils.isEmpty(folderId)) {
            // The location lookup and HTTP call run off the main thread. The outcome is only
            // logged, so a failure never reaches the screen.
            new Thread(()->{
                // 位置情報の取得
                RaltaVanLocationModel locationModel = RaltaVanLocationUtil.get(FolderArticlesActivity.this);
                // Without a location model no read log is sent at all, even when the folder id is
                // known.
                if (locationModel != null ) {
                    SaveFolderReadLogRequest saveFolderReadLogRequest = new SaveFolderReadLogRequest();
                    saveFolderReadLogRequest.setFolderId(folderId);
                    // The position goes in as "latitude,longitude" only when both fine and coarse
                    // location are granted. Otherwise the request carries just the folder id.
                    if (ActivityCompat.checkSelfPermission(FolderArticlesActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FolderArticlesActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        saveFolderReadLogRequest.setLocation(locationModel.getLatitude() + "," + locationModel.getLongitude());
                    }

                    try {
                        SaveFolderReadLogResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(saveFolderReadLogRequest);
                        // Only a code of 0 counts as success; a null response or any other code is
                        // logged as an error.
                        if (response != null && response.getCode() == 0) {
                            Log.d(FolderArticlesActivity.class.getSimpleName(), "Send SaveFolderReadLogRequest success");
                        }else{
                            Log.d(FolderArticlesActivity.class.getSimpleName(), "Send SaveFolderReadLogRequest error");
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);// must store the new intent, otherwise getIntent() will return the old one
        // Only the id resolution and read log run again here.
        intiParams();
    }

    @Override
    protected void initData() {
        super.initData();
        // The try covers setting actionGA and starting the thread; exceptions thrown later inside
        // the thread are not caught by it.
        try {
            actionGA = MyNaviGAUtils.getGAActionName(this);
            /**
             * Track page view
             * Track analytics event
             */
            // フォルダー・ビュー
            Intent paramIntent = getIntent();
            // The GA parameters travel in the intent. When they are absent, the background work
            // returns before tracking anything.
            final GAParamModel param = (GAParamModel) paramIntent
                    .getSerializableExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
            new Thread(() -> {
                Map<Integer, String> map = MyNaviGAUtils
                        .getGAUserParams(FolderArticlesActivity.this);
                if (param == null) {
                    return;
                }
                // Path suffix is the id and name, prefixed by the other name when one is set. For
                // example, id 12 named Spring gives "/Folder/12,Spring", and with other name Top
                // it gives "/Folder/Top,12,Spring".
                String folderId_name = "";
                if (TextUtils.isEmpty(param.getOtherName())) {
                    folderId_name = param.getId() + "," + param.getName();
                } else {
                    folderId_name = param.getOtherName() + "," + param.getId() + "," + param.getName();
                }
                // Custom dimension 40 carries the user id only when a user exists and
                // CommonUtil.isNumericZidai accepts that id.
                if (PropertyUtils.getUserInfo(FolderArticlesActivity.this) != null && CommonUtil.isNumericZidai(PropertyUtils.getUserInfo(FolderArticlesActivity.this).getUserID())) {
                    map.put(40, PropertyUtils.getUserInfo(FolderArticlesActivity.this).getUserID());
                }
                trackerCustomDimension("/Folder/" + folderId_name, map);
                // The second hit uses the map from a fresh getGAUserParams call, so it lacks the
                // dimension 40 entry added above.
                if (!TextUtils.isEmpty(actionGA) && param != null) {
                    trackerCustomDimension(actionGA + folderId_name,
                            MyNaviGAUtils.getGAUserParams(FolderArticlesActivity.this));
                }
            }).start();
        } catch (Exception e) {
        }
        featureDetailTitle.setTitle(getString(R.string.feature_detail_title));
        featureDetailTitle.setBackButton();
        featureDetailTitle.setListener(listener);
        featureDatilSubTitle.setText(folderTitle);
        // The logic reports back through this activity's IDataLaunch methods, so the delegate must
        // be set before FeatureDetailData starts.
        logic = new FolderArticlesLogic(aty);
        logic.setDelegate(this);
        // The adapter starts on an empty list, so it has data to bind before the first response
        // arrives.
        featureArticles = new ArrayList<FeatureArticle>();
        featureDetailAdapter = new FeatureDetailAdapter(aty, featureArticles);
        featureDetailListView.setAdapter(featureDetailAdapter);

        featureDetailListView.setOnScrollListener(this);

        navigationButton.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener() {
            @Override
            public void toQRClicked() {

                trackerEventByTap("movefooter_scan", null);
                // 请求扫描权限
                if (PermissionsUtil.checkSelfPermission(FolderArticlesActivity.this, Manifest.permission.CAMERA, 0)) {
                    jump2QR();
                }
            }

            @Override
            public void toCloakClicked() {

            }
        });

        // Avoids showing the loading dialog on an activity that is already finishing.
        if (!aty.isFinishing()) {
            loading.show();
        }
        FeatureDetailData data = new FeatureDetailData();
        data.start();
    }

    /**
     * Each load runs on a new thread of this type, started from initData and from the tap-to-retry
     * listener.
     */
    private class FeatureDetailData extends Thread {

        public FeatureDetailData() {

        }

        @Override
        public void run() {
            super.run();
            // Token and folderId are read when the thread runs, not when it is constructed.
            Map<String, String> ps = new HashMap<String, String>();
            ps.put("token", App.getInstance().getToken());
            ps.put(FOLDER_ID, folderId);
            logic.getFeatureArticles(ps);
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

        }

        @Override
        public void onClickBackButton() {

        }
    };
    /**
     * Created during activity construction on the main thread, so it uses that looper and may
     * touch views. what 0 carries a map with FEATURE_LIST and FEATURE_INFO; any other what only
     * dismisses the loading view.
     */
    private Handler featureDetailHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Logger.i(msg.obj);
                @SuppressWarnings("rawtypes")
                Map<String, Object> data = (HashMap<String, Object>) msg.obj;
                featureArticles = (List<FeatureArticle>) data.get("FEATURE_LIST");
                featureInfo = (FeatureInfo) data.get("FEATURE_INFO");
                // The subtitle keeps the title from the intent unless the response supplies a
                // feature title.
                if (featureInfo != null) {
                    if (featureInfo.getFeatureTitle() != null) {
                        featureDatilSubTitle.setText(featureInfo.getFeatureTitle());
                    }
                }
                featureDetailAdapter.setDatas(featureArticles);
            }

            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    private void jump2QR() {
        Intent intent = new Intent(this, ScanActivity.class);
        intent.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
        ActivityUtils.skipActivity(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request made in toQRClicked uses code 0. An empty grant array means the
        // request was interrupted, and nothing happens.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogUtils.showCameraPermissionDialog(this, getResources().getString(R.string.permission_external_storage_camera));
            } else {
                jump2QR();
            }
        }
    }

    @Override
    public void launchData(ResponseInfo info) {
        // The empty view is cleared on the UI thread, while the data itself goes through the
        // handler.
        runOnUiThread(() -> {
            emptyView.holdAndShow(baseContentView);
        });
        Message msg = featureDetailHandler.obtainMessage();
        msg.what = 0;
        msg.obj = info.getData();
        featureDetailHandler.sendMessage(msg);
    }

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            emptyView.showAndHold(EmptyMessageView.Type.NoData, baseContentView);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        // A what of -1 makes the handler only dismiss the loading view.
        Message msg = featureDetailHandler.obtainMessage();
        msg.what = -1;
        featureDetailHandler.sendMessage(msg);
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
            // タップで再読み込み
            emptyView.setOnClickListener(v -> {
                if (loading != null) {
                    loading.show();
                }
                FeatureDetailData data = new FeatureDetailData();
                data.start();
            });
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        Message msg = featureDetailHandler.obtainMessage();
        msg.what = -1;
        // The throwable is attached, but the handler does not read obj when what is -1.
        msg.obj = errorInfo.getThrowable();
        featureDetailHandler.sendMessage(msg);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // 残りのActivityが一つになった場合はランチャー画面を起動する
        int count = KJActivityManager.create().getCount();
        Logger.i(count);
        // Only when this screen is finishing and KJActivityManager counts it as the last activity
        // is the package's launch intent started. CLEAR_TOP is added so the app stays open after
        // it closes.
        if (isFinishing() && count == 1) {
            Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(FeatureDetailActivity.class.getSimpleName(), "[onScrollStateChanged] --> scrollState==" + scrollState);
        // The navigation button fades to 0.2 alpha while a finger drags the list and returns to
        // full at idle. A fling keeps whatever alpha the drag left.
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                navigationButton.setAlpha(1.0f);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                navigationButton.setAlpha(0.2f);
                break;
            default:
                break;
        }
    }
}
