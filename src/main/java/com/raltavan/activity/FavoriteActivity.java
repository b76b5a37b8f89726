/*
 * Shows the user's saved shops, products and coupons as three tabs sharing one list view, with
 * favoriteType choosing which list, adapter and empty message are live. Each load method clears
 * its list, shows a progress dialog and queries a logic object on a new thread. The logic objects
 * report back to this activity as their delegate, and the Handler then re-reads the cached list on
 * the main thread and rebinds it through loadData. Three "yes"/"no" preference keys mark that a
 * tab's stored list changed, so switching tabs either re-reads local data or only rebinds.
 * onCreate needs the adapters and logic objects from initData to exist once super.onCreate
 * returns.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;

import com.raltavan.R;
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
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Implements IDataLaunch so the three logic objects can hand their results back here.
 * setButtonStatus is the only place favoriteType changes after its initial value, so it always
 * holds 1, 2 or 3.
 */
@SuppressLint("ResourceAsColor")
public class FavoriteActivity extends RaltavanBaseActivity implements IDataLaunch {
    /**
     * Created on the main thread in initData. The load methods call the logic objects from new
     * threads, so callbacks that arrive there are posted to this handler before any view is
     * touched.
     */
    private Handler getResultHandler;

    // 跳转选择类型：1＝商店收藏、2=商品收藏、3=优惠券
    private int favoriteType = 1;

    /**
     * False until the product tab has done its first server fetch in this activity. widgetClick
     * then sets it true, and later visits use the "has_new_favorite_product" key instead.
     */
    private boolean productCheckedFlag;
    /**
     * Same role as productCheckedFlag for the coupon tab, paired with the "has_new_coupons" key.
     */
    private boolean couponCheckedFlag;

    /**
     * Replaced by each load*Data call, so the handler always cancels the most recently shown
     * dialog.
     */
    private Dialog progressDialog;
    @BindView(id = R.id.favoriteScrollView)
    private MyNaviScrollview favoriteScrollView;
    // ListView
    @BindView(id = R.id.lv_favorite)
    private KJListView favoriteListView;
    // 商店收藏
    @BindView(click = true, id = R.id.btn_favorite_shop)
    private Button shopBtn;
    // 商品收藏
    @BindView(click = true, id = R.id.btn_favorite_product)
    private Button productBtn;
    // 优惠券
    @BindView(click = true, id = R.id.btn_favorite_coupon)
    private Button couponBtn;
    /**
     * setButtonStatus shows only line2 on the shop tab, only line1 on the product tab, and neither
     * on the coupon tab.
     */
    @BindView(click = false, id = R.id.btn_favorite_line1)
    private View line1;
    @BindView(click = false, id = R.id.btn_favorite_line2)
    private View line2;
    // delete button
    @BindView(id = R.id.btn_favorite_delete)
    private Button deleteButton;
    // shops
    private List<Object> shops;
    // products
    private List<Product> products;
    // coupons
    private List<CouponsInfoEntity> coupons;
    // Activity
    private Activity aty;
    // common class
    private App app;
    // shop favorite
    private ShopDetailAdapter shopDetailAdapter;
    /**
     * Serves both the background search in loadShopData and the synchronous local list read in
     * getLocalData and onCreate.
     */
    private FavoriteShopLogic shopLogic;
    // Product favorite
    private ProductDetailAdapter productDetailAdapter;
    private FavoriteProductLogic productLogic;
    // coupon favorite
    private CouponDetailAdapter daCoupons;
    private CouponsLogic couponLogic;
    // NoInfoDataView
    @BindView(id = R.id.iv_fav_emptyView)
    private NoInfoDataView emptyView;
    // title
    @BindView(click = true, id = R.id.tbv_favorite_title)
    private TitleBarView title;

    @Override
    protected void setContent() {
        setContentView(R.layout.favorite_layout);
    }

    /**
     * The order matters: the handler and logic objects must exist before the adapters, which take
     * the logic objects, and setButtonStatus(1) at the end starts the screen on the shop tab.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void initData() {
        super.initData();
        this.getResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Success and error are handled the same way, so after a failed request the tab
                // still shows whatever list the logic object holds locally.
                switch (msg.what) {
                    case 1:
                        getLocalData();
                        progressDialog.cancel();
                        break;
                    case 2:
                        getLocalData();
                        progressDialog.cancel();
                        break;
                }
            }
        };
        // Must be set before the product and coupon logic objects and the adapters are built,
        // because they are constructed with aty.
        aty = this;
        // favorite
        shopLogic = new FavoriteShopLogic(this);
        // Without a delegate, launchData and launchDataError would never reach this activity and
        // the progress dialog would not be cancelled.
        shopLogic.setDelegate(this);
        // Product favorite
        productLogic = new FavoriteProductLogic(aty);
        productLogic.setDelegate(this);
        // coupon favorite
        couponLogic = new CouponsLogic(aty);
        couponLogic.setDelegate(this);

        // Refresh only rebinds the current in-memory list through loadData. It never starts a
        // server query.
        favoriteListView.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        this.emptyView.setTextPosition(1);

        // Common class
        this.app = (App) aty.getApplication();
        // title
        this.title.setTitle(getResources().getString(R.string.tab_favorite));
        this.title.setEditButton();
        // The EDIT status puts the current tab's adapter into edit mode and shows the delete
        // button. Any other status leaves edit mode and hides the button. The final else covers
        // favoriteType 3.
        this.title.setEditListener(new TitleBarView.TitleBarEditListener() {
            @Override
            public void onClickEditButton(int value) {
                if (value == TitleBarView.EDIT_BTN_STATUS_EDIT) {
                    deleteButton.setVisibility(View.VISIBLE);
                    if (favoriteType == 1) {
                        shopDetailAdapter.setEditMode(true);
                        // The delete button starts enabled only if items are already selected. For
                        // example, 0 selected leaves it disabled until onListItemSelect reports a
                        // selection.
                        boolean bEnable = shopDetailAdapter.getSelectedItemCount() != 0;
                        deleteButton.setEnabled(bEnable);
                    } else if (favoriteType == 2) {
                        productDetailAdapter.setEditMode(true);
                        boolean bEnable = productDetailAdapter.getSelectedItemCount() != 0;
                        deleteButton.setEnabled(bEnable);
                    } else {
                        daCoupons.setEditMode(true);
                        boolean bEnable = daCoupons.getSelectedItemCount() != 0;
                        deleteButton.setEnabled(bEnable);
                    }
                } else {
                    deleteButton.setVisibility(View.GONE);
                    if (favoriteType == 1) {
                        shopDetailAdapter.setEditMode(false);
                    } else if (favoriteType == 2) {
                        productDetailAdapter.setEditMode(false);
                    } else {
                        daCoupons.setEditMode(false);
                    }
                }

            }

            @Override
            public void getEditButtonStatus(int value) {
            }
        });

        // With both pull gestures off, the list changes only through the code paths in this class.
        favoriteListView.setPullLoadEnable(false);
        favoriteListView.setPullRefreshEnable(false);
        // delete event
        this.deleteButton.setOnClickListener(v -> {
                // After deleting, count is read from this activity's own list field. It reflects
                // the deletion only when the adapter removed entries from that same list instance.
                int count = 0;
                if (favoriteType == 1) {
                    shopDetailAdapter.deleteSelectedCoupons();
                    count = shops.size();
                    shopDetailAdapter.setEditMode(false);
                } else if (favoriteType == 2) {
                    productDetailAdapter.deleteSelectedCoupons();
                    count = products.size();
                    productDetailAdapter.setEditMode(false);
                } else {
                    daCoupons.deleteSelectedCoupons();
                    count = coupons.size();
                    daCoupons.setEditMode(false);
                }

                // An emptied tab swaps to the no-data view and hides the title's edit button.
                // Otherwise the title returns to the EDIT status. The delete button is hidden in
                // both cases.
                if (count == 0) {
                    showNoDataView(favoriteType);
                    favoriteListView.setVisibility(View.GONE);
                    title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
                } else {
                    title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
                }

                deleteButton.setVisibility(View.GONE);
            });
        // favorite
        this.shops = new ArrayList<Object>();
        // The adapter starts with this list, but getLocalData later replaces the field with a new
        // list. loadData therefore always passes the current reference through setDataList.
        shopDetailAdapter = new ShopDetailAdapter(aty, shops, shopLogic);
        this.shopDetailAdapter.setGaWhereFromTag(1);
        shopDetailAdapter.setDetailType(ShopDetailAdapter.DetailType.FAVORITE);
        // Listen the list item click
        this.shopDetailAdapter.setJPIListItemListener(new JPIListItemListener() {

            // Rebinds the current list without asking the logic object again.
            @Override
            public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String id, Object shop) {
                // 重新加载数据
                loadData();
            }

            @Override
            public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String id, boolean isSelect) {
                // The delete button is only visible in edit mode, so selections made outside edit
                // mode do not change its enabled state.
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    boolean bEnable = shopDetailAdapter.getSelectedItemCount() != 0;
                    deleteButton.setEnabled(bEnable);
                }
            }
        });

        // Product favorite
        this.products = new ArrayList<Product>();
        // Mirrors the shop adapter setup with the product list, the product item layout and
        // productLogic.
        this.productDetailAdapter = new ProductDetailAdapter(aty, products,
                R.layout.feature_product_item_layout, productLogic);
        this.productDetailAdapter.setGaWhereFromTag(1);
        productDetailAdapter.setDetailType(ProductDetailAdapter.DetailType.FAVORITE);
        // Listen the list item click
        this.productDetailAdapter.setJPIListItemListener(new JPIListItemListener() {

            // Same as for shops: rebinds the current product list.
            @Override
            public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String id, Object shop) {
                // 重新加载数据
                loadData();
            }

            @Override
            public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String id, boolean isSelect) {
                // Enables delete only while it is shown and at least one product is selected.
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    boolean bEnable = productDetailAdapter.getSelectedItemCount() != 0;
                    deleteButton.setEnabled(bEnable);
                }
            }
        });

        // coupon favorite
        this.coupons = new ArrayList<>();
        // The coupon adapter uses the coupon detail layout and couponLogic.
        this.daCoupons = new CouponDetailAdapter(aty, coupons,
                R.layout.coupon_detail_info_layout, couponLogic);
        // Listen the list item click
        this.daCoupons.setJPIListItemListener(new JPIListItemListener() {

            // Same as for shops: rebinds the current coupon list.
            @Override
            public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String id, Object shop) {
                // 重新加载数据
                loadData();
            }

            @Override
            public void onListItemSelect(Constants.LIST_ITEM_TYPE type, String id, boolean isSelect) {
                // Enables delete only while it is shown and at least one coupon is selected.
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    boolean bEnable = daCoupons.getSelectedItemCount() != 0;
                    deleteButton.setEnabled(bEnable);
                }
            }
        });

        // 监听滚动条
        this.favoriteScrollView.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // A positive change in y means the content moved up, and the bottom bar is hidden.
                // For example, oldy 100 and y 140 gives 40, so the bar hides. A zero or negative
                // change shows the bar again.
                if (y - oldy > 0) {
                    // Reaches the host screen through MainActivity's static getInstance.
                    MainActivity.getInstance().hideBottomBar();
                } else {
                    MainActivity.getInstance().showBottomBar();
                }
            }

            @Override
            public void onScrollStop(ScrollView scrollView) {

            }
        });

        // 设置收藏按钮状态
        this.setButtonStatus(1);
    }

    /**
     * 页面控件单击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        String sendEventUrl;
        // Each tab branch leaves edit mode on the other two adapters, marks its own tab, binds its
        // adapter, then either re-reads local data or only rebinds it, and finally reports the
        // tab's items to tracking.
        switch (v.getId()) {
            // 商店收藏
            case R.id.btn_favorite_shop:
                // Tapping the tab that is already shown does nothing. setButtonStatus also
                // disables that tab's button.
                if (this.favoriteType == 1) {
                    return;
                }
                if (productDetailAdapter.isEditMode()) {
                    productDetailAdapter.setEditMode(false);
                    this.deleteButton.setVisibility(View.GONE);
                }
                if (daCoupons.isEditMode()) {
                    daCoupons.setEditMode(false);
                    this.deleteButton.setVisibility(View.GONE);
                }
                // 设置收藏按钮状态
                this.setButtonStatus(1);
                // Bound immediately so the list shows this tab's adapter even before loadData
                // runs.
                this.favoriteListView.setAdapter(shopDetailAdapter);
                // 加载店铺列表数据
                if ("yes".equals(SharedPreferencesUtil.getFromFile(
                        FavoriteActivity.this, "has_new_favorite"))) {
                    // The flag is consumed before the re-read so the same change is not loaded
                    // twice. The shop tab has no first-visit flag: when the key is not "yes" it
                    // only rebinds the current shops list.
                    SharedPreferencesUtil.saveToFile(FavoriteActivity.this,
                            "has_new_favorite", "no");
                    getLocalData();
                } else {
                    this.loadData();
                }

                // The tracked path is "/Favorite/" followed by comma-joined id,name pairs. For
                // example, shops 5 "A" and 7 "B" give "/Favorite/5,A,7,B", and no shops give just
                // "/Favorite/".
                sendEventUrl = "/Favorite/";

                if (this.shops != null) {
                    for (int i = 0; i < this.shops.size(); i++) {
                        if (i != 0) {
                            sendEventUrl += ",";
                        }
                        // Every entry in the shops list must be a Shop, or this cast throws.
                        Shop shop = (Shop) shops.get(i);
                        sendEventUrl += shop.getShopId() + "," + shop.getShopName();
                    }
                }
                trackerCustomDimension(sendEventUrl, null);
                break;

            // 商品收藏
            case R.id.btn_favorite_product:
                if (this.favoriteType == 2) {
                    return;
                }
                if (shopDetailAdapter.isEditMode()) {
                    shopDetailAdapter.setEditMode(false);
                    this.deleteButton.setVisibility(View.GONE);
                }

                if (daCoupons.isEditMode()) {
                    daCoupons.setEditMode(false);
                    this.deleteButton.setVisibility(View.GONE);
                }
                // 设置收藏按钮状态
                this.setButtonStatus(2);
                // 加载商品列表数据
                this.favoriteListView.setAdapter(this.productDetailAdapter);
                // On the first visit a full server fetch runs. That fetch already includes any new
                // items, so the pending key is cleared at once.
                if (!productCheckedFlag) {
                    this.loadProductData();
                    // 把已获得更新信息置成"no"
                    SharedPreferencesUtil.saveToFile(FavoriteActivity.this,
                            "has_new_favorite_product", "no");
                    productCheckedFlag = true;
                } else {
                    // On later visits, local data is re-read only if the key says "yes". Otherwise
                    // the existing list is only rebound.
                    if ("yes".equals(SharedPreferencesUtil.getFromFile(FavoriteActivity.this,
                            "has_new_favorite_product"))) {
                        this.getLocalData();
                        // 把已获得更新信息置成"no"
                        SharedPreferencesUtil.saveToFile(FavoriteActivity.this,
                                "has_new_favorite_product", "no");
                    } else {
                        this.loadData();
                    }
                }
                // Same format as the shop tab, using product id and product name pairs.
                sendEventUrl = "/Favorite/";

                if (products != null) {
                    for (int i = 0; i < products.size(); i++) {
                        if (i != 0) {
                            sendEventUrl += ",";
                        }
                        Product product = this.products.get(i);
                        sendEventUrl += product.getProductId() + "," + product.getProductName();
                    }
                }
                trackerCustomDimension(sendEventUrl, null);
                break;

            // 优惠券
            case R.id.btn_favorite_coupon:
                if (this.favoriteType == 3) {
                    return;
                }
                if (productDetailAdapter.isEditMode()) {
                    productDetailAdapter.setEditMode(false);
                    this.deleteButton.setVisibility(View.GONE);
                }
                if (shopDetailAdapter.isEditMode()) {
                    shopDetailAdapter.setEditMode(false);
                    this.deleteButton.setVisibility(View.GONE);
                }
                // 设置收藏按钮状态
                this.setButtonStatus(3);
                // 加载优惠券列表数据
                this.favoriteListView.setAdapter(this.daCoupons);
                // On the first visit the coupon check runs against the server and the pending key
                // is cleared.
                if (!couponCheckedFlag) {
                    this.loadCouponData();
                    // 把已获得更新信息置成"no"
                    SharedPreferencesUtil.saveToFile(FavoriteActivity.this, "has_new_coupons",
                            "no");
                    couponCheckedFlag = true;
                } else {
                    // Here the key is cleared before the re-read. getLocalData does not read it,
                    // so this order changes nothing.
                    if ("yes".equals(SharedPreferencesUtil.getFromFile(FavoriteActivity.this,
                            "has_new_coupons"))) {
                        // 把已获得更新信息置成"no"
                        SharedPreferencesUtil.saveToFile(FavoriteActivity.this, "has_new_coupons",
                                "no");
                        this.getLocalData();
                    } else {
                        this.loadData();
                    }
                }
                // Coupons add couponId,shopId,shopNameCh triples, but only when both the coupon
                // and the product lists are non-empty. For example, one coupon and no products
                // give just "/Favorite/".
                sendEventUrl = "/Favorite/";

                if (coupons != null && coupons.size() > 0) {
                    if (products != null && products.size() > 0) {
                        for (int i = 0; i < coupons.size(); i++) {
                            if (i != 0) {
                                sendEventUrl += ",";
                            }
                            CouponsInfoEntity couponsstEntity = coupons.get(i);
                            sendEventUrl += couponsstEntity.getCouponId() + "," + couponsstEntity.getShopId() + "," + couponsstEntity.getShopNameCh();
                        }
                    }
                }
                trackerCustomDimension(sendEventUrl, null);
                break;

            default:
                break;
        }
    }

    /**
     * 设置收藏按钮状态
     *
     * @param status 1=店铺收藏 2=商品收藏 其他=优惠券
     */
    private void setButtonStatus(int status) {
        // Each branch sets favoriteType, gives the chosen tab a red background with white text and
        // the others a white background with black text, and disables only the chosen tab's
        // button. Any status other than 1 or 2 selects the coupon tab.
        if (status == 1) {
            this.line1.setVisibility(View.GONE);
            this.line2.setVisibility(View.VISIBLE);
            this.favoriteType = 1;
            this.shopBtn.setBackgroundResource(R.color.btn_on_red);
            this.productBtn.setBackgroundResource(R.color.btn_off_white);
            this.couponBtn.setBackgroundResource(R.color.btn_off_white);
            // 字体
            this.shopBtn.setTextColor(getResources().getColor(R.color.btn_off_white));
            this.productBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
            this.couponBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
            // 可以点击的按钮
            this.productBtn.setEnabled(true);
            this.couponBtn.setEnabled(true);
            this.shopBtn.setEnabled(false);
        } else if (status == 2) {
            this.favoriteType = 2;

            this.line1.setVisibility(View.VISIBLE);
            this.line2.setVisibility(View.GONE);

            // 字体
            this.productBtn.setTextColor(getResources().getColor(R.color.btn_off_white));
            this.couponBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
            this.shopBtn.setTextColor(getResources().getColor(R.color.btn_off_black));

            this.productBtn.setBackgroundResource(R.color.btn_on_red);
            this.shopBtn.setBackgroundResource(R.color.btn_off_white);
            this.couponBtn.setBackgroundResource(R.color.btn_off_white);

            this.productBtn.setEnabled(false);
            this.shopBtn.setEnabled(true);
            this.couponBtn.setEnabled(true);
        } else {
            this.line1.setVisibility(View.GONE);
            this.line2.setVisibility(View.GONE);
            this.favoriteType = 3;

            // 字体
            this.couponBtn.setTextColor(getResources().getColor(R.color.btn_off_white));
            this.productBtn.setTextColor(getResources().getColor(R.color.btn_off_black));
            this.shopBtn.setTextColor(getResources().getColor(R.color.btn_off_black));

            this.couponBtn.setBackgroundResource(R.color.btn_on_red);
            this.productBtn.setBackgroundResource(R.color.btn_off_white);
            this.shopBtn.setBackgroundResource(R.color.btn_off_white);
            this.productBtn.setEnabled(true);
            this.shopBtn.setEnabled(true);
            this.couponBtn.setEnabled(false);
        }
    }

    /**
     * 查找收藏的商品
     */
    private void loadProductData() {
        // 无数据
        this.products.clear();
        // Notified right away so the old items disappear while the fetch runs.
        this.productDetailAdapter.notifyDataSetChanged();

        // The dialog can be dismissed by the user. The handler still calls cancel on it when the
        // result arrives.
        progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
        progressDialog.setCancelable(true);

        // The search runs off the main thread, and its outcome returns through launchData or
        // launchDataError.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                productLogic.searchFavoriteProduct(null, app.getToken(), RaltavanBaseLogic.ACTION.FAVORITE_FIRST);
            }
        };
        thread.start();
    }

    /**
     * 查找收藏的商店
     */
    private void loadShopData() {
        // 无数据
        this.shops.clear();
        // Same clear-notify-show-dialog sequence as loadProductData, for shops.
        this.shopDetailAdapter.notifyDataSetChanged();

        progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
        progressDialog.setCancelable(true);

        // Requests the first page of favourite shops for the app's token. The result comes back
        // through the delegate callbacks.
        Thread thread = new Thread(() -> shopLogic.searchFavorite(null, app.getToken(), RaltavanBaseLogic.ACTION.FAVORITE_FIRST));
        thread.start();
    }

    /**
     * 查找优惠券
     */
    private void loadCouponData() {
        // 无数据
        this.coupons.clear();
        // Same clear-notify-show-dialog sequence, for coupons.
        this.daCoupons.notifyDataSetChanged();

        progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
        progressDialog.setCancelable(true);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The Condition is an inner class of RaltavanBaseLogic, so it has to be created
                // through the coupon logic instance, which is cast to that base type.
                RaltavanBaseLogic.Condition condition = ((RaltavanBaseLogic) couponLogic).new Condition();
                // Only the token is set on the condition before the coupon check is requested.
                condition.setToken(app.getToken());
                couponLogic.checkCouponByIds(condition, RaltavanBaseLogic.ACTION.CHECK_COUPON);
            }
        };
        thread.start();
    }

    /**
     * Replaces only the current tab's list field with the logic object's local list, then rebinds
     * it. The other two tabs keep their old lists.
     */
    private void getLocalData() {
        Log.d(FavoriteActivity.class.getSimpleName(), "getLocalData()");
        // favorite
        if (this.favoriteType == 1) {
            shops = shopLogic.searchFavoriteList();
        } else if (this.favoriteType == 2) {
            // Product
            products = productLogic.searchFavoriteProductList();
        } else if (this.favoriteType == 3) {
            // coupon
            coupons = couponLogic.getdownloadCouponList();
        }

        this.loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Every rebind also turns off edit mode on the current adapter, so any reload ends a
        // selection in progress.
        BaseAdapter adapter = null;
        int count = 0;
        if (this.favoriteType == 1) {
            // 设置ListView数据源
            this.shopDetailAdapter.setDataList(shops);
            adapter = shopDetailAdapter;
            count = shops.size();
            this.shopDetailAdapter.setEditMode(false);
        } else if (this.favoriteType == 2) {
            // 设置ListView数据源
            productDetailAdapter.setDataList(products);
            adapter = productDetailAdapter;
            count = products.size();
            productDetailAdapter.setEditMode(false);
        } else if (this.favoriteType == 3) {
            // 设置ListView数据源
            daCoupons.setDataList(coupons);
            adapter = daCoupons;
            count = coupons.size();
            daCoupons.setEditMode(false);
        }

        // adapter stays null only when favoriteType is outside 1–3, which setButtonStatus does not
        // allow. In practice the empty view depends on count.
        if (count == 0 || adapter == null) {
            showNoDataView(favoriteType);
            favoriteListView.setVisibility(View.GONE);
            this.title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
        } else {
            emptyView.setVisibility(View.GONE);
            favoriteListView.setVisibility(View.VISIBLE);
            // The adapter is set again here so the list shows this tab's adapter even if another
            // was bound before.
            favoriteListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            this.title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
        }
    }

    /**
     * 处理服务器返回数据
     */
    @Override
    public void launchData(ResponseInfo respInfo) {
        // respInfo itself is not passed on. The handler reads fresh data from the logic objects
        // instead.
        Message msg = new Message();
        msg.what = 1;
        getResultHandler.sendMessage(msg);
    }

    /**
     * 处理通信失败
     */
    @Override
    public void launchDataError(ErrorInfo errInfo) {
        // The error is attached as msg.obj, but the handler treats what 2 exactly like a success.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = errInfo;
        getResultHandler.sendMessage(msg);

        // Send events
        if (errInfo.getThrowable() instanceof SocketException) {
            this.trackerEvent("error", "notify", "network error");
        }
    }

    @Override
    public void launchNoData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter, button and title calls below need the fields that initData sets up to be in
        // place when this returns.
        super.onCreate(savedInstanceState);
        // adapter
        this.daCoupons.setEditMode(false);
        this.shopDetailAdapter.setEditMode(false);
        this.productDetailAdapter.setEditMode(false);
        // button
        this.deleteButton.setVisibility(View.GONE);
        // title
        this.title.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
        this.title.setBackButton();

        // 初始数据
        initFavoriteData();

        // Each key that reads "yes" reloads that list from local storage and is reset to "no".
        // loadData then runs once at the end and binds only the current tab's list; the others
        // wait until their tab is opened.
        boolean hasNewData = false;

        // check favorite flag
        String hasNewFavorite = SharedPreferencesUtil.getFromFile(aty, "has_new_favorite");
        if ("yes".equals(hasNewFavorite)) {
            // 获取店铺收藏
            shops = shopLogic.searchFavoriteList();
            // 把已获得更新信息置成"no"
            SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
            hasNewData = true;
        }

        hasNewFavorite = SharedPreferencesUtil.getFromFile(aty, "has_new_favorite_product");
        if ("yes".equals(hasNewFavorite)) {
            // 获取商品收藏
            products = productLogic.searchFavoriteProductList();
            // 把已获得更新信息置成"no"
            SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
            hasNewData = true;
        }

        hasNewFavorite = SharedPreferencesUtil.getFromFile(aty, "has_new_coupons");
        if ("yes".equals(hasNewFavorite)) {
            // 获取优惠券
            coupons = couponLogic.getdownloadCouponList();
            // 把已获得更新信息置成"no"
            SharedPreferencesUtil.saveToFile(aty, "has_new_coupons", "no");
            hasNewData = true;
        }
        if (hasNewData) {
            this.loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens the first tab that has stored items, checking in the order shop, coupon, product. If
     * none has items, it shows the shop tab's empty view.
     */
    private void initFavoriteData() {
        if (this.shopLogic.getFavoriteCount() > 0) {
            this.setButtonStatus(1);
            // 加载店铺列表数据
            this.favoriteListView.setAdapter(this.shopDetailAdapter);
            // Both flags are false, so the first visit to the product or coupon tab fetches from
            // the server.
            this.productCheckedFlag = false;
            this.couponCheckedFlag = false;
            this.loadShopData();
        } else if (this.couponLogic.getDownloadCouponCount() > 0) {
            this.setButtonStatus(3);
            // 加载优惠券列表数据
            this.favoriteListView.setAdapter(this.daCoupons);
            // Only productCheckedFlag is cleared here. couponCheckedFlag keeps its current value,
            // which starts false.
            this.productCheckedFlag = false;
            this.loadCouponData();
        } else if (this.productLogic.getFavoriteProductCount() > 0) {
            this.setButtonStatus(2);
            // 加载商品列表数据
            this.favoriteListView.setAdapter(this.productDetailAdapter);
            // Set false and then true, so the flag ends true, and a later visit to the coupon tab
            // takes the preference-key path instead of a server fetch.
            this.couponCheckedFlag = false;
            this.loadProductData();
            this.couponCheckedFlag = true;
        } else {
            this.setButtonStatus(1);
            showNoDataView(1);
            favoriteListView.setVisibility(View.GONE);
            // With nothing stored, the coupon tab skips its first-visit fetch.
            this.couponCheckedFlag = true;
        }
        // All three keys are cleared because the opening tab has just been chosen from current
        // counts.
        SharedPreferencesUtil.saveToFile(FavoriteActivity.this, "has_new_favorite", "no");
        SharedPreferencesUtil.saveToFile(FavoriteActivity.this, "has_new_favorite_product", "no");
        SharedPreferencesUtil.saveToFile(FavoriteActivity.this, "has_new_coupons", "no");

    }


    /**
     * Picks the empty message for tab 1, 2 or 3, with a fallback for any other value, then shows
     * the view. Callers hide the list themselves.
     */
    private void showNoDataView(int favoriteType) {
        if (1 == favoriteType) {
            this.emptyView.setNoDataMessage(getString(R.string.AC0019));
        } else if (2 == favoriteType) {
            this.emptyView.setNoDataMessage(getString(R.string.AC0019_2));
        } else if (3 == favoriteType) {
            this.emptyView.setNoDataMessage(getString(R.string.AC0019_3));
        } else {
            this.emptyView.setNoDataMessage(getString(R.string.AE0005));
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void changeFragment(BaseFragment aty) {
    }
}
