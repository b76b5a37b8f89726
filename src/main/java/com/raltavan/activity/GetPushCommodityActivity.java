/*
 * Shows the product list tied to a push message. onCreate reports one tracking path per GAModel
 * from the intent, each on its own thread. initParams reads pushFlag and the push id from the
 * current intent, and onNewIntent reruns it and reloads. A list refresh clears shops and starts
 * GetPusShops, which asks GetPushCommodityLogic for the push's products; the IDataLaunch callbacks
 * handle the outcome by appending to shops or showing an empty or network-error view, then post to
 * loadMoreHandler to rebuild the list. onDestroy relaunches the app's entry screen when a screen
 * opened from a push is the last one left.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetPushCommodityLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class GetPushCommodityActivity extends RaltavanBaseActivity implements IDataLaunch {

	@BindView(id = R.id.tbv_feature_product_title)
	private TitleBarView title;
	@BindView(id = R.id.tv_feature_product_sub_title)
	private TextView tv_feature_product_sub_title;

	@BindView(id = R.id.lv_feature_product)
	private KJListView lvShops;
	@BindView(id = R.id.iv_feature_pro_emptyView)
	private EmptyMessageView emptyView;
	@BindView(id = R.id.contentLayout)
	private View contentLayout;
	private ProductDetailAdapter adapter;
	private List<Product> shops;
	/**
	 * loadMoreHandler treats 0 as load finished and 1 as an error carrying an ErrorInfo.
	 */
	private static final int HANDLER_LOAD_FINISH = 0;// 加载完成
	private GetPushCommodityActivity self;
	private GetPushCommodityLogic pushLogic;
	private App app;
	private String pushId;
	private LoadingView loading;
	/**
	 * Set only from the intent's pushFlag extra, and read in onDestroy.
	 */
	private boolean pushFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 解析Intent，获取参数中Parcelable列表。
		ArrayList<GAModel> gaModels = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());

		// 判断GAModel列表长度。
		if (!(gaModels == null || gaModels.isEmpty())) {
			// 遍历所有GAModel。
			for (final GAModel gaModel : gaModels) {
				// 异步追踪。
				new Thread(() -> {
					// 创建StringBuilder。
					StringBuilder builder = new StringBuilder(gaModel.getScreenName());

					// 获取Params列表。
					List<String> params = gaModel.getParams();

					// 判断Params列表是否有元素。
					if (!(params == null || params.isEmpty())) {
						// 遍历所有参数。
						for (String param : params) {
							// 在参数前加上"/"后，拼接在StringBuilder后面。
							builder.append("/").append(param);
						}
					}

					// 上报GA。
					tracker(builder.toString());
				}).start();
			}
		}
	}

	@Override
	protected void setContent() {
		this.setContentView(R.layout.feature_product_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		self = this;
		pushLogic = new GetPushCommodityLogic(this);
		app = (App) self.getApplication();
		loading = new LoadingView(aty);

		initParams();
	}

	private void initParams() {
		Intent intent = getIntent();
		// Without the extra, pushFlag keeps its earlier value, false at first or the value from a
		// previous intent.
		if (getIntent().hasExtra("pushFlag")) {
			pushFlag = intent.getExtras().getBoolean("pushFlag");
		}

		// Without a PUSH extra, pushId keeps its previous value, or null on first creation.
		if (intent.hasExtra("PUSH")) {
			// 清空应用程序图标提醒计数
			App.clearAppIconUnReadCount();
			PushMessage mPushMessage = (PushMessage) intent.getSerializableExtra("PUSH");
			pushId = String.valueOf(mPushMessage.getId());

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because initParams reads getIntent(); the refresh then reloads the
		// list with the new push id.
		setIntent(intent);
		initParams();
		lvShops.stopPullRefresh();
		lvShops.onRefresh();
	}

	@Override
	protected void initData() {
		super.initData();
		title.setTitle(getResources().getString(R.string.feature_product));
		title.setBackButton();
		shops = new ArrayList<Product>();

		tv_feature_product_sub_title.setVisibility(View.GONE);
		lvShops.setVisibility(View.GONE);
		// Pull-to-refresh is off, so loads happen only through the explicit onRefresh calls in
		// this class.
		lvShops.setPullRefreshEnable(false);
		lvShops.setPullLoadEnable(true);
		lvShops.setKJListViewListener(new KJListView.KJListViewListener() {

			@Override
			public void onRefresh() {
				// Clearing first keeps a reload from appending to products from an earlier push.
				shops.clear();
				adapter.notifyDataSetChanged();
				loadData(app.getToken(), pushId);
			}

			@Override
			public void onLoadMore() {

			}
		});

		// The first adapter holds an empty copy of shops; after loading, the handler replaces it
		// with an adapter over shops itself.
		List<Product> clist = new ArrayList<Product>();
		clist.addAll(shops);

		// 创建适配器
		adapter = new ProductDetailAdapter(self, clist, R.layout.feature_product_item_layout);
		lvShops.setAdapter(adapter);

		// This must come after the adapter is created, because onRefresh calls
		// adapter.notifyDataSetChanged().
		lvShops.onRefresh();

	}

	@Override
	protected void onDestroy() {
		if (pushFlag) {
			// When a screen opened from a push finishes and it is the only activity left, the
			// package's launch intent is started so the app's entry screen opens.
			int count = KJActivityManager.create().getCount();
			Logger.i(count);
			if (isFinishing() && count == 1) {
				// 仅剩当前页面时，重新启动应用入口页面
				String pkgName = this.getPackageName();
				final PackageManager pm = this.getPackageManager();
				Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(launchIntent);
			}
		}

		super.onDestroy();
	}

	/**
	 * 加载数据
	 * 
	 * @param token
	 * @param pushId
	 */
	private void loadData(String token, String pushId) {
		new GetPusShops(token, pushId).start();
	}

	/**
	 * 获取店舗情报信息
	 */
	private class GetPusShops extends Thread {
		private String token;
		private String pushId;

		public GetPusShops(String token, String pushId) {
			this.token = token;
			this.pushId = pushId;
		}

		@Override
		public void run() {

			// 准备Condition
			RaltavanBaseLogic.Condition condition = pushLogic.new Condition();
			condition.setToken(token);
			condition.setPushId(pushId);
			// 调用Logic中的方法
			pushLogic.GetPushCommodityInfo(condition, RaltavanBaseLogic.ACTION.GET_PUSH_SHOPS);

		}
	}

	private Handler loadMoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOAD_FINISH: {
				// The adapter is rebuilt over shops, and load-more is turned off because the whole
				// list arrives in one request.
				adapter = new ProductDetailAdapter(self, shops, R.layout.feature_product_item_layout);
				// 加载完成
				lvShops.setAdapter(adapter);

				// 停止加载
				lvShops.stopLoadMore();
				lvShops.setPullLoadEnable(false);
				lvShops.setVisibility(View.VISIBLE);
			}
				break;
			case 1:
				try {
					ErrorInfo e = (ErrorInfo) msg.obj;
					if (e != null) {
						// Only a SocketException produces the AE0005 toast; other errors are
						// ignored here.
						if (e.getThrowable() instanceof SocketException) {
							new ToastUtils(self).show(R.string.AE0005);
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			// This runs after every message: an empty shops list shows the empty view, otherwise
			// the list is shown.
			if (shops.size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
				lvShops.setVisibility(View.GONE);
			} else {
				lvShops.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			if (loading != null) {
				loading.dismiss();
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void launchData(ResponseInfo passportID) {
		// 数据加载成功后，将数据集加入shops并通知Handler
		runOnUiThread(() -> emptyView.holdAndShow(contentLayout));
		List<Product> result = (List<Product>) passportID.getData();
		// Null data is treated as an empty result, so the handler ends up showing the empty view.
		if (result == null) {
			result = new ArrayList<>();
		}
		shops.addAll(result);
		Message m = loadMoreHandler.obtainMessage();
		m.what = HANDLER_LOAD_FINISH;
		m.sendToTarget();
	}

	@Override
	public void launchNoData() {
		// 判断Adapter
		if (adapter != null && adapter.getCount() <= 0) {
			runOnUiThread(() -> {
				emptyView.showAndHold(contentLayout);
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
			// 判断Adapter
			if (adapter != null && adapter.getCount() <= 0) {
				emptyView.showAndHold(contentLayout);
				emptyView.setType(EmptyMessageView.Type.NetworkError);
				// Tapping the error view retries by clearing the list and reloading with the
				// current token and push id.
				emptyView.setOnClickListener(view -> {
					shops.clear();
					adapter.notifyDataSetChanged();
					loadData(app.getToken(), pushId);
				});

				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});
		// Sent whatever the adapter's state, so the handler's toast check, view toggling and
		// loading dismissal run on every error.
		Message m = loadMoreHandler.obtainMessage();
		m.obj = error;
		m.what = 1;
		m.sendToTarget();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

}
