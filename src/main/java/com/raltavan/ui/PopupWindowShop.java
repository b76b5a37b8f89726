/*
 * Shows a bottom popup over a map that presents one shop at a time from a list and lets the user
 * step through the list as a ring. A three-page ViewPager keeps the shop detail on the middle page
 * with blank pages on each side. Swiping onto a side page, or tapping the left or right button,
 * picks the neighbouring shop with wrap-around; the swipe path also puts the pager back on the
 * middle page. Each request goes through sendHandlerMessage, which adjusts the window animation
 * and posts a message; the handler fills the detail views, sizes the pager and buttons from
 * dimension resources, and shows the window at the bottom of the activity's main view. Callers set
 * the shop list before show(shopId), because lookups and stepping run against it, and shopId holds
 * the current selection shared by every path.
 */
package com.raltavan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Shop;
import com.raltavan.app.MapDataApplication;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.CoustomRatingBar;
import com.raltavan.views.FlingLinearLayout;
import com.raltavan.views.GMapViewListener;
import com.raltavan.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * The popup is its own page-change listener, so landing on either outer page can be turned into a
 * step to the previous or next shop.
 */
public class PopupWindowShop extends PopupWindow implements ViewPager.OnPageChangeListener {
    private final String TAG = PopupWindowShop.class.getName();

    /**
     * Message codes for setViewHandler. 0 dismisses the window; the other three draw a shop and
     * differ in the enter animation chosen for the detail layout and in how
     * checkPopupAnimationStyle treats them.
     */
    private static final int MSG_CLOSE_POPUP_SHOP = 0;
    private static final int MSG_SHOW_SELECTED_SHOP = 1;
    private static final int MSG_SHOW_LEFT_SHOP = 2;
    private static final int MSG_SHOW_RIGHT_SHOP = 3;

    /**
     * Host activity, used for resources, the main view the popup anchors to, starting
     * ShopInfoActivity and toasts.
     */
    private Activity _context;
    /**
     * Shops in display order, and getNextShop wraps around its ends. The list is created on the
     * first setShopList call and reused afterwards.
     */
    private List<Shop> shopList;
    /**
     * Name of the shop last drawn by the handler, passed to ShopInfoActivity when the detail is
     * tapped.
     */
    private String selectedShopName;

    private ImageButton popWindowLeftBtn;
    private ImageButton popWindowRightBtn;
    /**
     * Three-page pager whose middle page holds the detail layout; its height is recomputed for
     * every shop drawn.
     */
    private ViewPager rtl;
    /**
     * Fixed pages indexed by pager position: blank, shop detail, blank. The adapter hands out
     * these same instances instead of creating views.
     */
    private LinearLayout[] adapterLayouts;
    /**
     * Source of the user's position for the distance shown in the detail.
     */
    private RaltaVanLocationModel raltaVanLocationModel;

    public PopupWindowShop(Activity context) {
        super(context);
        this._context = context;
        LayoutInflater layoutInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = (RelativeLayout) layoutInfalter.inflate(R.layout.popup_window_shop, null);
        shopDetailLayout = (FlingLinearLayout) layoutInfalter.inflate(R.layout.shop_detail_popup, null);
        shopDetailLayout.setFlingEnable(8);
        popWindowLeftBtn = (ImageButton) popView.findViewById(R.id.pop_window_left);
        popWindowRightBtn = (ImageButton) popView.findViewById(R.id.pop_window_right);
        rtl = (ViewPager) popView.findViewById(R.id.pop_window_container);

        // Only the middle entry carries content. The outer pages exist so that a swipe in either
        // direction selects a page and fires onPageSelected.
        adapterLayouts = new LinearLayout[3];
        LinearLayout adapterLayout1 = new LinearLayout(_context);
        LinearLayout adapterLayout2 = new LinearLayout(_context);

        adapterLayouts[0] = adapterLayout1;
        adapterLayouts[1] = shopDetailLayout;
        adapterLayouts[2] = adapterLayout2;

        rtl.setAdapter(new MyAdapter());
        rtl.setOnPageChangeListener(this);
        // Start on the middle page so that both a left and a right swipe are possible.
        rtl.setCurrentItem(1);

        popWindowLeftBtn.setOnClickListener(v -> {
            // getNextShop returns null when shopId is not in the list (or the list is empty); both
            // the swipe path in onPageSelected and the buttons then do nothing.
            Shop shop = getNextShop(shopId, -1);
            if (shop == null) {
                return;
            }
            // Unlike the swipe path, the buttons do not call mapListener.selectMarkerIcon and do
            // not call setCurrentItem.
            shopId = shop.getShopId();
            sendHandlerMessage(shop, MSG_SHOW_LEFT_SHOP);
        });

        popWindowRightBtn.setOnClickListener(v -> {
            Shop shop = getNextShop(shopId, 1);
            if (shop == null) {
                return;
            }
            shopId = shop.getShopId();
            sendHandlerMessage(shop, MSG_SHOW_RIGHT_SHOP);
        });

        // The window spans the screen width and wraps its height, which follows the pager height
        // set in the handler.
        setContentView(popView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setAnimationStyle(R.style.PopupAnimation);
        // Fully transparent background drawable for the window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        raltaVanLocationModel = RaltaVanLocationUtil.get(context);
    }

    private GMapViewListener mapListener;
    private RelativeLayout popView;

    /**
     * Optional. When it is null, swipes still change the shop, but no marker is selected on the
     * map.
     */
    public void setMapListener(GMapViewListener mapListener) {
        this.mapListener = mapListener;
    }

    /**
     * Replaces the contents in place and turns null input into an empty list. Entries already
     * present by equals are skipped, so duplicates keep their first position: [A, B, A, C] becomes
     * [A, B, C].
     */
    public void setShopList(List<Shop> shops) {
        if (shopList == null) {
            shopList = new ArrayList<Shop>();
        } else {
            shopList.clear();
        }
        if (shops != null && shops.size() > 0) {
            for (Shop shop : shops) {
                if (!shopList.contains(shop)) {
                    shopList.add(shop);
                }
            }
        }
    }

    //用户显示商户图片的
    private ImageView ivImage;
    //用户显示商户的地址信息
    private TextView tvAddress;
    //用户显示商户的预算信息
    private LinearLayout llBudget;
    private TextView tvBudget;
    private TextView tvCategory1;
    private TextView tvCategory2;
    private TextView tvCategory3;
    private TextView tvCouponInfo;
    private TextView tvName;
    private TextView freeTaxIcon;
    private TextView cloak_reserve;
    private TextView reserveIcon;
    private TextView distance;
    private CoustomRatingBar evaluationRatingBar;
    private TextView evaluationCountTextView;
    private TextView lunchTextView;
    private TextView dinnerTextView;
    private TextView driverTextView;
    private View ratingLayout;
    /**
     * Detail page content, shared with adapterLayouts[1]; every view field below is looked up
     * inside it.
     */
    private FlingLinearLayout shopDetailLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout reservationLayout;
    private RelativeLayout pageLayout;
    private RelativeLayout bigBagLayout;
    private ImageView reservationImageView;
    private TextView toReservationTextView;
    private TextView message1TextView;
    private TextView bigBagTextView;
    private TextView packetTextView;
    private TextView message3TextView;
    private TextView distanceTextView;
    private LoadingView mLoading;

    /**
     * Binds the detail view fields from shopDetailLayout. show calls it before posting the first
     * draw, and the handler dereferences these fields, so a draw must not run before it.
     */
    private void initView() {
        ivImage = (ImageView) shopDetailLayout.findViewById(R.id.iv_shopImage);
        tvAddress = (TextView) shopDetailLayout.findViewById(R.id.tv_shopAddress);
        llBudget = (LinearLayout) shopDetailLayout.findViewById(R.id.ll_shopBudget);
        tvCategory1 = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCategory_1);
        tvCategory2 = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCategory_2);
        tvCategory3 = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCategory_3);
        tvCouponInfo = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCouponInfo);
        tvName = (TextView) shopDetailLayout.findViewById(R.id.tv_shopName);
        freeTaxIcon = (TextView) shopDetailLayout.findViewById(R.id.freeTaxIcon);
        cloak_reserve = (TextView) shopDetailLayout.findViewById(R.id.cloak_reserve);
        reserveIcon = (TextView) shopDetailLayout.findViewById(R.id.reserveIcon);
        distance = (TextView) shopDetailLayout.findViewById(R.id.tv_distance);
        evaluationRatingBar = (CoustomRatingBar) shopDetailLayout.findViewById(R.id.evaluationRatingBar);
        evaluationCountTextView = (TextView) shopDetailLayout.findViewById(R.id.evaluationCountTextView);
        lunchTextView = (TextView) shopDetailLayout.findViewById(R.id.lunchTextView);
        dinnerTextView = (TextView) shopDetailLayout.findViewById(R.id.dinnerTextView);
        driverTextView = (TextView) shopDetailLayout.findViewById(R.id.driverTextView);
        ratingLayout = shopDetailLayout.findViewById(R.id.ratingLayout);
        shopLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.shopLayout);
        reservationLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.reservationLayout);
        pageLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.pageLayout);
        bigBagLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.bigBagLayout);
        reservationImageView = (ImageView) shopDetailLayout.findViewById(R.id.reservationImageView);
        toReservationTextView = (TextView) shopDetailLayout.findViewById(R.id.toReservationTextView);
        message1TextView = (TextView) shopDetailLayout.findViewById(R.id.message1TextView);
        bigBagTextView = (TextView) shopDetailLayout.findViewById(R.id.bigBagTextView);
        packetTextView = (TextView) shopDetailLayout.findViewById(R.id.packetTextView);
        message3TextView = (TextView) shopDetailLayout.findViewById(R.id.message3TextView);
        distanceTextView = (TextView) shopDetailLayout.findViewById(R.id.distanceTextView);
        Logger.d(TAG, String.valueOf(tvName));
    }

    /**
     * Id of the shop currently shown. It is written by show, the buttons and onPageSelected, and
     * the detail click listener reads it at tap time, not when the listener was created.
     */
    private String shopId;

    /**
     * Records shopId as the current selection even when it is not in the list, but only a found
     * shop is bound and drawn. The pager is reset to the middle page either way.
     */
    public void show(String shopId) {
        Logger.d(TAG, shopId);
        this.shopId = shopId;
        Shop shop = getShopInfoByShopId(shopId);
        if (shop != null) {
            initView();
            sendHandlerMessage(shop, MSG_SHOW_SELECTED_SHOP);
        }
        rtl.setCurrentItem(1);
    }

    /**
     * Linear search by id. Returns null for a null or empty id, an unset or empty list, or no
     * match; when ids repeat, the first match wins.
     */
    private Shop getShopInfoByShopId(String shopId) {
        if (shopId != null && shopId.length() > 0 && shopList != null && shopList.size() > 0) {
            for (Shop shop : shopList) {
                if (shopId.equals(shop.getShopId())) {
                    return shop;
                }
            }
        }
        return null;
    }

    /**
     * 当向右滑动时，重index-1开始取
     * 当向左滑动时，重index+1开始取
     */
    private Shop getNextShop(String shopId, int step) {
        // Finds the index of shopId, then moves by step with wrap-around. With five shops, index 0
        // and step -1 give -1, which the loop raises to 4; index 4 and step 1 give 5, which the
        // modulo reduces to 0.
        if (shopId != null && shopId.length() > 0 && shopList != null && shopList.size() > 0) {
            int index = -1;
            int listSize = shopList.size();
            for (int i = 0; i < listSize; i++) {
                if (shopId.equals(shopList.get(i).getShopId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                //index + step为要查找的取值
                int temp = index + step;
                while (0 > temp) {
                    temp = temp + listSize;
                }
                temp = temp % listSize;
                return shopList.get(temp);
            }

        }
        return null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        Logger.d("GMapView", i);
        // Page 0 means a step back to the previous shop, drawn with the right-in animation.
        if (i == 0) {
            Shop shop = getNextShop(shopId, -1);
            Logger.d("GMapView", "nextshop", shop);
            if (shop != null) {
                shopId = shop.getShopId();
                Logger.d("GMapView", "shopid", shopId);
                if (mapListener != null) {
                    mapListener.selectMarkerIcon(shopId);
                }
                // The pager goes back to page 1 so the next swipe can select an outer page again.
                // The resulting onPageSelected(1) call matches neither branch.
                rtl.setCurrentItem(1);
                sendHandlerMessage(shop, MSG_SHOW_RIGHT_SHOP);
            }
        } else if (i == 2) {
            Shop shop = getNextShop(shopId, 1);
            Logger.d("GMapView", "nextshop", shop);
            if (shop != null) {
                shopId = shop.getShopId();
                Logger.d("GMapView", "shopid", shopId);
                if (mapListener != null) {
                    mapListener.selectMarkerIcon(shopId);
                }
                rtl.setCurrentItem(1);
                sendHandlerMessage(shop, MSG_SHOW_LEFT_SHOP);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Draws or closes the popup on the looper of the thread that created it, because the
     * no-argument Handler binds to that thread. Each optional part is reset on every draw so
     * nothing from the previous shop remains; then the window is sized and shown.
     */
    private Handler setViewHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_CLOSE_POPUP_SHOP) {
                dismiss();
                return;
            }

            // A payload that is not a Shop is reported with a toast, and drawing continues with an
            // empty Shop.
            Shop shop = new Shop();
            try {
                shop = (Shop) msg.obj;
            } catch (Exception e) {
                Logger.w(TAG, "shop is not valid!");
                new ToastUtils(_context).show(R.string.AE0005);
            }

            // These pixel heights feed the pager height at the end. shopNameHeight grows with the
            // text blocks shown, and the larger of it and the image height is used.
            int shopNameHeight = (int) (_context.getResources().getDimension(R.dimen.popup_shop_name_height));
            int shopImgHeight = (int) (_context.getResources().getDimension(R.dimen.popup_image_height));
            int left_right_height = (int) (_context.getResources().getDimension(R.dimen.margin_0_level));

            // The reservation layout is hidden on every draw; only the shop layout is used.
            reservationLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            //cloak_reserve
            if (TextUtils.isEmpty(shop.getEcboSpaceId()) || Constants.NULL.equals(shop.getEcboSpaceId())) {
                cloak_reserve.setVisibility(View.GONE);
            } else {
                cloak_reserve.setVisibility(View.VISIBLE);

            }

            //freeTax
            if (shop.getFreeTax() == null || shop.getFreeTax().equals("1")) {
                // The tax-free mark shows when the flag is missing or "1", and is hidden for any
                // other value.
                freeTaxIcon.setVisibility(View.VISIBLE);
            } else {
                freeTaxIcon.setVisibility(View.GONE);
            }

            //预约
            if (TextUtils.isEmpty(shop.getAppointUrl())) {
                reserveIcon.setVisibility(View.GONE);
            } else {
                reserveIcon.setVisibility(View.VISIBLE);
            }

            String name = shop.getShopName();
            tvName.setText(name);
            // Kept for the detail click intent.
            selectedShopName = name;

            // Loads the shop image into ivImage, with the load_image bitmap as the placeholder.
            KJBitmap kjb = CommonUtil.makeKJBitmap(_context);
            Bitmap bmp = BitmapFactory.decodeResource(_context.getResources(),
                    R.drawable.load_image);
            kjb.display(ivImage, shop.getShopImage(), bmp);

            tvAddress.setText(MyNaviUtils.getShopSimpleAddress(shop));


            // The budget text holds lunch and dinner amounts, each followed by its bracketed
            // label. An empty budget makes the block INVISIBLE, so it keeps its space.
            String budget = MyNaviUtils.getShopBudgetList(_context, shop);
            llBudget.setVisibility(TextUtils.isEmpty(budget) ? View.INVISIBLE : View.VISIBLE);
            if (!TextUtils.isEmpty(budget)) {
                String s1 = "(" + _context.getResources().getString(R.string.shop_budget_lunch) + ")";
                String s2 = "(" + _context.getResources().getString(R.string.shop_budget_dinner) + ")";
                // Lunch is the text before the lunch label. Dinner starts one character past the
                // end of the lunch label (or at 0 without it) and ends at the dinner label. With
                // labels "(L)" and "(D)", "1000(L) 2000(D)" gives s1index 4 and s2index 12, so
                // lunch is "1000" and dinner is substring(8, 12), "2000".
                int s1index = budget.indexOf(s1);
                int s2index = budget.indexOf(s2);

                // The divider between the two amounts shows only when both labels are found.
                driverTextView.setVisibility((s1index >= 0 && s2index >= 0) ? View.VISIBLE : View.GONE);

                lunchTextView.setVisibility(s1index >= 0 ? View.VISIBLE : View.GONE);
                lunchTextView.setText(s1index >= 0 ? budget.substring(0, s1index) : "");

                dinnerTextView.setVisibility(s2index >= 0 ? View.VISIBLE : View.GONE);
                dinnerTextView.setText(s2index >= 0 ? budget.substring((s1index >= 0 ? (s1index + s1.length() + 1) : 0), s2index) : "");

                // A shown budget adds one row to the text height.
                shopNameHeight += (int) (_context.getResources().getDimension(R.dimen.popup_height_1_level));
            }

            // The category is expected as up to three parts separated by "/". With fewer parts,
            // indexing throws and the catch leaves the remaining views cleared and hidden.
            tvCategory2.setText("");
            tvCategory2.setVisibility(View.GONE);
            tvCategory3.setText("");
            tvCategory3.setVisibility(View.GONE);
            try {
                String category = MyNaviUtils.getShopCategory(_context, shop);
                String[] cs = category.split("[/]");
                tvCategory1.setText(cs[0]);
                tvCategory2.setText(cs[1]);
                tvCategory2.setVisibility(View.VISIBLE);
                tvCategory3.setText(cs[2]);
                tvCategory3.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }

            // Extra height for rows below the image area, added on top of the larger of image
            // height and text height.
            int category_couponHeight = 0;
            //分类标题
            if (!TextUtils.isEmpty(tvCategory1.getText())) {
                category_couponHeight += (int) (_context.getResources().getDimension(R.dimen.popup_coupon_title_height));
            }

            //星评区间
            if (shop.getScoreAvg() > 0 || shop.getCommentSum() > 0) {
                // The rating row shows when there is either an average score or a comment count;
                // otherwise it is INVISIBLE and keeps its space.
                evaluationRatingBar.clear();
                evaluationRatingBar.setStartNum(shop.getScoreAvg());
                if (_context != null) {
                    evaluationCountTextView.setText(shop.getCommentSum() + _context.getResources().getString(R.string.shop_info_evaluation_count));
                }
                ratingLayout.setVisibility(View.VISIBLE);
            } else {
                ratingLayout.setVisibility(View.INVISIBLE);
            }

            // Category title height is counted twice: here in shopNameHeight when the view is
            // visible, and above in category_couponHeight when it has text.
            if (tvCategory1.getVisibility() == View.VISIBLE) {
                shopNameHeight += (int) (_context.getResources().getDimension(R.dimen.popup_coupon_title_height));
            }

            //距离评区间
            try {
                // Any exception here is swallowed, which leaves the previous shop's distance text
                // in place.
                String distanceTitle = _context.getResources().getString(R.string.map_shop_distance);

                String dis = MyNaviUtils.getDistance(raltaVanLocationModel.getLatitude(), raltaVanLocationModel.getLongitude(),
                        shop.getGpsLatitude(), shop.getGpsLongitude());
                distance.setText(distanceTitle + dis);
            } catch (Exception e) {
            }


            // This text-height step is added for every shop, whatever else is shown.
            shopNameHeight += (int) (_context.getResources().getDimension(R.dimen.popup_height_2_level));
            //如果有优惠券信息
            if (null != shop.getCoupon()) {
                // A coupon id of "-1" is handled like a missing coupon map: the area is hidden. A
                // shown coupon adds a title height and a body height below the image area.
                if ("-1".equals(shop.getCoupon().get("couponId"))) {
                    shopDetailLayout.findViewById(R.id.ll_shopCouponArea).setVisibility(View.GONE);
                } else {
                    String couponInfo = MyNaviUtils.getCouponInfo(_context, shop.getCoupon());
                    tvCouponInfo.setText(couponInfo);
                    category_couponHeight += (int) (_context.getResources().getDimension(R.dimen.popup_coupon_title_height));
                    shopDetailLayout.findViewById(R.id.ll_shopCouponArea).setVisibility(View.VISIBLE);
                    category_couponHeight += (int) (_context.getResources().getDimension(R.dimen.popup_height_3_level));
                }
            } else {
                shopDetailLayout.findViewById(R.id.ll_shopCouponArea).setVisibility(View.GONE);
            }

            final Shop currentShop = shop;
            // The listener is replaced on every draw, so a tap opens the shop drawn last.
            shopDetailLayout.setOnClickListener((view) -> {
                Intent intent = new Intent(_context, ShopInfoActivity.class);
                // Analytics screen and event names travel as extras with the shop, and the GAModel
                // list carries the screen name for ShopInfoActivity.
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Cloakshop/MAP/");
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, currentShop);
                intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE, "map_MynaviShop");
                intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE_OBJECT, currentShop);
                intent.putExtra("shopId", shopId);
                if (null != selectedShopName) {
                    intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP", selectedShopName);
                }

                GAModel gaModel = new GAModel();
                gaModel.setScreenName("/shop/MAP/");
                ArrayList<String> list = new ArrayList<>();
                list.add(String.valueOf(currentShop.getShopId()));
                list.add(currentShop.getShopName() == null ? "" : currentShop.getShopName());


                ArrayList<GAModel> gaModelList = new ArrayList<>();
                gaModelList.add(gaModel);
                intent.putExtra(GAModel.class.getSimpleName(), gaModelList);

                _context.startActivity(intent);

            });

            // A fling on the detail closes the popup through the same message path, so the close
            // animation style is set before dismissing.
            shopDetailLayout.setOnFlingListener((event) -> {
                sendHandlerMessage(null, MSG_CLOSE_POPUP_SHOP);
                return true;
            });

            int map_height = 0;
            int left_button_height = (int) (_context.getResources().getDimension(R.dimen.popup_button_height));
            // Example with name 40, image 100 and margin 8: a budget (+20), a visible category
            // (+24) and the fixed step (+30) make shopNameHeight 114. That beats 100, so the base
            // is 114 + 16 = 130. Category text (+24) and a coupon (+24, +36) then make 214.
            if (shopImgHeight > shopNameHeight) {
                map_height = shopImgHeight + 2 * left_right_height;
            } else {
                map_height = shopNameHeight + 2 * left_right_height;
            }
            map_height = map_height + category_couponHeight;

            ViewGroup.LayoutParams mapParams = rtl.getLayoutParams();
            mapParams.height = map_height;
            Log.d(PopupWindowShop.class.getSimpleName(), "layoutParams.height is " + mapParams.height);
            rtl.setLayoutParams(mapParams);
            // 设置按钮

            RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) popWindowLeftBtn.getLayoutParams();
            // The buttons sit near the bottom of the pager: with pager height 214, button height
            // 40 and margin 8, the top margin is 166. The right button copies this margin so both
            // stay level.
            buttonLp.topMargin = map_height - left_button_height - left_right_height;
            popWindowLeftBtn.setLayoutParams(buttonLp);

            RelativeLayout.LayoutParams rightbuttonLp = (RelativeLayout.LayoutParams) popWindowRightBtn.getLayoutParams();
            rightbuttonLp.topMargin = buttonLp.topMargin;
            popWindowRightBtn.setLayoutParams(rightbuttonLp);

            int bottom_bar_height = (int) (_context.getResources().getDimension(R.dimen.bottom_bar_height));
            View parentView = _context.findViewById(R.id.main);
            if (null != parentView) {
                // Shown at the bottom of the main view, lifted by the bottom bar height unless
                // MapDataApplication.isFromFeature2Map() is true. Nothing is shown or animated
                // when the activity has no main view.
                showAtLocation(parentView, Gravity.BOTTOM, 0, MapDataApplication.isFromFeature2Map() ? 0 : bottom_bar_height);//显示popupWindow
                // The detail layout's enter animation follows the message: left_in, right_in, or
                // popup_window_show for a direct selection.
                switch (msg.what) {
                    case MSG_SHOW_LEFT_SHOP:
                        shopDetailLayout.setAnimation(AnimationUtils.loadAnimation(_context, R.anim.left_in));
                        break;
                    case MSG_SHOW_RIGHT_SHOP:
                        shopDetailLayout.setAnimation(AnimationUtils.loadAnimation(_context, R.anim.right_in));
                        break;
                    case MSG_SHOW_SELECTED_SHOP:
                        shopDetailLayout.setAnimation(AnimationUtils.loadAnimation(_context, R.anim.popup_window_show));
                }
            }
        }
    };

    /**
     * Sets the window animation before posting, so the style is in place when the handler later
     * shows or dismisses the window. Unknown codes are ignored, and the close message carries no
     * shop.
     */
    private void sendHandlerMessage(Shop shop, int msgCase) {
        switch (msgCase) {
            case MSG_CLOSE_POPUP_SHOP: {
                checkPopupAnimationStyle(MSG_CLOSE_POPUP_SHOP);
                setViewHandler.sendEmptyMessage(MSG_CLOSE_POPUP_SHOP);

                break;
            }
            case MSG_SHOW_SELECTED_SHOP:
            case MSG_SHOW_LEFT_SHOP:
            case MSG_SHOW_RIGHT_SHOP: {
                checkPopupAnimationStyle(msgCase);
                Message message = new Message();
                message.obj = shop;
                message.what = msgCase;
                setViewHandler.sendMessage(message);

                break;
            }

            default:
                break;
        }
    }

    /**
     * Resets the style to PopupAnimation only for a close or for a selected-shop show while
     * hidden, and only when the current style differs from it. Otherwise any style other than -1
     * is replaced with -1; update() applies each change to the window.
     */
    private void checkPopupAnimationStyle(int msgCase) {
        int currentAnimationStyle = getAnimationStyle();

        if ((((msgCase == MSG_SHOW_SELECTED_SHOP) && (!isShowing())) || (msgCase == MSG_CLOSE_POPUP_SHOP))
                && currentAnimationStyle != R.style.PopupAnimation) {
            setAnimationStyle(R.style.PopupAnimation);
            update();
        } else if (currentAnimationStyle != -1) {
            setAnimationStyle(-1);
            update();
        }
    }

    /**
     * Serves the three fixed pages from adapterLayouts. Pages are added and removed but never
     * recreated, so the detail layout keeps its bound views across swipes.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // Returns the default answer, which treats every page as unchanged.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Adds the layout for this position to the container and returns that view as the key;
         * isViewFromObject matches it by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(adapterLayouts[position], 0);
            return adapterLayouts[position];
        }

        @Override
        public int getCount() {
            // Must equal the length of adapterLayouts.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }

    /**
     * Posts the generic error toast through runOnUiThread, so it can be called from any thread.
     */
    private void showErrMsg() {
        // 出错时提示错误信息
        _context.runOnUiThread(() -> Toast.makeText(_context,
                _context.getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show());
    }


}
