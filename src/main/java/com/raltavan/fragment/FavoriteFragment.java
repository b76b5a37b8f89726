/*
 * Shows the user's saved shops, products and coupons as three tabs that share one list view,
 * swapping in the matching adapter when a tab button is tapped. favoriteType holds the active tab
 * (1 shop, 2 product, 3 coupon), and nearly every handler branches on it. A fetch starts a
 * background thread that calls the matching logic object, which reports back through the
 * IDataLaunch callbacks. Those callbacks post a message to getResultHandler, which re-reads the
 * lists from local storage with getLocalData and then binds them with loadData. Shared-preference
 * flags set to "yes" elsewhere mark local changes; onStart and the tab switches read them and
 * reset them to "no". The title-bar edit button turns on selection mode in the active adapter and
 * shows the shared delete button.
 */
package com.raltavan.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.adapter.CouponDetailAdapter;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.FavoriteProductLogic;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.JPIListItemListener;
import com.raltavan.views.NoInfoDataView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

public class FavoriteFragment extends RaltavanBaseFragment implements IDataLaunch
{
	/**
	 * Views are bound by id through BindView; entries with click = true are the ones whose taps
	 * reach widgetClick below.
	 */
	@BindView(id = R.id.tbv_favorite_title, click = true)
	private TitleBarView title;

	@BindView(id = R.id.lv_favorite)
	private KJListView favoriteListView;
	
	@BindView(id = R.id.btn_favorite_delete)
	private Button deleteButton;

	@BindView(id = R.id.btn_favorite_shop, click = true)
	private Button shopBtn;

	@BindView(id = R.id.btn_favorite_product, click = true)
	private Button productBtn;
	
	@BindView(id = R.id.btn_favorite_coupon, click = true)
	private Button couponBtn;

	/**
	 * Tab separators: setButtonStatus shows only line2 on the shop tab, only line1 on the product
	 * tab, and neither on the coupon tab.
	 */
	@BindView(id = R.id.btn_favorite_line1, click = false)
	private View line1;

	@BindView(id = R.id.btn_favorite_line2, click = false)
	private View line2;
	
	@BindView(id = R.id.iv_fav_emptyView)
	private NoInfoDataView emptyView;
	
	@BindView(id = R.id.favoriteScrollView)
	private MyNaviScrollview favoriteScrollView;

	private MainActivity aty;
	private FavoriteShopLogic shopLogic;
	private FavoriteProductLogic productLogic;
	private CouponsLogic couponLogic;
	private ShopDetailAdapter shopDetailAdapter;
	/**
	 * Typed as Object because that is what ShopDetailAdapter is given; widgetClick casts each
	 * entry to Shop. getLocalData can replace this reference, so loadData must hand the current
	 * list to the adapter through setDataList.
	 */
	private List<Object> shops = new ArrayList<Object>();// 店铺详细信息
	private List<Product> products;//商品
	private List<CouponsInfoEntity> coupons;
	private ProductDetailAdapter productDetailAdapter;
	private CouponDetailAdapter daCoupons;
	/**
	 * The delete and edit handlers treat any value other than 1 or 2 as the coupon tab.
	 */
	private int favoriteType = 1;//1是shop,2是product,3是coupon
	private Dialog progressDialog;
	private App app;
	/**
	 * False means the tab has not been fetched from the server since initFavoriteData, so the
	 * first visit to it starts a network load. Later visits use local data or just rebind.
	 */
	private boolean productCheckedFlag;
	private boolean couponCheckedFlag;
	
	ScrollViewListener favoriteScrollViewListener = new ScrollViewListener() 
	{
		@Override
		public void onScrollStop(ScrollView scrollView)
		{
			
		}
		
		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,int oldy)
		{
			// A positive delta means the content moved down, so the bottom bar is hidden. A zero
			// or negative delta shows it; for example, y going from 300 to 280 gives -20, which
			// shows the bar.
			if(y - oldy >0 )
			{
				MainActivity.getInstance().hideBottomBar();
			}
			else
			{
				MainActivity.getInstance().showBottomBar();
			}
		}
		
	};
	
	View.OnClickListener delOnclickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The count is read from the active tab's list after the delete call, so 0 means
			// nothing is left and the empty state is shown.
			int count =0;
			if(favoriteType == 1)
			{
				shopDetailAdapter.deleteSelectedCoupons();
				count = shops.size();
				shopDetailAdapter.setEditMode(false);
			}
			else if(favoriteType == 2)
			{
				productDetailAdapter.deleteSelectedCoupons();
				count = products.size();
				productDetailAdapter.setEditMode(false);
			}
			else
			{
				daCoupons.deleteSelectedCoupons();
				count = coupons.size();
				daCoupons.setEditMode(false);
			}
			
			if (count == 0) 
			{
				showNoDataView(favoriteType);
				favoriteListView.setVisibility(View.GONE);
				title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
			}
			else
			{
				title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
			}
			// The delete button is hidden in both outcomes because each branch has just left edit
			// mode.
			deleteButton.setVisibility(View.GONE);
		}
	};
	TitleBarView.TitleBarEditListener titleBarEditListener = new TitleBarView.TitleBarEditListener()
	{
		@Override
		public void onClickEditButton(int status)
		{
			// Entering selection mode starts the delete button disabled when no item is selected,
			// since the count is 0. The onListItemSelect callbacks set in initData then keep it
			// updated.
			if (status == TitleBarView.EDIT_BTN_STATUS_EDIT)// 选择状态
			{
				deleteButton.setVisibility(View.VISIBLE);
				if (favoriteType == 1)
				{
					shopDetailAdapter.setEditMode(true);
					deleteButton.setEnabled(shopDetailAdapter.getSelectedItemCount() == 0 ? false : true);
				}
				else if(favoriteType == 2)
				{
					productDetailAdapter.setEditMode(true);
					deleteButton.setEnabled(productDetailAdapter.getSelectedItemCount() == 0 ? false : true);
				}
				else
				{
					daCoupons.setEditMode(true);
					deleteButton.setEnabled(daCoupons.getSelectedItemCount() == 0 ? false : true);
				}
			}
			else
			// 非选择状态
			{
				// Leaving selection mode only resets the adapter of the active tab.
				deleteButton.setVisibility(View.GONE);
				if (favoriteType == 1)
				{
					shopDetailAdapter.setEditMode(false);
				}
				else if(favoriteType == 2)
				{
					productDetailAdapter.setEditMode(false);
				}
				else
				{
					daCoupons.setEditMode(false);
				}
			}
		}

		@Override
		public void getEditButtonStatus(int status)
		{
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated with a null parent, so the view is returned unattached.
		return inflater.inflate(R.layout.favorite_layout, null);
	}

	@Override
	protected void initData()
	{
		super.initData();
		// The host activity must be a MainActivity, or this cast throws ClassCastException.
		aty = (MainActivity)getActivity();
		shopLogic = new FavoriteShopLogic(aty);
		// All three logic objects use this fragment as their delegate, so every fetch result
		// arrives at launchData or launchDataError.
		shopLogic.setDelegate(this);
		
		productLogic = new FavoriteProductLogic(aty);
		productLogic.setDelegate(this);
		
		couponLogic = new CouponsLogic(aty);
		couponLogic.setDelegate(this);
		
		// A refresh only rebinds the lists already held through loadData and does not fetch.
		// Pull-to-refresh and load-more are also turned off a few lines below.
		favoriteListView.setKJListViewListener(new KJListView.KJListViewListener() 
		{
			@Override
			public void onRefresh()
			{
				loadData();	
			}
			
			@Override
			public void onLoadMore()
			{
				
			}
		});

		emptyView.setTextPosition(1);
		app = (App)aty.getApplication();
		title.setTitle(getResources().getString(R.string.tab_favorite));
		title.setEditButton();
		title.setEditListener(titleBarEditListener);
		favoriteListView.setPullLoadEnable(false);
		favoriteListView.setPullRefreshEnable(false);
		deleteButton.setOnClickListener(delOnclickListener);
		// The shop adapter is built around the shops list and shopLogic, and its tracking tag is
		// set to 1.
		shopDetailAdapter = new ShopDetailAdapter(aty, shops,shopLogic);
		shopDetailAdapter.setGaWhereFromTag(1);
		shopDetailAdapter.setDetailType(ShopDetailAdapter.DetailType.FAVORITE);
		// A selection change only updates the delete button while it is visible, that is, while
		// the list is in edit mode.
		shopDetailAdapter.setJPIListItemListener(new JPIListItemListener()
		{
			@Override
			public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String Message, boolean selected)
			{
				if (deleteButton.getVisibility() == View.VISIBLE)
				{
					deleteButton.setEnabled(shopDetailAdapter.getSelectedItemCount() == 0 ? false : true);
				}
			}
			
			// After a single item is deleted, loadData rebinds the list, so the empty view and the
			// edit button reflect what remains.
			@Override
			public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String Message, Object obj)
			{
				loadData();
			}
		});
		// The product and coupon lists are created here rather than at declaration, so initData
		// must run before any loadData or widgetClick.
		products = new ArrayList<Product>();
		productDetailAdapter = new ProductDetailAdapter(aty, products,R.layout.feature_product_item_layout,productLogic);
		productDetailAdapter.setGaWhereFromTag(1);
		productDetailAdapter.setDetailType(ProductDetailAdapter.DetailType.FAVORITE);
		productDetailAdapter.setJPIListItemListener(new JPIListItemListener()
		{

			@Override
			public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String Message, boolean selected)
			{
				if (deleteButton.getVisibility() == View.VISIBLE)
				{
					deleteButton.setEnabled(productDetailAdapter.getSelectedItemCount() == 0 ? false : true);
				}
			}

			@Override
			public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String Message, Object obj)
			{
				loadData();
			}

		});
		
		coupons = new ArrayList<CouponsInfoEntity>();
		daCoupons = new CouponDetailAdapter(aty,coupons,R.layout.coupon_detail_info_layout,couponLogic);
		daCoupons.setJPIListItemListener(new JPIListItemListener() {

			@Override
			public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String Message, boolean selected) {
				if (deleteButton.getVisibility() == View.VISIBLE)
				{
					deleteButton.setEnabled(daCoupons.getSelectedItemCount() == 0 ? false : true);
				}
			}

			@Override
			public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String Message,
					Object obj) {
				loadData();
			}
			
		});
		
		favoriteScrollView.setScrollViewListener(favoriteScrollViewListener);
		
		// The fragment starts on the shop tab; initFavoriteData in onStart may then move to
		// another tab.
		setButtonStatus(1);
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		// Analytics path: "/Favorite/" followed by comma-joined id and name pairs. For example,
		// shops (5,"A") and (7,"B") give "/Favorite/5,A,7,B".
		String dimension = "/Favorite/";
		switch (v.getId())
		{
		case R.id.btn_favorite_shop:
			// Tapping the tab that is already active does nothing.
			if(favoriteType == 1) return;
			// Edit mode on the tab being left is switched off, so the shared delete button can't
			// act on a list that is no longer shown.
			if(productDetailAdapter.isEditMode()) 
			{
				productDetailAdapter.setEditMode(false);
				deleteButton.setVisibility(View.GONE);
			}
			if(daCoupons.isEditMode())
			{
				daCoupons.setEditMode(false);
				deleteButton.setVisibility(View.GONE);
			}
			setButtonStatus(1);
			// The chosen tab is remembered in Constants, and onStart restores it.
			Constants.setFavoritesType(1);
			favoriteListView.setAdapter(shopDetailAdapter);
			
			// If the list is empty or the "yes" flag is set, the flag is reset and the list is
			// re-read from local storage synchronously. Otherwise the current list is just
			// rebound. The shop tab never fetches from the server on this path.
			if(shops == null || shops.size() == 0 || "yes".equals(SharedPreferencesUtil.getFromFile(aty,"has_new_favorite")))
			{
				SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
				getLocalData();
			}
			else
			{
				loadData();
			}
			
			if(shops != null)
			{
				for(int i =0;i<shops.size();i++)
				{
					if(i!=0) dimension +=",";
					Shop shop = (Shop)shops.get(i);
					dimension += shop.getShopId()+","+shop.getShopName();
				}
			}
			
			trackerCustomDimension(dimension, null);
			break;
		case R.id.btn_favorite_product:
			if(favoriteType == 2) return;
			if(shopDetailAdapter.isEditMode()) 
			{
				shopDetailAdapter.setEditMode(false);
				deleteButton.setVisibility(View.GONE);
			}
			if(daCoupons.isEditMode())
			{
				daCoupons.setEditMode(false);
				deleteButton.setVisibility(View.GONE);
			}
			setButtonStatus(2);
			Constants.setFavoritesType(2);
			favoriteListView.setAdapter(productDetailAdapter);
			// Only the first visit since initFavoriteData fetches from the server. After that, a
			// pending "yes" flag re-reads local data; otherwise the held list is rebound.
			if(!productCheckedFlag)
			{
				loadProductData();
				SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
				productCheckedFlag = true;
			}
			else if("yes".equals(SharedPreferencesUtil.getFromFile(aty,"has_new_favorite_product")))
			{
				getLocalData();
				SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
			}
			else
			{
				loadData();
			}
			// The loop reads products as they stand right now. After a first-visit fetch the list
			// has just been cleared, and the results only arrive later through the handler.
			if(products != null)
			{
				for(int i =0;i<products.size();i++)
				{
					if(i!=0) dimension +=",";
					Product product = products.get(i);
					dimension += product.getProductId()+","+product.getProductName();
				}
			}
			trackerCustomDimension(dimension, null);
			break;
		case R.id.btn_favorite_coupon://优惠券
			if(favoriteType == 3) return;
			if(productDetailAdapter.isEditMode()) 
			{
				productDetailAdapter.setEditMode(false);
				deleteButton.setVisibility(View.GONE);
			}
			if(shopDetailAdapter.isEditMode())
			{
				shopDetailAdapter.setEditMode(false);
				deleteButton.setVisibility(View.GONE);
			}
			setButtonStatus(3);
			Constants.setFavoritesType(3);
			favoriteListView.setAdapter(daCoupons);
			if(!couponCheckedFlag)
			{
				loadCouponData();
				SharedPreferencesUtil.saveToFile(aty, "has_new_coupons", "no");
				couponCheckedFlag = true;
			}
			else if("yes".equals(SharedPreferencesUtil.getFromFile(aty,"has_new_coupons")))
			{
				SharedPreferencesUtil.saveToFile(aty, "has_new_coupons", "no");
				getLocalData();
			}
			else
			{
				loadData();
			}
			
			// Coupon ids are added only when both the coupon list and the product list are
			// non-empty; otherwise only "/Favorite/" is sent.
			if(coupons != null && coupons.size()>0 && products!=null && products.size()>0)
			{
				for(int i =0;i<coupons.size();i++)
				{
					if(i!=0) dimension +=",";
					CouponsInfoEntity coup = coupons.get(i);
					dimension += coup.getCouponId()+","+coup.getShopId()+","+coup.getShopNameCh();
				}
			}
			trackerCustomDimension(dimension, null);
			break;
		}
	}

	/**
	 * Sets favoriteType and restyles the three tabs. The active tab gets a red background with
	 * white text and is disabled so it can't be tapped again. The others get a white background
	 * with black text and stay enabled. Any type other than 1 or 2 selects the coupon tab.
	 */
	private void setButtonStatus(int type)
	{
		if(type == 1)
		{
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			favoriteType = 1;
			shopBtn.setBackgroundResource(R.color.btn_on_red);
			productBtn.setBackgroundResource(R.color.btn_off_white);
			couponBtn.setBackgroundResource(R.color.btn_off_white);
			shopBtn.setTextColor(getResources().getColor(R.color.btn_off_white));
			productBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
			couponBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
			productBtn.setEnabled(true);
			couponBtn.setEnabled(true);
			shopBtn.setEnabled(false);
		}
		else if(type == 2)
		{
			favoriteType = 2;
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			productBtn.setTextColor(getResources().getColor(R.color.btn_off_white));
			couponBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
			shopBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
			productBtn.setBackgroundResource(R.color.btn_on_red);
			shopBtn.setBackgroundResource(R.color.btn_off_white);
			couponBtn.setBackgroundResource(R.color.btn_off_white);
			productBtn.setEnabled(false);
			shopBtn.setEnabled(true);
			couponBtn.setEnabled(true);
		}
		else
		{
			favoriteType = 3;
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			couponBtn.setTextColor(getResources().getColor(R.color.btn_off_white));
			productBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
			shopBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
			couponBtn.setBackgroundResource(R.color.btn_on_red);
			productBtn.setBackgroundResource(R.color.btn_off_white);
			shopBtn.setBackgroundResource(R.color.btn_off_white);
			productBtn.setEnabled(true);
			shopBtn.setEnabled(true);
			couponBtn.setEnabled(false);
		}
	}

	/**
	 * 加载商品数据
	 */
	private void loadProductData()
	{
		// The list is cleared and the adapter notified before the dialog opens, so old rows are
		// not shown while loading. The dialog can be cancelled by the user, and getResultHandler
		// cancels it when a result arrives.
		products.clear();
		productDetailAdapter.notifyDataSetChanged();
		progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
		progressDialog.setCancelable(true);
        // The search runs off the main thread; its result comes back on this worker thread through
        // launchData or launchDataError.
        Thread thread = new Thread()
        {
        	@Override
			public void run()
        	{
        		super.run();
        		productLogic.searchFavoriteProduct(null, app.getToken(),RaltavanBaseLogic.ACTION.FAVORITE_FIRST);
        	}
        };
        thread.start();
	}

	/**
	 * 加载店铺数据
	 */
	private void loadShopData()
	{
		shops.clear();
		shopDetailAdapter.notifyDataSetChanged();
		progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
		progressDialog.setCancelable(true);
		// Same pattern as loadProductData, written as a lambda.
		Thread thread = new Thread(()-> {
           shopLogic.searchFavorite(null,app.getToken(),RaltavanBaseLogic.ACTION.FAVORITE_FIRST);
        });
        thread.start();
	}
	
	/**
	 * 加载优惠券数据
	 */
	private void loadCouponData()
	{
		coupons.clear();
		daCoupons.notifyDataSetChanged();
		progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
		progressDialog.setCancelable(true);
        Thread thread = new Thread()
        {
        	@Override
			public void run()
        	{
        		// Condition is an inner class of RaltavanBaseLogic, so it is created through the
        		// couponLogic instance. Only the token is set before the check is sent.
        		RaltavanBaseLogic.Condition condition = couponLogic.new Condition();
        		condition.setToken(app.getToken());
        		couponLogic.checkCouponByIds(condition,RaltavanBaseLogic.ACTION.CHECK_COUPON);
        	}
        };
        thread.start();
	}
	
	/**
	 * 从本地获取需要展示数据
	 */
	private void getLocalData()
	{
		// Replaces the active tab's list reference with the one returned from local storage, then
		// lets loadData pass it to the adapter. For a favoriteType outside 1 to 3 nothing is read,
		// but loadData still runs.
		Log.d(FavoriteFragment.class.getSimpleName(), "getLocalData()");
		if (favoriteType == 1)
		{
			shops = shopLogic.searchFavoriteList(); // 加载数据
		}
		else if (favoriteType == 2)
		{
			products = productLogic.searchFavoriteProductList();
		}
		else if(favoriteType == 3)
		{
			coupons = couponLogic.getdownloadCouponList();
		}
		
		loadData();
	}

	private void loadData()
	{
		// Only shops is null-checked here; products and coupons are sized directly.
		int datacount = 0;
		BaseAdapter baseAdapter = null;
		if(favoriteType == 1)
		{
			shopDetailAdapter.setDataList(shops);
			datacount = shops == null?0:shops.size();
			baseAdapter = shopDetailAdapter;
			shopDetailAdapter.setEditMode(false);
		}
		else if (favoriteType == 2)
		{
			productDetailAdapter.setDataList(products);
			datacount = products.size();
			baseAdapter = productDetailAdapter;
			productDetailAdapter.setEditMode(false);
		}
		else if(favoriteType == 3)
		{
			daCoupons.setDataList(coupons);
			datacount = coupons.size();
			baseAdapter = daCoupons;
			daCoupons.setEditMode(false);
		}
		// baseAdapter stays null only when favoriteType is outside 1 to 3, and that case also
		// shows the empty view.
		if(datacount == 0 || baseAdapter == null)// 如果收藏为空
		{
			showNoDataView(favoriteType);
			favoriteListView.setVisibility(View.GONE);
			title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
		}
		else
		{
			emptyView.setVisibility(View.GONE);
			favoriteListView.setVisibility(View.VISIBLE);
			// The adapter is set again so the visible list matches the tab that was just loaded,
			// even if another adapter was attached before.
			favoriteListView.setAdapter(baseAdapter);
			baseAdapter.notifyDataSetChanged();
			title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
		}
	}

	/**
	 * This runs on the worker thread, so it only posts what = 1 and leaves UI work to the handler.
	 * The response object itself is not used; the data is re-read from local storage instead.
	 */
	@Override
	public void launchData(ResponseInfo object)
	{
		Message msg = new Message();
		msg.what = 1;
		getResultHandler.sendMessage(msg);
	}

	/**
	 * No message is posted here, so getResultHandler does not run for this outcome.
	 */
	@Override
	public void launchNoData()
	{

	}

	/**
	 * Posts what = 2 with the error attached. A SocketException is also recorded as a network
	 * error event.
	 */
	@Override
	public void launchDataError(ErrorInfo object)
	{
		Message msg = new Message();
		msg.what = 2;
		msg.obj = object;
		getResultHandler.sendMessage(msg);
		if(object.getThrowable() instanceof SocketException)
		{
			trackerEvent("error", "notify", "network error");
		}
	}

	/**
	 * Created without an explicit Looper, this handler runs on the thread that built the fragment.
	 * Success and error are handled alike: whatever is stored locally is shown and the loading
	 * dialog is dismissed.
	 */
	private Handler getResultHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:// 成功
				getLocalData();
				progressDialog.cancel();
				break;
			case 2:// 数据读取错误的方法
				getLocalData();
				progressDialog.cancel();
				break;
			default:
				break;
			} 
		}
	};

	/**
	 * Resets edit mode on all three adapters, hides the delete and edit buttons, and starts the
	 * initial load. It then applies the tab remembered in Constants, where 0 means none was
	 * stored.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		daCoupons.setEditMode(false);
		shopDetailAdapter.setEditMode(false);
		productDetailAdapter.setEditMode(false);
		deleteButton.setVisibility(View.GONE);
		title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
		initFavoriteData();
		// Switching the tab here changes favoriteType, so when the pending fetch result arrives,
		// getResultHandler's getLocalData loads the remembered tab.
		if(Constants.getFavoritesType() != 0) 
		{
			setButtonStatus(Constants.getFavoritesType());
		}
		boolean loadFlag = false;
		if("yes".equals(SharedPreferencesUtil.getFromFile(aty,"has_new_favorite")))
		{
			shops = shopLogic.searchFavoriteList();
			SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
			loadFlag = true;
		}
		if("yes".equals(SharedPreferencesUtil.getFromFile(aty,"has_new_favorite_product")))
		{
			products = productLogic.searchFavoriteProductList();
			SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
			loadFlag = true;
		}
		if("yes".equals(SharedPreferencesUtil.getFromFile(aty,"has_new_coupons")))
		{
			coupons = couponLogic.getdownloadCouponList();
			SharedPreferencesUtil.saveToFile(aty, "has_new_coupons", "no");
			loadFlag = true;
		}
		// loadData runs only when at least one of the three flags was "yes".
		if(loadFlag)
		{
			loadData();
		}
	}
	
	/**
	 * Picks the first non-empty category in the order shop, coupon, product, selects its tab and
	 * starts a server fetch for it. If all counts are 0, it shows the shop empty view. Clearing a
	 * checked flag makes that tab fetch on its first visit.
	 */
	private void initFavoriteData()
	{
		if(shopLogic.getFavoriteCount() >0)
		{
			setButtonStatus(1);
			favoriteListView.setAdapter(shopDetailAdapter);
			productCheckedFlag = false;
			couponCheckedFlag = false;
			loadShopData();
		}
		else if(couponLogic.getDownloadCouponCount()>0)
		{
			setButtonStatus(3);
			favoriteListView.setAdapter(daCoupons);
			productCheckedFlag = false;
			loadCouponData();
		}
		else if(productLogic.getFavoriteProductCount() > 0)
		{
			setButtonStatus(2);
			favoriteListView.setAdapter(productDetailAdapter);
			couponCheckedFlag = false;
			loadProductData();
			couponCheckedFlag = true;
		}
		else
		{
			setButtonStatus(1);
			showNoDataView(1);
			favoriteListView.setVisibility(View.GONE);
			couponCheckedFlag = true;
		}
		// All three pending-change flags are reset to "no" because a fresh load has just been set
		// up.
		SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
		SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
		SharedPreferencesUtil.saveToFile(aty, "has_new_coupons", "no");
	}
	
	/**
	 * 显示没有数据显示画面
	 * @param dataType
	 */
	private void showNoDataView(int dataType)
	{
		// Each tab has its own empty message; any other type gets a generic one.
		if(1 == dataType)
		{
			emptyView.setNoDataMessage(getString(R.string.AC0019));
		}
		else if(2 == dataType)
		{
			emptyView.setNoDataMessage(getString(R.string.AC0019_2));
		}
		else if(3 == dataType)
		{
			emptyView.setNoDataMessage(getString(R.string.AC0019_3));
		}
		else
		{
			emptyView.setNoDataMessage(getString(R.string.AE0005));
		}
		
		emptyView.setVisibility(View.VISIBLE);
	}
	
}
