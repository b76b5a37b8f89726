/*
 * Shows the products of one feature, chosen by a feature or push extra, in a list with a category
 * filter popup and a rank-sort popup. Worker threads fetch the category tree and the product list,
 * and IDataLaunch callbacks carry the product results back. Those results fill products,
 * displayProducts and a backup copy, and only displayProducts backs the adapter. loadHandler
 * updates the list's pull state and hides the loading view once a load ends. The filter and sort
 * listeners rebuild displayProducts in place and then notify the adapter.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.ProductCategoryMaster;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.request.GetProductCategoryMastersRequest;
import com.raltavan.api.response.GetProductCategoryMastersResponse;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuItemSelectListener;
import com.raltavan.callback.OnMenuRankSelectListener;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureProductLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.GATreatUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuPopupWindow;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.RankMenuPopupWindow;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class RaltavanProductListActivity extends RaltavanBaseActivity implements IDataLaunch {

	@BindView(id = R.id.cm_product_list_title)
	private TitleBarView title;
	@BindView(id = R.id.JPImenuTitleView)
	private MenuTitleView menuTitleView;
	@BindView(id = R.id.sortMenuView)
	private MenuItemView sortMenuView;

	@BindView(id = R.id.rankMenuView)
	private MenuItemView rankMenuView;

	@BindView(id = R.id.lv_product_list)
	private KJListView lvProducts;

	@BindView(id = R.id.view)
	private View view;

	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;

	private Activity aty;
	private ProductDetailAdapter productDetailAdapter;
	/**
	 * displayProducts is the adapter's own list, so it is cleared and refilled in place rather
	 * than replaced; products holds every loaded item in load order, and backupDisplayProducts is
	 * the snapshot that sorting filters from.
	 */
	private List<Product> displayProducts;
	private List<Product> backupDisplayProducts;
	private List<Product> products;
	private FeatureProductLogic logic;
	private App app;

	private LoadingView loading;
	private MenuPopupWindow jpiMenuWindow;
	private RankMenuPopupWindow rankMenuPopupWindow;

	private String strParamTitle = null;
	
	private String featureId;
	
	private FeatureInfo featureInfo;

	/**
	 * The last category selection, kept so a later sort can reapply the same filter; null until a
	 * category is picked.
	 */
	private MenuItemModel[] selectedModels;

	/**
	 * Parsed with Integer.valueOf in sequence(); the initial "2" selects the branch that only
	 * reapplies the category filter.
	 */
	private String sortFlag = "2";

	private OnMenuItemSelectListener mOnMenuItemSelectListener = new OnMenuItemSelectListener() {

		@Override
		public void onSelected(MenuItemModel[] models, int position) {
			// Both popups close before filtering, so the divider and the menu tabs go back to
			// their unselected look.
			dismissAllMenu();

			// With isSequence false the filter starts from the full products list in load order,
			// so a sort chosen earlier is not reapplied to the result.
			final String categoryTitle = RaltavanProductListActivity.this
					.filterProducts(models, false);

			sortMenuView.setName(categoryTitle);

			productDetailAdapter.notifyDataSetChanged();
		}
	};

	private OnMenuRankSelectListener onMenuRankSelectListener = new OnMenuRankSelectListener() {
		public void onSelected(MenuItemModel model) {
			dismissAllMenu();
			rankMenuView.setName(model.getName());
			// The chosen item's tempId becomes the sort key that sequence() switches on.
			sortFlag = model.getTempId();

			sequence();

			productDetailAdapter.notifyDataSetChanged();
		}
	};

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onClicked(int position, boolean isSameTag) {
			// Every click first closes both popups, so at most one is ever open.
			dismissAllMenu();
			if (isSameTag)
				showMenu(position);
		}
	};

	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// dismissAllMenu calls dismiss() again only while isShowing() is true, so this
			// listener does not recurse once the popup has closed.
			dismissAllMenu();
		}
	};

	private OnMenuGAListener<Object> onMenuGAListener = params -> {
		// Empty or null params are dropped, so no custom-dimension hit is sent without values.
		if (params != null && params.length > 0) {
			RaltavanProductListActivity.this.trackerCustomDimension(
					GATreatUtils.getScreenName(RaltavanProductListActivity.this),
					GATreatUtils.getParams(params));
		}
	};

	private static final int HANDLER_LOAD_FINISH = 0x000;

	private static final int HANDLER_LOAD_FINISH_NOMORE = 0x002;

	private static final int HANDLER_LOAD_CATEGORY_ERROR = 0x003;

	/**
	 * Built as the activity is constructed, so messages run on the thread that created the
	 * activity; for example, 7 loaded products give the NOMORE message.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case HANDLER_LOAD_FINISH: {
					productDetailAdapter.notifyDataSetChanged();
					lvProducts.setPullLoadEnable(false);
					lvProducts.setPullRefreshEnable(false);
					break;
				}
				case HANDLER_LOAD_FINISH_NOMORE: {
					productDetailAdapter.notifyDataSetChanged();
					lvProducts.stopLoadMore();
					lvProducts.setPullLoadEnable(false);
					break;
				}
				// A category-load failure returns before the share-button and loading steps, so
				// the loading view stays as it is.
				case HANDLER_LOAD_CATEGORY_ERROR: {
					return;
				}
			}

			// The error message sent with what 1 matches no case above and comes straight here:
			// the share button is hidden when the list is empty and the loading view is dismissed.
			if (displayProducts.size() < 1) {
				title.getShareButton().setVisibility(View.GONE);
			} else if (featureInfo != null
					&& featureInfo.getFeatureTitle() != null) {
				title.getShareButton().setVisibility(View.VISIBLE);
			}

			if (RaltavanProductListActivity.this.loading != null) {
				RaltavanProductListActivity.this.loading.dismiss();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MicroAdUtils.sendEvent(loadHandler, "view", "view", "jbi", "");
		lvProducts.onRefresh();
		
		// Each GAModel gives one tracked path, its screen name joined with its params by slashes;
		// for example "Top" with ["a","b"] gives "Top/a/b". Each path is sent from its own thread.
		ArrayList<GAModel> models = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
		if(models != null && !models.isEmpty()) {
			for(final GAModel gaModel : models){
				new Thread(() -> {
                    StringBuilder screenName = new StringBuilder(gaModel.getScreenName());
                    List<String> params = gaModel.getParams();
                    if(params != null && !params.isEmpty()) {
                        for(String param : params) {
                            screenName.append("/");
                            screenName.append(param);
                        }

                    }

                    tracker(screenName.toString());
                }).start();
			}
		}
	};

	@Override
	protected void setContent() {
		setContentView(R.layout.product_list_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		aty = this;
		logic = new FeatureProductLogic(this);
		app = (App) aty.getApplication();

		loading = new LoadingView(aty);

		initParams();

		// Resets the stored "has_new_popularity" flag to "no" whenever this screen is set up.
		SharedPreferencesUtil.saveToFile(RaltavanProductListActivity.this,
				"has_new_popularity", "no");
	}

	private void initParams() {
		Intent intent = getIntent();

		// FEATURE is read first and PUSH second, so a push id replaces a feature id when both
		// extras are present.
		if (intent.hasExtra("FEATURE")) {
			Feature feature = (Feature) intent
					.getSerializableExtra("FEATURE");
			if (feature != null) {
				featureId = feature.getFeatureId() + "";
			}
		}

		//判断是否是PUSH传递的
		if (intent.hasExtra("PUSH")) {
			// When user click push, need clear icon unRead count
			App.clearAppIconUnReadCount();

			PushMessage pushInfo = (PushMessage) intent
					.getSerializableExtra("PUSH");
			featureId = String.valueOf(pushInfo.getId());
		}

		//判断是否有特集名字
		if (intent.hasExtra("FEATURE_TITLE")) {
			strParamTitle = intent
					.getStringExtra("FEATURE_TITLE");
		}

		// A read log is started only when some feature id was found.
		if (!TextUtils.isEmpty(featureId)) {
			SaveFeatureReadLogThread saveFeatureReadLogThread = new SaveFeatureReadLogThread(
					aty, String.valueOf(featureId), App.getInstance()
					.getToken());
			saveFeatureReadLogThread.start();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
		// The title is reset so that an old FEATURE_TITLE does not linger. featureId is not reset,
		// so an intent with neither FEATURE nor PUSH reloads the previous feature.
		strParamTitle = null;
		initParams();

		if (!TextUtils.isEmpty(strParamTitle)) {
			title.setTitle(strParamTitle);
		} else {
			title.setTitle(getResources().getString(R.string.feature_product_title));
		}
		// The backup is cleared here because setBackupDisplayProducts only appends, and the
		// refresh listener does not clear it.
		if (backupDisplayProducts != null) {
			backupDisplayProducts.clear();
		}
		lvProducts.onRefresh();
	}

	@Override
	protected void initData() {
		super.initData();
		if (!aty.isFinishing()) {
			loading.show();
		}
		// 显示标题
		
		if (!TextUtils.isEmpty(strParamTitle)) {
			title.setTitle(strParamTitle);
		}else{
			title.setTitle(getResources().getString(R.string.feature_product_title));
		}
		title.setBackButton();
		title.setShareButton();
		title.setListener(listener);

		displayProducts = new ArrayList<>();
		products = new ArrayList<>();
		// The list stays hidden, with both pull gestures off, until launchData lets emptyView show
		// it.
		lvProducts.setVisibility(View.GONE);
		lvProducts.setPullLoadEnable(false);
		lvProducts.setPullRefreshEnable(false);

		lvProducts.setKJListViewListener(new KJListView.KJListViewListener() {

			@Override
			public void onRefresh() {
				// Both lists are emptied before loading, so the new results replace the old ones
				// instead of being appended.
				products.clear();
				displayProducts.clear();
				productDetailAdapter.notifyDataSetChanged();

				loadData(featureId, app.getToken());
			}

			@Override
			public void onLoadMore() {
				
			}
		});

		productDetailAdapter = new ProductDetailAdapter(this, displayProducts, R.layout.feature_product_item_layout);

		lvProducts.setAdapter(productDetailAdapter);

		jpiMenuWindow = new MenuPopupWindow(aty, this.menuTitleView, mOnMenuItemSelectListener);
		jpiMenuWindow.setOnDismissListener(this.onDismissListener);
		jpiMenuWindow.setOnMenuGAListener(onMenuGAListener);

		rankMenuPopupWindow = new RankMenuPopupWindow(aty, this.menuTitleView, onMenuRankSelectListener);
		rankMenuPopupWindow.setOnDismissListener(this.onDismissListener);

		this.menuTitleView.setOnItemClickListener(this.onItemClickListener);

		this.menuTitleView.setVisibility(View.GONE);

		// The category tree loads on its own thread, alongside the product load; its failure only
		// sends HANDLER_LOAD_CATEGORY_ERROR.
		new ProductCategoryMasters(app.getAppId(), app.getToken()).start();

		tracker("/Top/jbilist/");
	}

	/**
	 * Position 0 opens the category popup and position 1 the rank popup; any other position only
	 * changes the divider colour.
	 */
	private void showMenu(int position) {
		view.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);

		switch (position) {
			case 0:
				jpiMenuWindow.show(this.menuTitleView);
				break;
			case 1:
				rankMenuPopupWindow.show(this.menuTitleView);
				break;

			default:
				break;
		}
	}

	private void dismissAllMenu() {
		view.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);

		if (jpiMenuWindow.isShowing()) {
			jpiMenuWindow.dismiss();
		}
		if (rankMenuPopupWindow.isShowing()) {
			rankMenuPopupWindow.dismiss();
		}

		this.menuTitleView.setAllUnSelect();
	}

	private void loadData(String featureId, String token) {
		// Each call starts a new thread; its results are expected back through the IDataLaunch
		// methods below, since the logic was built with this activity.
		FeatureProducts featureProducts = new FeatureProducts(featureId, token);
		featureProducts.start();
	}

	@Override
	public void launchData(ResponseInfo data) {

		// List changes are posted with runOnUiThread before loadHandler's message is sent. When
		// this runs off the UI thread, the runnable is queued ahead of the message. When it runs
		// on the UI thread, the runnable runs at once. Either way the lists are filled before the
		// handler notifies the adapter.
		RaltavanProductListActivity.this.runOnUiThread(() -> {
			emptyView.holdAndShow(lvProducts);
			menuTitleView.setVisibility(View.VISIBLE);
		});

		@SuppressWarnings("unchecked")
		HashMap<String, Object> responseMap = (HashMap<String, Object>) data
				.getData();
		List<Product> models = (List<Product>) responseMap
				.get("FEATURE_LIST");

		featureInfo = (FeatureInfo) responseMap.get("FEATURE_INFO");

		// A missing FEATURE_LIST counts as an empty page, so the size check below still runs.
		if (models == null) {
			models = new ArrayList<>();
		}

		final List<Product> loaded = models;
		RaltavanProductListActivity.this.runOnUiThread(() -> {
			products.addAll(loaded);
			// The whole of products is appended, not just this page, and the backup then snapshots
			// displayProducts.
			displayProducts.addAll(products);

			setBackupDisplayProducts();
		});

		Message msg = loadHandler.obtainMessage();
		// A page under 10 items is treated as the last one; for example, 7 items gives
		// HANDLER_LOAD_FINISH_NOMORE.
		if (models.size() < 10) {
			msg.what = HANDLER_LOAD_FINISH_NOMORE;
		} else {
			msg.what = HANDLER_LOAD_FINISH;
		}

		msg.sendToTarget();
	}

	@Override
	public void launchNoData() {
		
		RaltavanProductListActivity.this.runOnUiThread(() -> {
			menuTitleView.setVisibility(View.VISIBLE);
			emptyView.showAndHold(lvProducts);
			emptyView.setType(EmptyMessageView.Type.NoSearchResult);

			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		});
	}

	@Override
	public void launchDataError(ErrorInfo error) {

		RaltavanProductListActivity.this.runOnUiThread(() -> {
			RaltavanProductListActivity.this.menuTitleView.setVisibility(View.GONE);
			emptyView.showAndHold(lvProducts);
			emptyView.setType(EmptyMessageView.Type.NetworkError);
			// Tapping the error view retries the category load and the product load together.
			emptyView.setOnClickListener(view -> {
				new ProductCategoryMasters(app.getAppId(), app.getToken()).start();
				lvProducts.onRefresh();
			});
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		});
		Message msg = loadHandler.obtainMessage();
		msg.obj = error;
		msg.what = 0X001;
		msg.sendToTarget();
		// Only socket failures are tracked as a network-error event; the empty-view and handler
		// steps above run for every error.
		if (error.getThrowable() instanceof SocketException) {
			trackerEvent("error", "notify", "network error");
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragmen) {
	}

	@Override
	protected void onDestroy() {
		int count = KJActivityManager.create().getCount();

		Logger.i(count);
		// When the activity is finishing and KJActivityManager counts one activity, the app's
		// launch intent is started with CLEAR_TOP, so leaving this screen returns to the app's
		// start screen instead of closing the app.
		if (isFinishing() && count == 1) {
			Intent newIntent = RaltavanProductListActivity.this.getPackageManager()
					.getLaunchIntentForPackage(
							RaltavanProductListActivity.this.getPackageName());
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
		}
		super.onDestroy();
	}

	private String filterProducts(MenuItemModel[] models, boolean isSequence) {
		selectedModels = models;
		// A null or empty selection restores displayProducts from the backup, so
		// backupDisplayProducts must already exist here.
		if (models == null || models.length <= 0) {
			
			if (displayProducts == null) {
				displayProducts = new ArrayList<>();
			} else {
				displayProducts.clear();
			}
			displayProducts.addAll(backupDisplayProducts);
		
			return getResources().getString(R.string.product_category_title);
		} else {
			return this.filterProductsBySort(models, isSequence);
		}
	}

	/**
	 * Expects at least three models, one per level: step-1 category, step-2 category and maker. An
	 * id of "0" at a level removes that level's condition. For example, ids [5, 0, 12] keep
	 * products whose step-1 ids contain "5" and whose maker id is "12", and the title is the
	 * maker's name.
	 */
	private String filterProductsBySort(MenuItemModel[] models, boolean isSequence) {
		List<Product> filterProducts;
		// A sort filters from the backup snapshot, while a menu pick filters from the full
		// products list.
		if (isSequence) {
			filterProducts = backupDisplayProducts;
		} else {
			filterProducts = products;
		}

		String title;

		ProductCategoryMaster masters[] = new ProductCategoryMaster[models.length];
		for (int i = 0; i < models.length; i++) {
			masters[i] = (ProductCategoryMaster) models[i];
		}

		// When the first level is "0", no other level is read, so fewer than three models are fine
		// only in this case.
		if (((ProductCategoryMaster)models[0]).getCategoryId().equals("0")) {
			title = getString(R.string.product_category_title);
		} else {
			String largeClassTitle = masters[0].getCategoryName();

			if (masters[1].getCategoryId().equals("0")) {
				if (masters[2].getCategoryId().equals("0")) {
					title = masters[0].getCategoryName();
				} else {
					title = masters[2].getCategoryName();
				}
			} else {
				if (masters[2].getCategoryId().equals("0")) {
					// A step-2 entry named with the "other" string is prefixed with its step-1
					// name and a dot, so the label says which step-1 category it belongs to.
					if (masters[1].getCategoryName().equals(getString(R.string.product_category_other))) {
						title = largeClassTitle + "." + masters[1].getCategoryName();
					} else {
						title = masters[1].getCategoryName();
					}
				} else {
					title = masters[2].getCategoryName();
				}
			}
		}

		displayProducts.clear();

		if (masters[0].getCategoryId().equals("0")) {
			displayProducts.addAll(filterProducts);
		} else {
			for (Product product : filterProducts) {
				// The category id fields are comma-separated lists, and matching is by exact id;
				// for example, "3,5" matches "5" but not "50".
				List<String> step1Ids = Arrays.asList(product
						.getProductCategoryStep1Ids().split(","));
				List<String> step2Ids = Arrays.asList(product
						.getProductCategoryStep2Ids().split(","));
				String makerId = product.getMakerId();

				if (masters[1].getCategoryId().equals("0")) {
					if (masters[2].getCategoryId().equals("0")) {
						if (step1Ids.contains(masters[0].getCategoryId())) {
							displayProducts.add(product);
						}
					} else {
						if (step1Ids.contains(masters[0].getCategoryId())
								&& makerId.equals(masters[2].getCategoryId())) {
							displayProducts.add(product);
						}
					}

				} else {
					if (masters[2].getCategoryId().equals("0")) {
						if (step1Ids.contains(masters[0].getCategoryId())
								&& step2Ids.contains(masters[1]
								.getCategoryId())) {
							displayProducts.add(product);
						}
					} else {
						if (step1Ids.contains(masters[0].getCategoryId())
								&& step2Ids.contains(masters[1]
								.getCategoryId())
								&& masters[2].getCategoryId().equals(
								makerId)) {
							displayProducts.add(product);
						}
					}
				}
			}
		}

		return title;
	}

	private class ProductCategoryMasters extends Thread {

		private String appId;
		private String token;

		public ProductCategoryMasters (String appId, String token) {
			this.appId = appId;
			this.token = token;
		}

		@Override
		public void run() {
			GetProductCategoryMastersRequest productCategoryMastersRequest =
					new GetProductCategoryMastersRequest();
			productCategoryMastersRequest.setAppId(this.appId);
			productCategoryMastersRequest.setToken(this.token);
			GetProductCategoryMastersResponse response = null;
			try {
				response = (GetProductCategoryMastersResponse) DefaultHttpApiClient
						.getDefaulRestApiClient().execute(productCategoryMastersRequest);
				// A code of -1 is accepted only when the message is "NoResult"; a null response or
				// any other -1 goes to the catch and sends the category-error message.
				if (response == null) {
					throw new Exception();
				} else if (response.getCode().intValue() == -1 && !"NoResult".equals(response.getMsg())) {
					throw new Exception();
				}

				Log.d(RaltavanProductListActivity.class.getSimpleName(), "[ProductCategoryMasters] --> response is " + response.getResopnse());

				List<ProductCategoryMaster> masters = response.getProductCategoryMasters();

				// Index 0 at each of the three levels is renamed with the "all" strings. This
				// needs every entry from index 1 on to have non-empty child lists. Any exception
				// here, from a missing child for example, also ends in the catch.
				if (masters != null) {
					masters.get(0).setCategoryName(RaltavanProductListActivity.this.getString(R.string.product_category_all));
					masters.get(0).setCategoryNameJP(RaltavanProductListActivity.this.getString(R.string.product_category_all_jp));

					for (int i = 1; i < masters.size(); i++) {
						masters.get(i).getProductCategoryMasters().get(0).setCategoryName(RaltavanProductListActivity.this.getString(R.string.product_category_all));
						masters.get(i).getProductCategoryMasters().get(0).setCategoryNameJP(RaltavanProductListActivity.this.getString(R.string.product_category_all_jp));

						for (int j = 0; j < masters.get(i).getProductCategoryMasters().size(); j++) {
							masters.get(i).getProductCategoryMasters().get(j).getProductCategoryMasters().get(0).setCategoryName(RaltavanProductListActivity.this.getString(R.string.product_category_all));
							masters.get(i).getProductCategoryMasters().get(j).getProductCategoryMasters().get(0).setCategoryNameJP(RaltavanProductListActivity.this.getString(R.string.product_category_all_jp));
						}
					}
				}

				// The menu receives the list even when it is null.
				RaltavanProductListActivity.this.jpiMenuWindow.add(masters);
			} catch (Exception e) {
				Message msg = loadHandler.obtainMessage();
				msg.what = HANDLER_LOAD_CATEGORY_ERROR;
				msg.sendToTarget();
			}
		}
	}

	private class FeatureProducts extends Thread {

		private String featureId;
		private String token;

		public FeatureProducts(String featureId, String token) {
			this.featureId = featureId;
			this.token = token;
		}

		@Override
		public void run() {
			// Condition is an inner class of the logic, so it has to be created from the same
			// logic instance that runs the search.
			RaltavanBaseLogic.Condition condition = logic.new Condition();
			condition.setToken(this.token);
			condition.setFeatureId(featureId);
			logic.searchProducts(condition, RaltavanBaseLogic.ACTION.FEATURE_PRODUCT);
		}
	}

	private void setBackupDisplayProducts() {
		if (backupDisplayProducts == null) {
			backupDisplayProducts = new ArrayList<Product>();
		}
		// Items are appended, so the backup keeps growing unless it is cleared, as onNewIntent
		// does.
		if (displayProducts != null && displayProducts.size() > 0) {
			backupDisplayProducts.addAll(displayProducts);
		}
	}

	private TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {
		@Override
		public void onClickBackButton() {
		}

		@Override
		public void onClickShareButton() {
			// Sharing does nothing until a load has set featureInfo; loadHandler also shows the
			// share button only when a title is present.
			if (featureInfo != null){
				MyNaviOnekeyShare myNaviOnekeyShare = new MyNaviOnekeyShare();
				myNaviOnekeyShare.setmShareMailTitle(ShareTextUtils.getPopularityProductMailTitle(aty));
				myNaviOnekeyShare.setmShareMailText(ShareTextUtils.getPopularityProductMailContent(aty,featureInfo));
				myNaviOnekeyShare.setmShareSnsTitle(ShareTextUtils.getPopularityProductSnsTitle(aty));
				myNaviOnekeyShare.setmShareSnsText(ShareTextUtils.getPopularityProductSnsContent(aty,featureInfo));
				myNaviOnekeyShare.setTargetID(featureId);
				myNaviOnekeyShare.showShare(RaltavanProductListActivity.this);
			}
		}

		@Override
		public void onClickTextViewButton() {
		}

		@Override
		public void onClickSaveButton() {
		}
	};

	private void sequence() {
		// Lists of zero or one item are left alone, and the category filter is not reapplied
		// either.
		if (displayProducts == null || displayProducts.size() <= 1) {
			return;
		}

		// Each sort starts from the backup copy filtered by the chosen category, so ordering never
		// compounds on a previous sort's result.
		if (backupDisplayProducts != null
				&& backupDisplayProducts.size() > 0) {
			filterProducts(selectedModels, true);
		}

		// Each comparator returns 1 when p2's value is larger, so the order is descending: 3 sorts
		// by average score, 4 by comment count and 5 by read count. Collections.sort is stable, so
		// equal items keep their filtered order.
		switch (Integer.valueOf(sortFlag)) {
			case 3 -> {

				Collections.sort(displayProducts, (product, op2) -> {
					int ret = 1;
					try {
						float ns1 = op2.getScoreAvg() - product.getScoreAvg();
						if (ns1 == 0) {
							ret = 0;
						} else if (ns1 > 0) {
							ret = 1;
						} else {
							ret = -1;
						}
					} catch (Exception e) {
						// Any exception while comparing gives 1, so that pair is treated as out of
						// order instead of stopping the sort.
						ret = 1;
					}
					return ret;
				});
			}
			case 4 -> {

				Collections.sort(displayProducts, (strp1, strp2) -> {
					int ret = 1;
					try {
						ret = Integer.compare(strp2.getCommentSum() - strp1.getCommentSum(), 0);
					} catch (Exception e) {
						ret = 1;
					}
					return ret;
				});
			}
			case 5 -> {

				Collections.sort(displayProducts, (strp1, strp2) -> {
					int ret = 1;
					try {
						// Read counts are strings; for example, "12" and "" compare as 12 and 0,
						// which puts "12" first.
						float ns1 = stringToFloat(strp2.getReadCount()) - stringToFloat(strp1.getReadCount());
						if (ns1 == 0) {
							ret = 0;
						} else if (ns1 > 0) {
							ret = 1;
						} else {
							ret = -1;
						}
					} catch (Exception e) {
						ret = 1;
					}
					return ret;
				});
			}
			case 2 -> {
				// default order: reapply the current category filter
				if (backupDisplayProducts != null && backupDisplayProducts.size() > 1)
					filterProducts(selectedModels, true);
			}
		}
	}
	
	/**
	 * Null or empty gives 0. Text that is not a number makes Float.valueOf throw, which the
	 * read-count comparator turns into 1.
	 */
	private float stringToFloat(String val){
		return TextUtils.isEmpty(val) ? 0 : Float.valueOf(val);
	}
}
