/*
 * Shows one feature's product list, which the user can filter by a three-level category menu and
 * reorder through a rank menu. The first call to loadData builds the two popups and the adapter,
 * then starts two background threads: FeatureProducts fetches the products and
 * ProductCategoryMasters fetches the category tree for the filter popup. The logic object is given
 * this fragment as its IDataLaunch, and results come back through launchData, launchNoData or
 * launchDataError. Those methods change the lists on the UI thread and post to loadHandler to
 * update visibility and the loading view. Picking a category rebuilds displayProducts from
 * products, and picking a rank re-filters from the backup and then sorts it in place.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.ProductCategoryMaster;
import com.raltavan.api.request.GetProductCategoryMastersRequest;
import com.raltavan.api.response.GetProductCategoryMastersResponse;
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
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuPopupWindow;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.RankMenuPopupWindow;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.widget.KJListView;

public class RaltavanProductListFragment extends MapFragment implements IDataLaunch {

  private App app;

  /**
   * Every product loaded since the last refresh; a first category pick filters from this list.
   */
  private List<Product> products;
  /**
   * Grows by a copy of displayProducts after each load and is never cleared in this class; it is
   * the source for re-filtering before each sort and for showing all again when the selection is
   * empty.
   */
  private List<Product> backupDisplayProducts;
  /**
   * The adapter holds this same instance, so the class clears and refills it in place instead of
   * replacing it.
   */
  private List<Product> displayProducts;

  /**
   * What loadHandler is told: products loaded, a load failed, fewer than a full page (10) arrived,
   * or the category tree failed.
   */
  private final static int HANDLER_LOAD_FINISH = 0;
  private final static int HANDLER_LOAD_ERROR = 1;
  private final static int HANDLER_LOAD_FINISH_NOMORE = 2;
  private final static int HANDLER_LOAD_CATEGORY_ERROR = 3;

  @BindView(id = R.id.view) private View view;
  @BindView(id = R.id.lv_product_list) private KJListView lvProducts;
  @BindView(id = R.id.JPImenuTitleView) private MenuTitleView menuTitleView;
  @BindView(id = R.id.sortMenuView) private MenuItemView sortMenuView;
  @BindView(id = R.id.rankMenuView) private MenuItemView rankMenuView;
  @BindView(id = R.id.emptyView) private EmptyMessageView emptyView;
  private ProductDetailAdapter productDetailAdapter;
  private FeatureProductLogic logic;
  private MenuPopupWindow jpiMenuWindow;
  private RankMenuPopupWindow rankMenuPopupWindow;
  /**
   * Sent with every product request from the refresh listener.
   */
  private String featureId = "7";
  private View rootView;
  private LoadingView loading;
  /**
   * Rank option id, parsed as an int in sequence(): 2 keeps the filtered load order, 3 sorts by
   * average score, 4 by comment count, 5 by read count, and any other value leaves the order as
   * is.
   */
  private String sortFlag = "2";
  private FeatureInfo featureInfo;
  /**
   * The last category selection, which sequence() applies again so that sorting keeps the active
   * filter.
   */
  private MenuItemModel[] selectedModels;
  private OnMenuItemSelectListener mOnMenuItemSelectListener =
      new OnMenuItemSelectListener() {

        // Filters from the full list, then applies the current rank so the new subset comes out in
        // the chosen order before the label and adapter update.
        @Override
        public void onSelected(MenuItemModel[] models, int index) {
          dismissAllMenu();
          String text = filterProducts(models, false);
          sequence();
          sortMenuView.setName(text);
          productDetailAdapter.notifyDataSetChanged();
        }
      };
  private OnMenuRankSelectListener onMenuRankSelectListener =
      new OnMenuRankSelectListener() {

        // sortFlag must change before sequence() runs, because sequence() reads it to choose the
        // comparator.
        @Override
        public void onSelected(MenuItemModel models) {
          dismissAllMenu();
          rankMenuView.setName(models.getName());
          sortFlag = models.getTempId();
          sequence();
          productDetailAdapter.notifyDataSetChanged();
        }
      };
  /**
   * When true, onResume forces a list refresh and onDestroy may relaunch the app's entry screen.
   */
  private boolean pushFlag = false;
  /**
   * Set on the first load so that later resumes or refresh() calls skip setup; it is cleared again
   * by the retry click on the error view or by setLoadedData(false).
   */
  private boolean isLoadedData = false;

  /**
   * A tap on the title bar closes any open popup first, so at most one popup is open, and then
   * opens the tapped one if it has a menu.
   */
  private OnItemClickListener onItemClickListener = (index, hasMenu) -> {
    dismissAllMenu();
    if (hasMenu) {
      showMenu(index);
    }
  };

  /**
   * Popups can be closed from outside, for example by tapping off them, and this keeps the bar
   * background and title selection in step with that.
   */
  private PopupWindow.OnDismissListener onDismissListener = () -> {
    dismissAllMenu();
  };
  /**
   * Empty or null parameter arrays send no analytics.
   */
  private OnMenuGAListener<Object> onMenuGAListener = params -> {
    if (params != null && params.length > 0) {
      trackerCustomDimension(GATreatUtils.getScreenName(this),
          GATreatUtils.getParams(params));
    }
  };

  @Override
  protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                              Bundle bundle) {
    rootView = inflater.inflate(
        R.layout.fragment_product_list, null);
    initWidget();
    return rootView;
  }

  private void initWidget() {
    // The bar under the menu titles; showMenu and dismissAllMenu switch its background to show
    // whether a menu is open.
    view = (View) rootView.findViewById(R.id.view);

    logic = new FeatureProductLogic(this);
    app = (App) getActivity().getApplication();
    loading = new LoadingView(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    if (pushFlag) {
      lvProducts.onRefresh();
    }
    loadData();
  }

  public void setLoadedData(boolean loadedData) {
    isLoadedData = loadedData;
  }

  /**
   * Runs once per isLoadedData cycle; a retry after an error runs it again, which builds new
   * popups, lists and adapter and starts both fetch threads again.
   */
  private void loadData() {
    if(isLoadedData) {
      return;
    }
    if (getActivity() != null && !getActivity().isFinishing()) {
      loading.show();
    }
    // Set before any work is started, so a resume during loading cannot start a second setup.
    isLoadedData = true;
    jpiMenuWindow =
        new MenuPopupWindow(getActivity(), menuTitleView, mOnMenuItemSelectListener);
    jpiMenuWindow.setOnDismissListener(onDismissListener);
    jpiMenuWindow.setOnMenuGAListener(onMenuGAListener);

    rankMenuPopupWindow =
        new RankMenuPopupWindow(getActivity(), menuTitleView, onMenuRankSelectListener);
    rankMenuPopupWindow.setOnDismissListener(onDismissListener);

    menuTitleView.setOnItemClickListener(onItemClickListener);

    products = new ArrayList<Product>();
    displayProducts = new ArrayList<Product>();
    // The list stays hidden until HANDLER_LOAD_FINISH makes it visible, and pulling is off because
    // results come in one batch.
    lvProducts.setVisibility(View.GONE);
    lvProducts.setPullLoadEnable(false);
    lvProducts.setPullRefreshEnable(false);

    lvProducts
        .setKJListViewListener(new KJListView.KJListViewListener() {

          @Override
          public void onRefresh() {
            // Both lists are emptied before the fetch so that launchData appends to empty lists,
            // not to the previous results.
            products.clear();
            displayProducts.clear();
            productDetailAdapter.notifyDataSetChanged();
            loadData(featureId, app.getToken());
          }

          @Override
          public void onLoadMore() {

          }
        });
    // The adapter is created before the refresh below is triggered, because the refresh listener
    // calls notifyDataSetChanged on it.
    productDetailAdapter = new ProductDetailAdapter(getActivity(), displayProducts,
        R.layout.feature_product_item_layout);
    productDetailAdapter.setGaWhereFromTag(2);
    lvProducts.setAdapter(productDetailAdapter);
    lvProducts.onRefresh();

    //Add category dynamic
    List<String> sortNames = new ArrayList<String>();
    sortNames.add(getString(R.string.product_category_all));
    // The category fetch runs alongside the product fetch and only fills the filter popup.
    new ProductCategoryMasters(app.getAppId(), app.getToken()).start();
  }

  /**
   * Index 0 opens the category popup and index 1 the rank popup; any other index only darkens the
   * bar.
   */
  private void showMenu(int index) {
    view.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
    switch (index) {
      case 0:
        jpiMenuWindow.show(menuTitleView);
        break;
      case 1:
        rankMenuPopupWindow.show(menuTitleView);
        break;
      default:
        break;
    }
  }

  /**
   * Dismissing a popup fires onDismissListener, which calls this method again; the isShowing
   * checks stop that second call from dismissing anything again.
   */
  private void dismissAllMenu() {
    view.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
    if (jpiMenuWindow.isShowing()) {
      jpiMenuWindow.dismiss();
    }
    if (rankMenuPopupWindow.isShowing()) {
      rankMenuPopupWindow.dismiss();
    }
    menuTitleView.setAllUnSelect();
  }

  @Override
  public void refresh() {
    loadData();
  }

  @Override
  public void onGA() {
    tracker("/Top/jbilist/");
    // Only the custom-dimension call, with an empty map, runs on a new thread; the screen hit
    // above runs on the caller's thread.
    new Thread(() -> {
      HashMap<Integer, String> map = new HashMap<>();
      trackerCustomDimension("/Product-list/", map);
    }).start();
  }

  private void loadData(String featureId, String token) {
    new FeatureProducts(featureId, token).start();
  }

  @Override
  public void launchData(final ResponseInfo info) {
    context.runOnUiThread(() -> {
      emptyView.holdAndShow(lvProducts);
    });
    HashMap<String, Object> map = (HashMap<String, Object>) info.getData();
    List<Product> productList = (List<Product>) map.get("FEATURE_LIST");
    featureInfo = (FeatureInfo) map.get("FEATURE_INFO");
    // From a background thread, this runnable and the message below both go to the main queue in
    // that order, so the handler sees the lists already filled. The backup is taken after
    // displayProducts is filled so that it holds this batch.
    context.runOnUiThread(() -> {
      products
          .addAll((productList == null ? new ArrayList<Product>() : productList));
      displayProducts.addAll(products);
      setBackupDisplayProducts();
    });

    Message msg = loadHandler.obtainMessage();
    // The page size is 10: for example 7 products give FINISH_NOMORE and 10 give FINISH; a null
    // list also gives FINISH_NOMORE.
    if (productList == null || productList.size() < 10) {
      msg.what = HANDLER_LOAD_FINISH_NOMORE;
    } else {
      msg.what = HANDLER_LOAD_FINISH;
    }
    msg.sendToTarget();
  }

  @Override
  public void launchNoData() {
    context.runOnUiThread(() -> {
      emptyView.showAndHold(lvProducts);
      emptyView.setType(EmptyMessageView.Type.NoSearchResult);
      if(loading != null && loading.isShowing()) {
        loading.dismiss();
      }
    });

  }

  /**
   * Creates the backup lazily and appends every product now shown; an empty display list adds
   * nothing.
   */
  private void setBackupDisplayProducts() {
    if (backupDisplayProducts == null) {
      backupDisplayProducts = new ArrayList<>();
    }
    if (displayProducts != null && displayProducts.size() > 0) {
      for (Product product : displayProducts) {
        backupDisplayProducts.add(product);
      }
    }
  }

  @Override
  public void launchDataError(final ErrorInfo error) {
    context.runOnUiThread(() -> {
      emptyView.showAndHold(lvProducts);
      emptyView.setType(EmptyMessageView.Type.NetworkError);
      emptyView.setOnClickListener(v -> {
        isLoadedData = false;
        onResume();
      });
      if(loading != null && loading.isShowing()) {
        loading.dismiss();
      }
    });

    Message msg = loadHandler.obtainMessage();
    msg.obj = error;
    msg.what = HANDLER_LOAD_ERROR;
    msg.sendToTarget();
    if (error.getThrowable() instanceof SocketException) {
      trackerEvent("error", "notify", "network error");
    }
  }

  /**
   * Expects at least three models, which must be ProductCategoryMaster objects for levels 0, 1 and
   * 2, where id "0" means all. Returns the menu label and refills displayProducts.
   */
  private String filterProductsBySort(MenuItemModel[] models, boolean keepSelectState) {

    List<Product> choosedProducts;
    // True when called from sequence(), which reads the backup, and false on a menu pick, which
    // reads the full product list.
    if (keepSelectState) {
      //Getting from backup list to keep state when re-selected menu item.
      choosedProducts = backupDisplayProducts;
    } else {
      //If first select item of the menu.
      choosedProducts = products;
    }

    ProductCategoryMaster[] sortArray = new ProductCategoryMaster[models.length];
    for (int i = 0; i < models.length; i++) {
      sortArray[i] = (ProductCategoryMaster) models[i];
    }
    String title = "";
    // Label rules: all at level 0 gives the generic title; with level 1 set, level 2 wins if it is
    // set; otherwise the level-1 name is used, or "parent.Other" when the level-1 name is the
    // other string; level 2 alone gives its own name; otherwise the level-0 name.
    if (((ProductCategoryMaster) models[0]).getCategoryId().equals("0")) {

      title = getString(R.string.product_category_title);
    } else if (!sortArray[1].getCategoryId().equals("0")) {

      if (sortArray[2].getCategoryId().equals("0")) {
        if (sortArray[1].getCategoryName().equals(getString(R.string.product_category_other))) {
          title = sortArray[0].getCategoryName() + "." + sortArray[1].getCategoryName();
        } else {
          title = sortArray[1].getCategoryName();
        }
      } else {
        title = sortArray[2].getCategoryName();
      }
    } else if (!sortArray[2].getCategoryId().equals("0")) {

      title = sortArray[2].getCategoryName();
    } else {
      title = sortArray[0].getCategoryName();
    }
    displayProducts.clear();
    // An all at level 0 keeps every product, whatever levels 1 and 2 hold.
    if (sortArray[0].getCategoryId().equals("0")) {
      displayProducts.addAll(choosedProducts);
    } else {
      for (Product product : choosedProducts) {
        // Levels 0 and 1 match whole tokens of comma-separated id lists, and level 2 must equal
        // the maker id exactly. For example, step-1 ids "3,15" match a selection of 15 but not 5.
        List<String> cate1 = Arrays.asList(product.getProductCategoryStep1Ids().split(","));
        List<String> cate2 = Arrays.asList(product.getProductCategoryStep2Ids().split(","));
        String marker = product.getMakerId();
        if (sortArray[1].getCategoryId().equals("0")) {
          if (sortArray[2].getCategoryId().equals("0")) {
            if (cate1.contains(sortArray[0].getCategoryId())) {
              displayProducts.add(product);
            }
          } else {
            if (cate1.contains(sortArray[0].getCategoryId()) &&
                marker.equals(sortArray[2].getCategoryId())) {
              displayProducts.add(product);
            }
          }
        } else {
          if (sortArray[2].getCategoryId().equals("0")) {
            if (cate1.contains(sortArray[0].getCategoryId()) &&
                cate2.contains(sortArray[1].getCategoryId())) {
              displayProducts.add(product);
            }
          } else {
            if (cate1.contains(sortArray[0].getCategoryId()) &&
                cate2.contains(sortArray[1].getCategoryId()) &&
                sortArray[2].getCategoryId().equals(marker)) {
              displayProducts.add(product);
            }
          }
        }
      }
    }
    return title;
  }

  /**
   * These MapFragment hooks are left empty, so map and shop callbacks do nothing on this screen.
   */
  @Override
  protected void onGetShops(boolean isLoadShop, boolean isLoadImg,
                            boolean isLoadIconHot) {

  }

  @Override
  protected void onGetReservationShops() {

  }

  @Override
  public void closeShopPopWindow() {

  }

  /**
   * Builds the search condition from the values captured at construction and runs the search on
   * this thread; results come back through this fragment's IDataLaunch methods.
   */
  private class FeatureProducts extends Thread {
    private String featureId;
    private String token;

    public FeatureProducts(String featureId, String token) {
      this.featureId = featureId;
      this.token = token;
    }

    @Override
    public void run() {
      // Condition is an inner class of the logic, so it needs the logic instance as its enclosing
      // object.
      RaltavanBaseLogic.Condition condition = logic.new Condition();
      condition.setToken(token);
      condition.setFeatureId(featureId);
      logic.searchProducts(condition, RaltavanBaseLogic.ACTION.FEATURE_PRODUCT);
    }
  }

  private class ProductCategoryMasters extends Thread {

    private String appId;
    private String token;

    public ProductCategoryMasters(String appId, String token) {
      this.appId = appId;
      this.token = token;
    }

    @Override
    public void run() {
      GetProductCategoryMastersRequest request = new GetProductCategoryMastersRequest();
      request.setAppId(app.getAppId());
      request.setToken(token);
      try {
        GetProductCategoryMastersResponse response =
            DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
        if (response != null) {
          // Accepted when the code is anything other than -1, or when the message is NoResult;
          // every other outcome, including a null response, goes to the catch block.
          if (response.getCode() != -1 || "NoResult".equals(response.getMsg())) {
            List<ProductCategoryMaster> productCategoryMasters = response.getProductCategoryMasters();
            // Only the top-level first entry is renamed here. From index 1 on, the loop renames
            // the first child of each top-level entry and the first grandchild under every child
            // to the all labels. Any list at these levels that is empty makes get(0) throw, and
            // the catch block handles it.
            productCategoryMasters.get(0).setCategoryName(getString(R.string.product_category_all));
            productCategoryMasters.get(0).setCategoryNameJP(getString(R.string.product_category_all_jp));
            for (int i = 1; i < productCategoryMasters.size(); i++) {
              productCategoryMasters.get(i).getProductCategoryMasters().get(0)
                  .setCategoryName(getString(R.string.product_category_all));
              productCategoryMasters.get(i).getProductCategoryMasters().get(0).setCategoryNameJP(
                  getString(R.string.product_category_all_jp));
              for (int j = 0; j < productCategoryMasters.get(i).getProductCategoryMasters()
                  .size(); j++) {
                productCategoryMasters.get(i).getProductCategoryMasters().get(j)
                    .getProductCategoryMasters().get(0)
                    .setCategoryName(getString(R.string.product_category_all));
                productCategoryMasters.get(i).getProductCategoryMasters().get(j)
                    .getProductCategoryMasters().get(0)
                    .setCategoryNameJP(getString(R.string.product_category_all_jp));
              }
            }
            // The popup gets the renamed tree; the return skips the thrown exception below.
            jpiMenuWindow.add(productCategoryMasters);
            return;
          }
        }
        throw new Exception();
      } catch (Exception e) {
        Message msg = loadHandler.obtainMessage();
        msg.what = HANDLER_LOAD_CATEGORY_ERROR;
        msg.sendToTarget();
      }
    }
  }

  /**
   * Built with no looper argument, so it handles messages on the thread that created the fragment.
   * Every case except the category error ends by dismissing the loading view.
   */
  private Handler loadHandler = new Handler() {

    @Override
    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case HANDLER_LOAD_ERROR:
          try {
            ErrorInfo error = (ErrorInfo) msg.obj;
            if (error != null) {
              if (error.getThrowable() instanceof SocketException) {
                new ToastUtils(getActivity()).show(R.string.AE0005);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        case HANDLER_LOAD_CATEGORY_ERROR:
          // Returns before the dismissal at the end, so a category failure leaves the loading view
          // for the product messages to close.
          return;
        case HANDLER_LOAD_FINISH_NOMORE:
          // The filter bar is hidden when there are no products, since there is nothing to filter.
          menuTitleView.setVisibility(
              products == null || products.size() == 0 ? View.GONE : View.VISIBLE);
          productDetailAdapter.notifyDataSetChanged();
          lvProducts.stopLoadMore();
          lvProducts.setPullLoadEnable(false);
          break;
        case HANDLER_LOAD_FINISH:
          if (products.size() == 0) {
            menuTitleView.setVisibility(View.GONE);
          } else {
            menuTitleView.setVisibility(View.VISIBLE);
          }
          productDetailAdapter.notifyDataSetChanged();
          lvProducts.setPullLoadEnable(false);
          lvProducts.setPullRefreshEnable(false);
          lvProducts.setVisibility(View.VISIBLE);
          break;
        default:
          break;
      }
      if (loading != null) {
        loading.dismiss();
      }
    }
  };

  @Override
  public void onDestroy() {

    // When this fragment is destroyed as the app's only remaining activity finishes, it starts the
    // package's launch intent so that the app returns to its entry screen.
    if (pushFlag) {
      int activityCount = KJActivityManager.create().getCount();
      Logger.i(activityCount);
      if (getActivity().isFinishing() && activityCount == 1) {
        Intent intent = getActivity().getPackageManager()
            .getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    }
    super.onDestroy();
  }

  /**
   * Remembers the selection so sequence() can re-apply it before each sort.
   */
  private String filterProducts(MenuItemModel[] models, boolean keepSelectState) {
    selectedModels = models;
    // A null or empty selection shows every product from the backup again and returns the generic
    // title; otherwise the level-based filter runs.
    if (models == null || models.length <= 0) {
      if (displayProducts == null) {
        displayProducts = new ArrayList<Product>();
      } else {
        displayProducts.clear();
      }
      displayProducts.addAll(backupDisplayProducts);

      return getResources().getString(R.string.product_category_title);

    } else {

      return filterProductsBySort(models, keepSelectState);
    }
  }

  /**
   * Restores displayProducts from the backup, filtered by the chosen category, before sorting, so
   * each rank choice sorts the unsorted list instead of the previous sort's result. Lists of one
   * or zero items are left untouched.
   */
  private void sequence() {
    if (displayProducts != null && displayProducts.size() > 1) {
      //Get displayProducts for sequencing
      if (backupDisplayProducts != null && backupDisplayProducts.size() > 0) {
        filterProducts(selectedModels, true);
      }
      // The rank id is parsed on every call.
      int rankNumber = Integer.valueOf(sortFlag);

      switch (rankNumber) {
        case 2:
          if (backupDisplayProducts != null && backupDisplayProducts.size() > 1) {
            filterProducts(selectedModels, true);
          }
          break;
        case 3://Max to min
          // Sorts by average score from highest to lowest using the sign of the float difference:
          // for o2 = 4.5 and o1 = 3.0 the result is 1, so o1 goes after o2.
          Collections.sort(displayProducts, (o1, o2) -> {

            float result = o2.getScoreAvg() - o1.getScoreAvg();
            int digit = 0;
            if (result == 0) {
              digit = 0;
            } else if (result > 0) {
              digit = 1;
            } else {
              digit = -1;
            }
            return digit;
          });
          break;
        case 4://Comment order
          // Sorts by comment count from highest to lowest.
          Collections.sort(displayProducts, (o1, o2) -> {
            int result = o2.getCommentSum() - o1.getCommentSum();
            return Integer.compare(result, 0);
          });
          break;
        case 5://ReadCount order
          // Sorts by numeric read count from highest to lowest; empty counts are treated as 0.
          Collections.sort(displayProducts, (o1, o2) -> {
            int result = stringToInt(o2.getReadCount()) - stringToInt(o1.getReadCount());
            return Integer.compare(result, 0);
          });
          break;
        default:
          break;
      }
    }
  }

  /**
   * Null or empty strings give 0, and otherwise the string is parsed as a decimal, so "37" gives
   * 37.
   */
  private int stringToInt(String str) {
    if (TextUtils.isEmpty(str)) {
      return 0;
    } else {
      return Integer.valueOf(str);
    }
  }

  @Override
  public void clearNearbyCircle() {

  }

  @Override
  public void backMyLocation() {

  }

  @Override
  public void refreshShop() {

  }

  @Override
  public void refreshMarkers() {

  }

  @Override
  public void clearMarkers() {

  }

  @Override
  public void searchAddress(String address) {

  }

  @Override
  public void setNearbyDistance(int distances, boolean showShops) {

  }

  @Override
  protected String getFragmentID() {
    return "";
  }

  @Override
  public void moveShow(float firstVisibleItem, float first) {

  }
}
