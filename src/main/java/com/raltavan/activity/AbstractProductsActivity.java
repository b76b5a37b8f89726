/*
 * Base screen that lists products: a subclass implements loadData and reports the outcome through
 * refreshProductsData, showErrorMessage, showNoDataMessage, showNetworkErrorMessage or
 * terminateLoading. Each of these only posts a code to loadHandler, whose handleMessage updates
 * the adapter, the list's pull flags, the empty-state view, the share button and the loading
 * dialog on the handler's thread. initWidget creates the loading dialog and reads the intent
 * extras. initData resolves the views, builds the adapter over productsData and installs a refresh
 * listener that clears the list and calls loadData, and may then start the first refresh.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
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

public abstract class AbstractProductsActivity extends RaltavanBaseActivity {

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

    @BindView(id = R.id.tbv_product_list_title)
    private TitleBarView title;

    @BindView(id = R.id.tv_product_list_sub_title)
    protected TextView productsSubTitleView;

    @BindView(id = R.id.lv_product_list)
    private KJListView lvProducts;

    /**
     * Wraps productsData itself, so appending to that list and then calling notifyDataSetChanged
     * is how new rows appear.
     */
    private ProductDetailAdapter daProducts;
    /**
     * Created in initData and only cleared or appended to afterwards; the handler reads its size
     * on every message, so no message may be handled before initData has run.
     */
    private List<Product> productsData;

    /** 加载弹窗 */
    private LoadingView loading;
    @BindView(id = R.id.baseContentView)
    private RelativeLayout baseContentView;
    @BindView(id = R.id.iv_pro_emptyView)
    private EmptyMessageView emptyView;

    /**
     * The Builder, not a built dialog, is cached, so every show() call builds a fresh dialog from
     * the same title, message and buttons.
     */
    private AlertDialog.Builder attributeInputDialog;

    /**
     * Holds the result of isShareButtonShow() taken once in initData; the handler makes the share
     * button visible only when this is true.
     */
    private boolean isShareButtonShow;

    private String productsTitle = "";
    /**
     * Comes from the sub-title extra or from setProductsSubTitle, and is written to the view in
     * initData, in onResume and after any message while the list is non-empty.
     */
    private String productsSubTitle = "";

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity; every message, whatever its code, ends with the share-button update and the
     * loading dismissal below.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 根据加载结果更新画面
            switch (msg.what) {
                case HANDLER_LOAD_FINISH:
                    // With more than 10 results both pull directions are switched off; the adapter
                    // is notified of the appended products.
                    daProducts.notifyDataSetChanged();
                    lvProducts.setPullLoadEnable(false);
                    lvProducts.setPullRefreshEnable(false);
                    emptyView.holdAndShow(baseContentView);
                    break;
                // A retry listener is attached on each error, so tapping the empty view shows the
                // loading dialog and calls loadData again.
                case HANDLER_LOAD_ERROR:
                    emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
                    emptyView.setOnClickListener(v -> {
                        showLoading();
                        loadData();
                    });
                    // ロード中のダイアログが表示されていたら閉じる
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    break;

                // Chosen for 10 or fewer results, including an empty or null result, which leaves
                // productsData unchanged.
                case HANDLER_LOAD_FINISH_NOMORE:
                    // 通知数据刷新
                    daProducts.notifyDataSetChanged();

                    //加载更多停止使用
                    lvProducts.stopLoadMore();
                    // 禁用加载更多
                    lvProducts.setPullLoadEnable(false);
                    emptyView.holdAndShow(baseContentView);
                    break;

                // Sent by showNoDataMessage and terminateLoading; no retry listener is attached
                // for this state.
                case HANDLER_LOAD_NONE:
                    emptyView.showAndHold(EmptyMessageView.Type.NoData, baseContentView);
                    // ロード中のダイアログが表示されていたら閉じる
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    break;
                // Sent only by showNetworkErrorMessage, which posts it only while the adapter has
                // no rows, so rows already shown are never replaced by this state.
                case HANDLER_NETWORK_ERROR:
                    emptyView.showAndHold(EmptyMessageView.Type.NetworkError, baseContentView);
                    emptyView.setOnClickListener(v -> {
                        showLoading();
                        loadData();
                    });
                    // ロード中のダイアログが表示されていたら閉じる
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                    break;
            }
            // 商品数に合わせて共有データが表示される
            if (productsData.size() < 1) {
                if (title.getShareButton() != null) {
                    title.getShareButton().setVisibility(View.GONE);
                }
            } else {
                productsSubTitleView.setText(productsSubTitle);
                if (isShareButtonShow) {
                    if (title.getShareButton() != null) {
                        title.getShareButton().setVisibility(View.VISIBLE);
                    }
                }
            }

            // ロード中のダイアログが表示されていたら閉じる
            if (loading != null) {
                // Runs after every message code, so the dialog opened by showLoading closes on any
                // outcome, even where a branch above has already dismissed it.
                loading.dismiss();
            }
        }
    };

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * A premium entry refreshes only when PropertyUtils.hasPropertyInput reports the properties as
     * entered; otherwise an entry from a push message refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 来自推送消息和付费功能，立即刷新
        if (premiumFlg) {
            // 判断设置是否完整
            if (PropertyUtils.hasPropertyInput(aty)) {
                lvProducts.onRefresh();
            }
        } else if (pushFlag) {
            lvProducts.onRefresh();
        }

        // Forces the sub-title to redraw and be measured again after the refresh call.
        productsSubTitleView.invalidate();
        productsSubTitleView.requestLayout();
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.common_products_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(aty);
        initParams();
    }

    /**
     * Each extra is read only when present, so a missing extra keeps the earlier value; an
     * onNewIntent without "pushFlag" keeps the pushFlag of the first intent.
     */
    private void initParams() {
        Intent intent = getIntent();

        // 是否来自推送消息
        if (intent.hasExtra("pushFlag")) {
            pushFlag = intent.getExtras().getBoolean("pushFlag");
        }

        // 标题
        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE")) {
            productsTitle = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE");
        }

        // 副标题
        if (intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE")) {
            productsSubTitle = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_SUB_TITLE");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent inside initParams returns the new intent;
        // the list itself is not reloaded here.
        setIntent(intent);
        initParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows any sub-title set through setProductsSubTitle since the last update.
        productsSubTitleView.setText(productsSubTitle);
    }

    /**
     * Shows the loading dialog first and resolves the views, then builds the adapter before the
     * refresh at the end, because the refresh listener calls daProducts.notifyDataSetChanged.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoading();

        // Falls back to a manual lookup for any view the BindView annotations have left null.
        if (title == null) {
            title = findViewById(R.id.tbv_product_list_title);
        }
        if (productsSubTitleView == null) {
            productsSubTitleView = findViewById(R.id.tv_product_list_sub_title);
        }
        if (lvProducts == null) {
            lvProducts = findViewById(R.id.lv_product_list);
        }
        if (baseContentView == null) {
            baseContentView = findViewById(R.id.baseContentView);
        }
        if (emptyView == null) {
            emptyView = findViewById(R.id.iv_pro_emptyView);
        }

        // 标题
        title.setTitle(getResources().getString(R.string.feature_product_title));
        productsSubTitleView.setText(productsSubTitle);
        title.setBackButton();
        isShareButtonShow = isShareButtonShow();
        if (isShareButtonShow) {
            title.setShareButton();
        }
        title.setListener(listener);

        // 初始化数据
        productsData = new ArrayList<Product>();

        // Both pull gestures start disabled, so reloading happens only through explicit onRefresh
        // calls and taps on the error view.
        lvProducts.setPullLoadEnable(false);
        lvProducts.setPullRefreshEnable(false);

        // A refresh empties productsData and the visible list before loadData fetches a new set;
        // load-more is a no-op.
        lvProducts.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                productsData.clear();
                daProducts.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        daProducts = new ProductDetailAdapter(aty, productsData, R.layout.feature_product_item_layout);
        lvProducts.setAdapter(daProducts);

        // Refreshes straight away unless this is a premium or deep-link entry.
        if (!premiumFlg && !deeplinksFlag) {
            // 非付费推送且非深度链接时立即刷新
            lvProducts.onRefresh();
        }
    }

    /**
     * Only the share button does anything; it forwards to the overridable shareButtonClicked hook.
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
     * Override to act on the share button, which is created only when isShareButtonShow returns
     * true.
     */
    protected void shareButtonClicked() {
        // make it empty as the default behaviour
    }

    /**
     * 商品清单更新
     */
    protected void refreshProductsData(List<Product> products) {
        // Appends the batch to productsData and picks the message code from the batch size alone;
        // the total list size plays no part.
        int resultSize = 0;
        if (products != null && products.size() > 0) {
            productsData.addAll(products);// 数据追加

            resultSize = products.size();
        } else {
            productsData.addAll(new ArrayList<Product>());
        }

        // 给处理类发送信息
        Message msg = loadHandler.obtainMessage();
        // 传回的数据只有10条或以下，则意味着没有更多的数据，隐藏（更多点击）后重新加载的处理
        if (resultSize <= 10) {
            msg.what = HANDLER_LOAD_FINISH_NOMORE;
        } else {
            msg.what = HANDLER_LOAD_FINISH;
        }
        msg.sendToTarget();
    }

    protected void showErrorMessage(String errorMessage) {
        // Posts LOAD_ERROR whatever the adapter holds, unlike the no-data and network-error
        // methods below.
        Message msg = loadHandler.obtainMessage();
        msg.obj = errorMessage;
        msg.what = HANDLER_LOAD_ERROR;
        msg.sendToTarget();
    }

    protected void showNoDataMessage() {
        // 检索到了的场合，不显示
        if (daProducts != null && daProducts.getCount() <= 0) {
            Message msg = loadHandler.obtainMessage();
            msg.what = HANDLER_LOAD_NONE;
            msg.sendToTarget();
        }
    }

    /**
     * 显示网络连接错误消息
     */
    protected void showNetworkErrorMessage() {
        if(daProducts != null && daProducts.getCount() <= 0) {
            Message msg = loadHandler.obtainMessage();
            msg.what = HANDLER_NETWORK_ERROR;
            msg.sendToTarget();
        }
    }

    /**
     * Posts LOAD_NONE without checking the adapter, which shows the no-data state and closes the
     * loading dialog.
     */
    protected void terminateLoading() {
        // 发送信息到处理器
        Message msg = loadHandler.obtainMessage();
        msg.what = HANDLER_LOAD_NONE;
        msg.sendToTarget();
    }

    /**
     * 画面销毁前处理
     */
    @Override
    protected void onDestroy() {
        if (pushFlag) {
            int activityCount = KJActivityManager.create().getCount();
            Logger.i(activityCount);

            // When an activity opened from a push message is finishing as the only activity the
            // manager counts, the app's launch activity is started with FLAG_ACTIVITY_CLEAR_TOP
            // before this one goes away.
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
     * 属性编辑
     */
    public void showEditPropertyDialog() {
        // The dialog cannot be cancelled, so the user must pick one of its two buttons: OK opens
        // AttributeEditActivity, Cancel finishes this screen.
        if (attributeInputDialog == null) {
            (attributeInputDialog = new AlertDialog.Builder(aty)).setTitle(R.string.feature_premium_dialog_title).setMessage(R.string.AC0012).setPositiveButton(R.string.rightOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent editPropertyIntent = new Intent(aty, AttributeEditActivity.class);
                    ActivityUtils.skipActivity(aty, editPropertyIntent);
                }
            }).setNegativeButton(R.string.dialog_del_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel button 的 finish 当前画面
                    finish();
                }
            }).setCancelable(false).create();
        }
        attributeInputDialog.show();
    }

    /**
     * 显示进度条
     */
    public void showLoading() {
        // Skips showing the loading dialog while the activity is finishing.
        if (!aty.isFinishing()) {
            loading.show();
        }
    }

    /**
     * Decides once, in initData, whether the title bar gets a share button.
     */
    protected abstract boolean isShareButtonShow();

    public void setProductsSubTitle(String productsSubTitle) {
        // Only stores the value; it reaches the view in onResume or after the next handler message
        // that finds the list non-empty.
        this.productsSubTitle = productsSubTitle;

    }
}
