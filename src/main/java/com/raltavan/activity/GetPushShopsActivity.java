/*
 * Shows the shops tied to one push message and reports the GA paths passed in the launch intent.
 * initParams reads the push id and pushFlag from the intent. initData hides the list, shows the
 * loading view and starts a load. The load runs on a worker thread that sends the token, the push
 * id and, when location permissions are granted, the stored coordinates through GetPushShopsLogic.
 * The IDataLaunch callbacks update the adapter or the empty view on the main thread and post to
 * loadMoreHandler to close the loading view.
 */
package com.raltavan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.GetPushShopsLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.Logger;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 推送店铺信息模块
 */
public class GetPushShopsActivity extends RaltavanBaseActivity implements
        IDataLaunch {
    /**
     * Set in initWidget and used as the Context for the adapter and for the Application lookup.
     */
    private GetPushShopsActivity self;
    private GetPushShopsLogic pushLogic;

    @BindView(id = R.id.tbv_search_result_title)
    private TitleBarView title;
    private List<Shop> shops;
    @BindView(id = R.id.lv_search_result)
    private KJListView lvShops;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    private ShopDetailAdapter shopDetailAdapter;
    private static final int HANDLER_LOAD_FINISH = 0;
    private LoadingView loading;
    private String pushId;// 推送ID
    private String gaName;
    private RaltaVanLocationModel raltaVanLocationModel;
    /**
     * When true, onDestroy may reopen the app's launch screen.
     */
    private boolean pushFlag = false;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra skips GA reporting entirely.
        ArrayList<GAModel> GAList = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (GAList != null && !GAList.isEmpty()) {
            //因为可能存在多个GAModel，因此使用foreach遍历，然后取出单个GAModel
            for (GAModel GAModel : GAList) {
                // Each GAModel is sent from its own thread as one slash-joined path: screen name
                // "Shop" with params ["a","b"] becomes "Shop/a/b", and with no params just "Shop".
                new Thread(() -> {
                    //传入的GA名称
                    StringBuilder gaName = new StringBuilder(GAModel.getScreenName());
                    //获取模型中的项列表
                    List<String> gaItem = GAModel.getParams();
                    if (gaItem != null && !gaItem.isEmpty()) {
                        //遍历GA项列表 并添加到GA名称之后
                        for (String item : gaItem) {
                            gaName.append("/").append(item);
                        }
                    }
                    //发送 GA信息
                    tracker(gaName.toString());
                }).start();
            }
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.search_result_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        self = this;
        // initData and the worker thread use the pushLogic, app and loading set here.
        // raltaVanLocationModel is read once, so later loads keep using this stored value.
        pushLogic = new GetPushShopsLogic(this);
        app = (App) self.getApplication();
        loading = new LoadingView(aty);
        initParams();
        raltaVanLocationModel = RaltaVanLocationUtil.get(app);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        //判断有没有传pushFlag参数
        if (getIntent().hasExtra("pushFlag"))
            pushFlag = intent.getExtras().getBoolean("pushFlag");
        // Without the PUSH extra, pushId stays null and is sent as is in the request.
        if (intent.hasExtra("PUSH")) {
            /**********清空ICON未读数量*******************/
            App.clearAppIconUnReadCount();
            PushMessage sContent = (PushMessage) intent.getSerializableExtra("PUSH");
            pushId = String.valueOf(sContent.getId());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        title.setTitle(getResources().getString(R.string.get_push_shops_title));
        title.setBackButton();
        shops = new ArrayList<Shop>();

        // The list starts hidden; the callbacks below hand visibility to emptyView.
        lvShops.setVisibility(View.GONE);
        // 数据结构：listview隐藏
        // 消息结构：loading框打开 + 发送数据请求
        // 接收结构：loading框关闭
        lvShops.setPullRefreshEnable(false);
        lvShops.setPullLoadEnable(true);
        lvShops.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                // Drops the current list, then requests the push shops again with the current
                // token and the same push id.
                shops.clear();
                shopDetailAdapter.notifyDataSetChanged();
                loadData(app.getToken(),pushId);
            }

            // Load-more does nothing; the request has no paging.
            @Override
            public void onLoadMore() {
            }
        });

        // The adapter gets its own list, built from shops, which is still empty here. Later data
        // reaches the adapter through update in launchData.
        List<Object> temp = new ArrayList<Object>();
        temp.addAll(shops);
        shopDetailAdapter = new ShopDetailAdapter(self, temp);
        lvShops.setAdapter(shopDetailAdapter);

        if (loading != null)
            loading.show();
        // The loading view shown above is closed by loadMoreHandler or by the no-data and error
        // callbacks.
        lvShops.onRefresh();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even for messages posted from worker threads. HANDLER_LOAD_FINISH refreshes the list and
     * ends the load-more state; any other what value only closes the loading view.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_LOAD_FINISH) {
                shopDetailAdapter.notifyDataSetChanged();
                lvShops.stopLoadMore();
            }

            if (loading != null)
                loading.dismiss();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (pushFlag) {
            // Number of activities tracked by KJActivityManager; 1 means this activity is the last
            // one.
            int cmes = KJActivityManager.create().getCount();
            Logger.i(cmes);
            // 点击推送消息进来的，且只剩当前Activity时重新打开主界面
            if (isFinishing() && cmes == 1) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        super.onDestroy();
    }


    private void loadData(String token, String pushId) {
        // 读取内容逻辑
        GetPusShops loading = new GetPusShops(token, pushId);
        loading.start();
    }

    // 获取推送信息
    private class GetPusShops extends Thread {
        private String token;
        private String pushId;

        public GetPusShops(String token, String pushId) {
            this.token = token;
            this.pushId = pushId;
        }

        @Override
        public void run() {

            // Condition is an inner class of RaltavanBaseLogic, so it is created through the
            // pushLogic instance.
            RaltavanBaseLogic.Condition condition = pushLogic.new Condition();

            condition.setToken(token);
            condition.setPushId(pushId);
            // Coordinates are added only when both fine and coarse location are granted; otherwise
            // the request carries only the token and the push id. A null model or an empty value
            // sends "" for that coordinate.
            if (ActivityCompat.checkSelfPermission(GetPushShopsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(GetPushShopsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                String currentLat = raltaVanLocationModel != null && !TextUtils.isEmpty(raltaVanLocationModel.getLatitude()) ? raltaVanLocationModel.getLatitude() : "";
                String currentLong = raltaVanLocationModel != null && !TextUtils.isEmpty(raltaVanLocationModel.getLongitude()) ? raltaVanLocationModel.getLongitude() : "";
                condition.setCurrentLat(currentLat);
                condition.setCurrentLong(currentLong);
            }
            // Runs on this worker thread, off the main thread.
            pushLogic.GetPushShopInfo(condition,
                    RaltavanBaseLogic.ACTION.GET_PUSH_SHOPS);
        }
    }

    @Override
    public void launchData(ResponseInfo info) {

        runOnUiThread(() -> emptyView.holdAndShow(lvShops));
        // The response data is treated as List<Shop>; null becomes an empty list, so update always
        // receives a list.
        List<Shop> temp = (List<Shop>) info.getData();
        List<Object> tempList = new ArrayList<Object>();
        tempList.addAll(temp == null ? new ArrayList<Shop>() : temp);

        runOnUiThread(() -> {
            // initData normally builds the adapter first; this covers a callback that arrives
            // before that.
            if (shopDetailAdapter == null) {
                shopDetailAdapter = new ShopDetailAdapter(self, tempList);
            }
            shopDetailAdapter.update(tempList);
        });

        // Closes the load cycle on the main thread: refresh the list, stop the load-more footer
        // and dismiss the loading view.
        Message message = loadMoreHandler.obtainMessage();
        message.what = HANDLER_LOAD_FINISH;
        message.sendToTarget();
    }

    @Override
    public void launchNoData() {
        // Only an empty adapter switches to the NoData view. If items are already shown, nothing
        // changes and the loading view is not touched here.
        if (shopDetailAdapter != null && shopDetailAdapter.getCount() <= 0) {
            runOnUiThread(() -> {
                emptyView.showAndHold(lvShops);
                emptyView.setType(EmptyMessageView.Type.NoData);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            });
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        runOnUiThread(() -> {
            if ((shopDetailAdapter != null) && (shopDetailAdapter.getCount() <= 0)) {
                emptyView.showAndHold(lvShops);
                emptyView.setType(EmptyMessageView.Type.NetworkError);
                // Tapping the error view clears shops and reloads with the same push id.
                emptyView.setOnClickListener(v -> {
                    shops.clear();
                    loadData(app.getToken(),pushId);
                });
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

        });
        Message message = loadMoreHandler.obtainMessage();
        message.obj = error;
        // 1 is not HANDLER_LOAD_FINISH, so the handler only dismisses the loading view.
        message.what = 1;
        message.sendToTarget();
    }

}
