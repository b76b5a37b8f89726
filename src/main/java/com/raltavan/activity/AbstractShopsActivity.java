/*
 * Base screen that lists shops: a subclass implements loadData and reports the outcome through
 * refreshShopsData, showErrorMessage, showNoDataMessage, showNetworkErrorMessage or
 * terminateLoading, which post a code to loadMoreHandler for the view updates. Unlike the adapter
 * over shopsData, shopDetailAdapter is built over its own copied list, and rows reach it only when
 * refreshShopsData passes it a new list through update. initParams turns the intent extras into
 * the push, premium and deep-link flags. These flags decide whether a refresh starts in initData
 * or in onCreate, and whether onCreate opens the login dialog instead.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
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
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public abstract class AbstractShopsActivity extends RaltavanBaseActivity {

    /** 加载完成 */
    private static final int HANDLER_LOAD_FINISH = 0;
    /** 加载出错 */
    private static final int HANDLER_LOAD_ERROR = 1;
    /** 加载完成并且没有更多 */
    private static final int HANDLER_LOAD_FINISH_NOMORE = 2;
    /** 没有数据 */
    private static final int HANDLER_LOAD_NONE = 3;
    /** 网络接続エラー文言表示 */
    private static final int HANDLER_NETWORK_ERROR = 4;

    /** 是否来自推送消息 */
    private boolean pushFlag = false;
    /** 是否付费用户 */
    private boolean premiumFlg = false;
    /** 深连接转移 */
    private boolean deeplinksFlag = false;

    @BindView(id = R.id.tbv_shop_list_title)
    private TitleBarView title;

    @BindView(id = R.id.tv_shop_list_sub_title)
    protected TextView shopsSubTitleView;

    @BindView(id = R.id.lv_shop_list)
    private KJListView lvShops;

    /**
     * Protected so that subclasses can reach the adapter; its rows come only from update calls,
     * not from shopsData.
     */
    protected ShopDetailAdapter shopDetailAdapter;
    /**
     * Collects every shop received since the last refresh and is cleared when a refresh starts;
     * the handler reads its size to decide on the share button.
     */
    private List<Shop> shopsData;

    /** 加载弹窗 */
    private LoadingView loading;
    @BindView(id = R.id.baseContentView)
    private RelativeLayout baseContentView;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;

    /**
     * The Builder itself is cached, so each show() builds a new dialog with the same login and
     * cancel buttons.
     */
    private AlertDialog.Builder attributeInputDialog;

    private boolean isShareButtonShow;

    private String shopsTitle = "";
    private String shopsSubTitle = "";

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * Bound at construction to the creating thread's looper; every message ends with the
     * share-button update and the loading dismissal below.
     */
    private Handler loadMoreHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 根据加载结果更新画面
            switch (msg.what) {
            // More than 10 shops arrived: both pull gestures are switched off, and the rows were
            // already handed over by the update call in refreshShopsData.
            case HANDLER_LOAD_FINISH:
                lvShops.setPullLoadEnable(false);
                lvShops.setPullRefreshEnable(false);
                emptyView.holdAndShow(baseContentView);
                break;

            // The retry tap on the empty view is installed once in initData, so no listener is
            // added here.
            case HANDLER_LOAD_ERROR:
                emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
                break;

            // Chosen for 10 or fewer shops, including none, and runs after the adapter update
            // queued by refreshShopsData.
            case HANDLER_LOAD_FINISH_NOMORE:
                // 通知数据刷新并停止加载更多
                shopDetailAdapter.notifyDataSetChanged();
                lvShops.stopLoadMore();

                // 禁用加载更多
                lvShops.setPullLoadEnable(false);
                emptyView.holdAndShow(baseContentView);
                break;

            // Sent by showNoDataMessage and terminateLoading.
            case HANDLER_LOAD_NONE:
                emptyView.showAndHold(EmptyMessageView.Type.NoData, baseContentView);
                break;
            // Sent only while the adapter has no rows.
            case HANDLER_NETWORK_ERROR:
                emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
                break;
            }

            // 商店数据的根据显示共享数据
            if (shopsData.size() < 1) {
                if (title.getShareButton() != null) {
                    title.getShareButton().setVisibility(View.GONE);
                }
            } else {
                shopsSubTitleView.setText(shopsSubTitle);
                if (isShareButtonShow) {
                    if (title.getShareButton() != null) {
                        title.getShareButton().setVisibility(View.VISIBLE);
                    }
                }
            }

            // ロード中のダイアログが表示されていたら閉じる
            if (loading != null) {
                // Closes the dialog opened by showLoading on every outcome.
                loading.dismiss();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 来自推送消息和付费功能，立即刷新
        if (premiumFlg) {
            // 判断是否已登录
            if (!TextUtils.isEmpty(App.getInstance().getUserToken())) {
                lvShops.onRefresh();
            } else {
                // 属性编辑
                showEditPropertyDialog();
            }
        } else if (pushFlag) {
            lvShops.onRefresh();
        }

        // Sets the sub-title again after the refresh decision.
        shopsSubTitleView.setText(shopsSubTitle);
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.common_shops_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(aty);
        initParams();
    }

    /**
     * premiumFlg changes only when a "PUSH" message is present, and it becomes true only when its
     * premium flag equals "1", so a null flag gives false; deeplinksFlag is reset to false
     * whenever its extra is missing.
     */
    private void initParams() {
        Intent intent = getIntent();

        // 是否来自推送消息
        if (intent.hasExtra("pushFlag")) {
            pushFlag = intent.getExtras().getBoolean("pushFlag");
        }

        // 是否付费功能点
        if (intent.hasExtra("PUSH")) {
           PushMessage message = (PushMessage) intent.getSerializableExtra("PUSH");
           if ("1".equals(message.getPremiumFlg())) {
               premiumFlg = true;
           } else {
               premiumFlg = false;
           }
        }
        // 是否是深度链接转移
        if (intent.hasExtra("deeplinksFlag")) {
            deeplinksFlag = intent.getExtras().getBoolean("deeplinksFlag");
        } else {
            deeplinksFlag = false;        
        }
        
        // 标题
        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE")) {
            shopsTitle = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE");
        }

        // 副标题
        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE")) {
            shopsSubTitle = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE");
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent before initParams reads it again; the list is not reloaded.
        setIntent(intent);
        initParams();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resolves the views, attaches a retry tap on the empty view and builds the adapter before the
     * final refresh, because the refresh listener calls shopDetailAdapter.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoading();

        if (title == null) {
            title = findViewById(R.id.tbv_shop_list_title);
        }
        if (shopsSubTitleView == null) {
            shopsSubTitleView = findViewById(R.id.tv_shop_list_sub_title);
        }
        if (lvShops == null) {
            lvShops = findViewById(R.id.lv_shop_list);
        }
        if (baseContentView == null) {
            baseContentView = findViewById(R.id.baseContentView);
        }
        // This fallback looks up a different view id from the one in the BindView annotation.
        if (emptyView == null) {
            emptyView = findViewById(R.id.iv_shop_emptyView);
        }
        // Any tap on the empty view reopens the loading dialog and reloads, whatever state it
        // shows.
        emptyView.setOnClickListener(v -> {
            showLoading();
            loadData();
        });

        // 标题栏
        title.setBackButton();
        isShareButtonShow = isShareButtonShow();
        if (isShareButtonShow) {
            title.setShareButton();
        }
        title.setListener(listener);
        title.setTitle(getResources().getString(R.string.feature_shop_title));
        shopsSubTitleView.setText(shopsSubTitle);

        // 初始化数据
        shopsData = new ArrayList<Shop>();

        // Pull gestures start disabled, so only explicit onRefresh calls and empty-view taps
        // reload.
        lvShops.setPullLoadEnable(false);
        lvShops.setPullRefreshEnable(false);
        // A refresh clears shopsData and notifies the adapter before loadData runs; load-more is a
        // no-op.
        lvShops.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                shopsData.clear();
                shopDetailAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // shopsData is still empty here, so the adapter starts with an empty list of its own.
        List<Object> bannerList = new ArrayList<>();
        bannerList.addAll(shopsData);

        shopDetailAdapter = new ShopDetailAdapter(aty, bannerList);
        lvShops.setAdapter(shopDetailAdapter);
        // Refreshes at once unless this is a premium push, which onCreate handles, or a deep-link
        // entry.
        if (!premiumFlg && !deeplinksFlag) {
            // 非付费推送且非深度链接时立即刷新
            lvShops.onRefresh();
        }
    }

    /**
     * 画面销毁前处理
     */
    @Override
    protected void onDestroy() {
        if (pushFlag) {
            int activityCount = KJActivityManager.create().getCount();
            Logger.i(activityCount);

            // When a push-opened screen is finishing as the only counted activity, the app's
            // launch activity is started with FLAG_ACTIVITY_CLEAR_TOP.
            if (isFinishing() && activityCount == 1) {
                // 推送消息
                Intent it = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // clearTop 执行
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        }
        super.onDestroy();
    }

    /**
     * 刷新店铺数据
     */
    protected void refreshShopsData(List<Shop> shopsResultData) {
        // Appends the batch to shopsData and hands the adapter a copy of the whole accumulated
        // list; for example 5 earlier shops plus 3 new ones update the adapter with 8 rows and
        // post NOMORE, because only the batch size of 3 is compared.
        int resultSize = 0;
        List<Object> picList = new ArrayList<>();
        if (shopsResultData != null && shopsResultData.size() > 0) {
            // 数据追加
            shopsData.addAll(shopsResultData);
            resultSize = shopsResultData.size();
            picList.addAll(shopsData);
        } else {
            // A null or empty batch leaves shopsData unchanged, but picList stays empty, so the
            // adapter is updated with no rows.
            shopsData.addAll(new ArrayList<Shop>());
        }

        // The update is queued on the UI thread before the message below is sent, so the handler's
        // notifyDataSetChanged sees the new list.
        runOnUiThread(() -> {
            shopDetailAdapter.update(picList);
        });

        // 给处理类发送信息
        Message msg = loadMoreHandler.obtainMessage();

        // 传回的数据只有10条或以下，则意味着没有更多的数据，隐藏（更多点击）后重新加载的处理
        if (resultSize <= 10) {
            msg.what = HANDLER_LOAD_FINISH_NOMORE;
        } else {
            msg.what = HANDLER_LOAD_FINISH;
        }
        msg.sendToTarget();
    }

    protected void showErrorMessage(String errorMessage) {
        // Posts LOAD_ERROR whatever the adapter holds.
        Message msg = loadMoreHandler.obtainMessage();
        msg.obj = errorMessage;
        msg.what = HANDLER_LOAD_ERROR;
        msg.sendToTarget();
    }

    protected void showNoDataMessage() {
        // 检索到了的场合，不显示
        if (shopDetailAdapter != null && shopDetailAdapter.getCount() <= 0) {
            Message msg = loadMoreHandler.obtainMessage();
            msg.what = HANDLER_LOAD_NONE;
            msg.sendToTarget();
        }
    }

    /**
     * 显示网络连接错误消息
     */
    protected void showNetworkErrorMessage() {
        if(shopDetailAdapter != null && shopDetailAdapter.getCount() <= 0) {
            Message msg = loadMoreHandler.obtainMessage();
            msg.what = HANDLER_NETWORK_ERROR;
            msg.sendToTarget();
        }
    }

    /**
     * Posts LOAD_NONE unconditionally, which closes the loading dialog.
     */
    protected void terminateLoading() {
        // 发送信息到处理器
        Message msg = loadMoreHandler.obtainMessage();
        msg.what = HANDLER_LOAD_NONE;
        msg.sendToTarget();
    }

    /**
     * 标题栏点击事件
     */
    TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {
        @Override
        public void onClickSaveButton() {

        }

        @Override
        public void onClickTextViewButton() {

        }

        @Override
        public void onClickBackButton() {

        }

        @Override
        public void onClickShareButton() {
            shareButtonClicked();
        }
    };

    /**
     * 属性编辑
     */
    public void showEditPropertyDialog() {
        // The dialog cannot be cancelled: OK opens LoginActivity and Cancel finishes this screen.
        if (attributeInputDialog == null) {
            (attributeInputDialog = new AlertDialog.Builder(aty)).setTitle(R.string.feature_premium_dialog_title).setMessage(R.string.AC0012).setPositiveButton(R.string.rightOK, (dialog, which) -> {
                Intent loginIntent = new Intent(aty, LoginActivity.class);
                ActivityUtils.skipActivity(aty, loginIntent);
            }).setNegativeButton(R.string.dialog_del_cancel, (dialog, which) ->
                finish()).setCancelable(false).create();
        }
        attributeInputDialog.show();
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        // Does not show the loading dialog for an activity that is finishing.
        if (!aty.isFinishing()) {
            loading.show();
        }
    }

    /**
     * Read once in initData to decide whether the share button is created.
     */
    protected abstract boolean isShareButtonShow();

    /**
     * The default is empty; override it to handle the share button.
     */
    protected void shareButtonClicked() {

    }

    public void setShopsSubTitle(String shopsSubTitle) {
        // Only stores the value; the view shows it after the next handler message that finds
        // shops, or after onCreate.
        this.shopsSubTitle = shopsSubTitle;
    }
}
