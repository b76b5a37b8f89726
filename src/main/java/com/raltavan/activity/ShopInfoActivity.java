/*
 * Shows one shop's details. initData takes the shop id from a plain extra, a push or a local push,
 * then starts ShopInfoThread. That thread queries GetShopInfoLogic with the token, the user and
 * the current position, and the logic answers through this activity's IDataLaunch methods, which
 * each move to the UI thread. launchData keeps the ShopInfo and showShop fills the views, builds
 * the coupon and product rows and hands the map choice to NetworkUtils. Button taps act only once
 * shopInfo is set; the Baidu MapView follows the activity's resume, pause and destroy.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.model.User;
import com.raltavan.api.request.SaveLocalPushTransitionLogRequest;
import com.raltavan.apithread.API_ShopWantGoThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.logic.GetShopInfoLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.LogicDataUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.GMapView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 店铺详细画面: the shop of the "shopId" extra, loaded through GetShopInfoLogic, with its coupons,
 * products, album, reservation page and map
 * (the Google map when it can be reached, else the Baidu map).
 */
public class ShopInfoActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;
    @BindView(id = R.id.contentLayout)
    private View contentLayout;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;
    @BindView(id = R.id.iv_shop_image)
    private ImageView shopImage;
    @BindView(id = R.id.tv_shop_name)
    private TextView shopName;
    @BindView(id = R.id.tv_shop_name_jp)
    private TextView shopNameJP;
    @BindView(id = R.id.tv_shop_appeal)
    private TextView appeal;
    @BindView(id = R.id.tv_shop_address)
    private TextView address;
    @BindView(id = R.id.tv_shop_tel)
    private TextView tel;
    @BindView(id = R.id.tv_shop_time)
    private TextView shopTime;
    @BindView(id = R.id.tv_shop_holidays)
    private TextView holidays;
    @BindView(id = R.id.tv_shop_traffic)
    private TextView traffic;
    @BindView(id = R.id.tv_shop_comment_count)
    private TextView commentCount;
    /**
     * With click = true these four buttons have their taps delivered to widgetClick, where each
     * branch also needs shopInfo to be loaded.
     */
    @BindView(id = R.id.btn_shop_favorite, click = true)
    private TextView favoriteButton;
    @BindView(id = R.id.btn_shop_want_go, click = true)
    private TextView wantGoButton;
    @BindView(id = R.id.btn_shop_album, click = true)
    private TextView albumButton;
    @BindView(id = R.id.btn_shop_reserve, click = true)
    private TextView reserveButton;
    @BindView(id = R.id.ll_shop_coupons)
    private LinearLayout couponsLayout;
    @BindView(id = R.id.ll_shop_products)
    private LinearLayout productsLayout;
    /**
     * These map views are package-private because the static MapConnectionListener and
     * MapLoadedListener reach them through their activity reference.
     */
    @BindView(id = R.id.mapTitleTopView)
    View mapTitleTopView;
    @BindView(id = R.id.mapTitleView)
    View mapTitleView;
    @BindView(id = R.id.mapViewLayout)
    View mapViewLayout;
    @BindView(id = R.id.map)
    GMapView map;
    @BindView(id = R.id.baiduMap)
    MapView baiduMap;

    /** Cleared once the Google map has been loaded, so reconnects only switch the views. */
    boolean isInitMap = true;

    /**
     * Stays null when the intent has neither the "shopId" extra nor a push; the request is then
     * still sent with a null shop id.
     */
    private String shopId;
    /**
     * Null until launchData stores the answer; the share button and every branch of widgetClick
     * check it, so taps before loading do nothing.
     */
    private ShopInfo shopInfo;
    /**
     * Seeded from the shop's want number in showShop, then moved by one on each want-go tap
     * without asking the server again.
     */
    private int wantGoCount;
    private GetShopInfoLogic logic;
    private FavoriteShopLogic favoriteShopLogic;
    /**
     * The loading dialog is reused by the retry started from the network-error view.
     */
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.shop_info_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The plain "shopId" extra wins; the push sources below are read only when it is absent.
        shopId = intent.getStringExtra("shopId");
        // A push's or a local push's shop comes with the push alone.
        if (shopId == null && intent.hasExtra("PUSH")) {
            // The push's numeric id is turned into the shop id as text.
            shopId = String.valueOf(((PushMessage) intent.getSerializableExtra("PUSH")).getId());
        } else if (shopId == null && intent.hasExtra(LocalPush.class.getSimpleName())) {
            shopId = ((LocalPush) intent.getSerializableExtra(LocalPush.class.getSimpleName())).getShopId();
        }
        String nameJP = intent.getStringExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP");
        // A provisional title; showShop replaces it with the shop name once that name is known and
        // non-empty.
        titleBarView.setTitle(TextUtils.isEmpty(nameJP) ? getString(R.string.shop_info_title) : nameJP);
        titleBarView.setBackButton();
        titleBarView.setShareButton();
        // Only the share button does anything here; the other title-bar callbacks are left empty.
        titleBarView.setListener(new TitleBarView.TitleBarListener() {
            public void onClickBackButton() {
            }

            public void onClickSaveButton() {
            }

            public void onClickTextViewButton() {
            }

            public void onClickShareButton() {
                // Sharing needs the loaded shop for its texts, so a tap before loading does
                // nothing.
                if (shopInfo != null) {
                    MyNaviOnekeyShare oks = new MyNaviOnekeyShare();
                    oks.setmShareMailTitle(ShareTextUtils.getShopMailTitle(ShopInfoActivity.this));
                    oks.setmShareMailText(ShareTextUtils.getShopMailContent(ShopInfoActivity.this, shopInfo, 0));
                    oks.setmShareSnsTitle(ShareTextUtils.getShopSnsTitle(ShopInfoActivity.this, shopInfo));
                    oks.setmShareSnsText(ShareTextUtils.getShopSnsContent(ShopInfoActivity.this, shopInfo, 0));
                    oks.setTargetID(shopId);
                    oks.showShare(ShopInfoActivity.this);
                }
            }
        });
        logic = new GetShopInfoLogic(this);
        favoriteShopLogic = new FavoriteShopLogic(getApplicationContext());
        loading = new LoadingView(this);
        // The dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            loading.show();
        }
        // The shop request starts before the transition log below; the two run on separate threads
        // and neither waits for the other.
        new ShopInfoThread().start();
        // A shop opened from a local push notes the transition once.
        if (intent.hasExtra("transition_from")) {
            LocalPush localPush = (LocalPush) intent.getSerializableExtra("transition_from_local_push");
            // The request is built on the UI thread and sent on its own thread; a failure is only
            // logged and not retried.
            SaveLocalPushTransitionLogRequest request = new SaveLocalPushTransitionLogRequest();
            request.setToken(App.getInstance().getToken());
            request.setAppId(App.getInstance().getAppId());
            request.setTransitionId(shopId);
            // A missing local push extra still sends the log, with a null local push id.
            request.setLocalPushId(localPush == null ? null : localPush.getLocalPushId());
            request.setTransitionFrom(intent.getStringExtra("transition_from"));
            new Thread(() -> {
                try {
                    DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                } catch (Exception e) {
                    Logger.w(ShopInfoActivity.class.getName(), e);
                }
            }).start();
        }
    }

    @Override
    protected void widgetClick(View v) {
        // The base class handles the tap first; the branches below then match on the view id.
        super.widgetClick(v);
        // The button is disabled and the tap tracked only when saveShopFavorite returns true; a
        // false result leaves the button as it was.
        if (v.getId() == R.id.btn_shop_favorite && shopInfo != null
                && favoriteShopLogic.saveShopFavorite(shopInfo)) {
            favoriteButton.setEnabled(false);
            trackerEventByTap("shop_favorite", shopInfo.getShopId());
        } else if (v.getId() == R.id.btn_shop_album && shopInfo != null) {
            // AlbumActivity reads the album items and the shop from these extras.
            startActivity(new Intent(this, AlbumActivity.class)
                    .putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", new ArrayList<>(shopInfo.getAlbumItems()))
                    .putExtra("ShopInfo", shopInfo));
        } else if (v.getId() == R.id.btn_shop_reserve && shopInfo != null) {
            // The reservation page opens in the web screen, as the coupon's reservation does.
            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("WebURLName", getString(R.string.shop_res))
                    .putExtra("WebURL", shopInfo.getAppointUrl())
                    .putExtra("GAName", shopInfo.getAppointUrl()));
        } else if (v.getId() == R.id.btn_shop_want_go && shopInfo != null) {
            // Want-go needs a stored user, a user token and a user id; without any one of them the
            // login screen opens and nothing changes.
            User user = PropertyUtils.getUserInfo(this);
            if (user == null || TextUtils.isEmpty(App.getInstance().getUserToken())
                    || TextUtils.isEmpty(user.getUserID())) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // Target type 1 (a shop), action 1 (want): flag 1 sets it, 0 takes it back.
            String flag = "1".equals(shopInfo.getWantFlg()) ? "0" : "1";
            // The flag and count change before the request is sent. Example: flag "0" and count 3
            // become "1" and 4, and the button is selected; another tap gives "0" and 3. Any flag
            // other than "1", such as null or "", counts as not wanted.
            shopInfo.setWantFlg(flag);
            wantGoCount += "1".equals(flag) ? 1 : -1;
            showWantGo();
            // The request carries the app token, not the user token; its result is not read here.
            new API_ShopWantGoThread(this, App.getInstance().getToken(), "1", shopInfo.getShopId(),
                    user.getUserID(), "1", flag).start();
        }
    }

    /** 想去（n）, selected while the user wants to go. */
    private void showWantGo() {
        wantGoButton.setText(getString(R.string.screens_shop_want_go, wantGoCount));
        // The selected state follows the flag, so the button shows whether the user currently
        // wants to go.
        wantGoButton.setSelected("1".equals(shopInfo.getWantFlg()));
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    public void launchData(ResponseInfo info) {
        // The data is cast to ShopInfo and kept before the UI work is posted; a null result is
        // handled on the UI thread like launchNoData.
        shopInfo = (ShopInfo) info.getData();
        runOnUiThread(() -> {
            dismissLoading();
            if (shopInfo == null) {
                emptyView.showAndHold(EmptyMessageView.Type.NoData, contentLayout);
                return;
            }
            emptyView.holdAndShow(contentLayout);
            showShop(shopInfo);
        });
    }

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            dismissLoading();
            emptyView.showAndHold(EmptyMessageView.Type.NoData, contentLayout);
        });
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            dismissLoading();
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, contentLayout);
            // Tapping the error view asks for the shop again.
            emptyView.setOnClickListener(v -> {
                loading.show();
                new ShopInfoThread().start();
            });
        });
    }

    private void dismissLoading() {
        // loading can still be null if a callback came before initData created it.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void showShop(final ShopInfo shopInfo) {
        // An empty shop name keeps the provisional title set in initData.
        if (!TextUtils.isEmpty(shopInfo.getShopName())) {
            titleBarView.setTitle(shopInfo.getShopName());
        }
        shopName.setText(shopInfo.getShopName());
        shopNameJP.setText(shopInfo.getShopNameJP());
        appeal.setText(shopInfo.getAppeal());
        // The three parts are joined without separators and a null part adds nothing. Example:
        // prefecture "A", part 1 "B" and part 2 null give "AB".
        address.setText((shopInfo.getPerfecture() == null ? "" : shopInfo.getPerfecture())
                + (shopInfo.getAddressPart1() == null ? "" : shopInfo.getAddressPart1())
                + (shopInfo.getAddressPart2() == null ? "" : shopInfo.getAddressPart2()));
        tel.setText(shopInfo.getTel());
        shopTime.setText(shopInfo.getShopTime());
        holidays.setText(shopInfo.getHolidays());
        traffic.setText(shopInfo.getTrafficInfo());
        commentCount.setText(shopInfo.getCommentSum() + getString(R.string.shop_info_evaluation_count));
        // The favourite button stays enabled only while no favourite with this shop id is stored.
        favoriteButton.setEnabled(favoriteShopLogic.getFavoriteCountById(shopInfo.getShopId()) == 0);
        // A numeric want number such as "12" gives 12; a non-numeric value such as "n/a" gives 0.
        wantGoCount = StringUtils.isNumber(shopInfo.getWantNum()) ? Integer.parseInt(shopInfo.getWantNum()) : 0;
        showWantGo();
        albumButton.setVisibility(shopInfo.getAlbumItems() == null || shopInfo.getAlbumItems().isEmpty()
                ? View.GONE : View.VISIBLE);
        // An appoint URL that is empty or equal to Constants.NULL hides the reservation button.
        reserveButton.setVisibility(TextUtils.isEmpty(shopInfo.getAppointUrl())
                || Constants.NULL.equals(shopInfo.getAppointUrl()) ? View.GONE : View.VISIBLE);
        // Both lists are cleared first, so showing the shop again does not add duplicate rows.
        couponsLayout.removeAllViews();
        if (shopInfo.getCoupons() != null) {
            // A tap on a coupon takes it and opens CouponDetailActivity with the coupon and its shop.
            for (Coupon coupon : shopInfo.getCoupons()) {
                Intent detail = new Intent(this, CouponDetailActivity.class)
                        .putExtra("CouponDetail", LogicDataUtil.makeCouponEntityInfo(coupon, shopInfo))
                        .putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Coupon/Shop/");
                // The listener set here replaces the one addRow gives, so a coupon tap first takes
                // the coupon and then opens its detail.
                addRow(couponsLayout, getString(R.string.coupon) + " " + coupon.getCouponCaption(), detail)
                        .setOnClickListener(v -> {
                            takeCoupon(coupon.getCouponId());
                            startActivity(detail);
                        });
            }
        }
        productsLayout.removeAllViews();
        if (shopInfo.getPopularityProducts() != null) {
            // Each of the shop's products opens its ProductDetailActivity.
            for (Product product : shopInfo.getPopularityProducts()) {
                addRow(productsLayout, product.getProductName(),
                        new Intent(this, ProductDetailActivity.class).putExtra("PRODUCTID", product.getProductId()));
            }
        }
        // Without an image URL the image view keeps what the layout gives it.
        if (!TextUtils.isEmpty(shopInfo.getShopImage())) {
            CommonUtil.makeKJBitmap(this).display(shopImage, shopInfo.getShopImage(), null);
        }
        // The map part shows only for a shop with a position.
        if (TextUtils.isEmpty(shopInfo.getGpsLatitude()) || TextUtils.isEmpty(shopInfo.getGpsLongitude())) {
            mapTitleTopView.setVisibility(View.GONE);
            mapTitleView.setVisibility(View.GONE);
            mapViewLayout.setVisibility(View.GONE);
        } else {
            // A new listener is made each time, bound to this activity and this shop; the answer
            // picks between the Google and the Baidu map.
            NetworkUtils.isGoogleNetwork(new MapConnectionListener(this, shopInfo));
        }
    }

    /** A row of the list showing the text; a tap starts the screen of the intent. */
    private TextView addRow(LinearLayout list, String text, Intent target) {
        TextView row = new TextView(this);
        // setPadding takes pixels, so the row padding is 12 pixels on each side at every screen
        // density.
        row.setPadding(12, 12, 12, 12);
        row.setText(text);
        row.setOnClickListener(v -> startActivity(target));
        list.addView(row);
        return row;
    }

    /**
     * Takes the shop's coupon off the UI thread (CouponsLogic keeps it with its shop); once kept,
     * the favourites' coupon tab reads its list again.
     */
    private void takeCoupon(String couponId) {
        // Each coupon tap builds its own logic and sends its own download, so repeated taps send
        // repeated requests.
        CouponsLogic couponsLogic = new CouponsLogic(getApplicationContext());
        RaltavanBaseLogic.Condition condition = couponsLogic.new Condition();
        condition.setCouponId(couponId);
        condition.setShopId(shopInfo.getShopId());
        condition.setToken(App.getInstance().getToken());
        couponsLogic.setDelegate(new IDataLaunch() {
            public void launchData(ResponseInfo info) {
                // Only a successful answer marks "has_new_coupons"; no data and errors leave it
                // untouched.
                SharedPreferencesUtil.saveToFile(getApplicationContext(), "has_new_coupons", "yes");
            }

            public void launchNoData() {
            }

            public void launchDataError(ErrorInfo errorInfo) {
            }
        });
        new Thread(() -> couponsLogic.downloadCoupon(condition)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView gets the activity's lifecycle: resumed after super, paused and
        // destroyed before super.
        baiduMap.onResume();
    }

    @Override
    protected void onPause() {
        baiduMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        baiduMap.onDestroy();
        super.onDestroy();
    }

    /**
     * Asks for the shop off the UI thread; the answer comes back through the IDataLaunch callbacks.
     */
    private class ShopInfoThread extends Thread {
        @Override
        public void run() {
            // Condition is an inner class of the logic, so it is created through the logic
            // instance.
            RaltavanBaseLogic.Condition condition = logic.new Condition();
            condition.setShopId(shopId);
            condition.setToken(App.getInstance().getToken());
            User user = PropertyUtils.getUserInfo(ShopInfoActivity.this);
            if (user != null) {
                condition.setUserId(user.getUserID());
            }
            // The position is sent only when both coordinates are present, as
            // "latitude,longitude".
            Map<String, String> myLocation = GPSInfoProvider.getInstance(getApplicationContext()).myLocation();
            if (myLocation != null && myLocation.get("latitude") != null && myLocation.get("longitude") != null) {
                condition.setPositionInfo(myLocation.get("latitude") + "," + myLocation.get("longitude"));
            }
            // The second argument is passed as null; the answer returns through the delegate given
            // to GetShopInfoLogic.
            logic.GetShopInfo(condition, null);
        }
    }

    // Shows the Google map when online and falls back to the Baidu map otherwise.
    private static class MapConnectionListener implements NetworkUtils.OnConnectionListener {
       /**
        * The listener holds the activity and the shop it was made for, so a later callback still
        * draws that shop.
        */
       final ShopInfoActivity activity;
       final ShopInfo shopInfo;

       MapConnectionListener(ShopInfoActivity activity, ShopInfo shopInfo) {
          this.activity = activity;
          this.shopInfo = shopInfo;
       }

       /**
        * Reveals the map section with the Google map and hides the Baidu map; loading happens only
        * on the first connection, later ones just switch the views.
        */
       public void onConnected() {
          this.activity.runOnUiThread(() -> {
             this.activity.mapTitleTopView.setVisibility(View.VISIBLE);
             this.activity.mapTitleView.setVisibility(View.VISIBLE);
             this.activity.mapViewLayout.setVisibility(View.VISIBLE);
             this.activity.map.setVisibility(View.VISIBLE);
             this.activity.baiduMap.setVisibility(View.GONE);
             if (this.activity.isInitMap) {
                this.activity.isInitMap = false;
                // MapLoadedListener gets this listener so it can reach the activity's map after
                // loading.
                this.activity.map.setGMapViewChangedListener(new MapLoadedListener(this, this.shopInfo));
                this.activity.map.loadMap();
                this.activity.map.closedDialog();
             }

          });
       }

       /**
        * Reveals the map section with the Baidu map and hides the Google map; it is hidden again
        * if the coordinates cannot be read.
        */
       public void onNotConnect() {
          this.activity.runOnUiThread(() -> {
             this.activity.mapTitleTopView.setVisibility(View.VISIBLE);
             this.activity.mapTitleView.setVisibility(View.VISIBLE);
             this.activity.mapViewLayout.setVisibility(View.VISIBLE);
             this.activity.map.setVisibility(View.GONE);
             this.activity.baiduMap.setVisibility(View.VISIBLE);

             try {
                // Double.valueOf throws on null or non-numeric coordinates, here inside the try.
                LatLng latLng = new LatLng(Double.valueOf(this.shopInfo.getGpsLatitude()), Double.valueOf(this.shopInfo.getGpsLongitude()));
                // The marker and the zoom level of 12 are applied only after the Baidu map reports
                // that it has loaded.
                this.activity.baiduMap.getMap().setOnMapLoadedCallback(() -> {
                   BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mark_blue);
                   MarkerOptions options = (new MarkerOptions()).position(latLng).icon(descriptor);
                   this.activity.baiduMap.getMap().addOverlay(options);
                   MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus((new MapStatus.Builder()).target(latLng).zoom(12.0F).build());
                   this.activity.baiduMap.getMap().animateMapStatus(update);
                });
             } catch (Exception e) {
                this.activity.mapTitleTopView.setVisibility(View.GONE);
                this.activity.mapTitleView.setVisibility(View.GONE);
                this.activity.mapViewLayout.setVisibility(View.GONE);
             }

          });
       }
    }

    /**
     * Places the shop on the Google map after its first load by centering on the shop's
     * coordinates and handing it the shop; later map changes are ignored.
     */
    private static class MapLoadedListener implements GMapViewChangedListener {
       final MapConnectionListener connectionListener;
       final ShopInfo shopInfo;

       MapLoadedListener(MapConnectionListener connectionListener, ShopInfo shopInfo) {
          this.connectionListener = connectionListener;
          this.shopInfo = shopInfo;
       }

       public void onInitLoad() {
          // The coordinates are passed as the same strings the shop holds, without the numeric
          // parsing the Baidu branch does.
          this.connectionListener.activity.map.setCurrentCenter(this.shopInfo.getGpsLatitude(), this.shopInfo.getGpsLongitude());
          this.connectionListener.activity.map.setShopInfo(this.shopInfo);
       }

       public void onMapChanged(RectF mapRect) {
       }
    }
}
