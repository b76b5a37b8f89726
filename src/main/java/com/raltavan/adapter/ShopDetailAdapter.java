/*
 * Binds a list that mixes single shop rows with carousel entries, where a carousel entry is a list
 * of ShopRecommendModel, for a ListView. getView picks the layout by element type. Shop rows fill
 * a cached ViewHolder and get a click listener that opens ShopInfoActivity. Carousel entries build
 * a ViewPager with indicator dots and start one timer that keeps advancing the pager through the
 * main-thread Handler. The fields pagerIndex, pagerCount and indicatorPagerCount are shared by
 * getView, the page listener and the timer. Edit mode collects shop IDs in deleteSet, which
 * deleteSelectedCoupons then removes from the list and from FavoriteShopLogic.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.CommonViewPager;
import com.raltavan.views.CoustomRatingBar;
import com.raltavan.views.JPIListItemListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.utils.StringUtils;

/**
 * Edit-mode members use deleteSet, and only the constructor that takes a FavoriteShopLogic creates
 * it, so that constructor must be used before setEditMode, getSelectedItemCount or a tap in edit
 * mode.
 */
public class ShopDetailAdapter extends BaseAdapter implements IDataLaunch {

    private static final String TAG = "ShopDetailAdapter";
    /**
     * Sent unchanged as the GA_SCREEN_MIGRATE_OBJECT_2 extra on every detail launch, so it starts
     * as an empty string rather than null.
     */
    private String featureId = "";
    /**
     * Both values are added to the detail intent only when this string is non-empty.
     */
    private String transitionFrom;
    private LocalPush localPush;
    private JPIListItemListener itemListener;
    /**
     * Holds Shop objects and carousel lists side by side; any element that is not a Shop is cast
     * to List<ShopRecommendModel> in getView.
     */
    private List<Object> datas;
    private LayoutInflater inflater;
    private Activity activity;
    private String GA_SCREEN_MIGRATE;
    private EventModel eventModel;
    private String GA_EVENT_SCREEN;
    private boolean editMode;
    /* 待删除收藏店铺ID */
    private Set<String> deleteSet;
    /* 切换显示方式标识（收藏店铺显示or详情相关店铺） */
    private boolean isLocalData;
    private Bitmap loadingBitmap;
    private KJBitmap kjb;
    /**
     * -1 means no GAModel is attached on click; 0 to 5 each choose a screen name in
     * ShopsListListener.
     */
    private int gaWhereFromTag = -1;
    /**
     * Read once at construction, so non-event distances are measured from that stored location,
     * not a live one.
     */
    private RaltaVanLocationModel raltaVanLocationModel;

    private FavoriteShopLogic logic;

    /**
     * Replaced every time a carousel row is bound, so the flag setters reach only the most
     * recently built pager.
     */
    private ShopRecommendPagerAdapter shopRecommendPagerAdapter;

    public void setTransitionFrom(String from, LocalPush localPush) {
        this.transitionFrom = from;
        this.localPush = localPush;
    }

    /**
     * Does nothing until a carousel row has been bound at least once.
     */
    public void setCategoryFlag(String flag) {
        if (null != shopRecommendPagerAdapter) {
            shopRecommendPagerAdapter.setCategoryFlag(flag);
        }
    }

    public void setAreaFlag(String flag) {
        if (null != shopRecommendPagerAdapter) {
            shopRecommendPagerAdapter.setAreaFlag(flag);
        }
    }

    public String getGA_SCREEN_MIGRATE() {
        return GA_SCREEN_MIGRATE;
    }

    public void setGA_SCREEN_MIGRATE(String gA_SCREEN_MIGRATE) {
        this.GA_SCREEN_MIGRATE = gA_SCREEN_MIGRATE;
    }


    public String getGA_EVENT_SCREEN() {
        return GA_EVENT_SCREEN;
    }

    public void setGA_EVENT_SCREEN(String gA_EVENT_SCREEN) {
        this.GA_EVENT_SCREEN = gA_EVENT_SCREEN;
    }

    /**
     * Keeps the caller's list itself, so deletions and the carousel's padding copy also change
     * that list.
     */
    public void setDataList(List<Object> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    /**
     * 设置使用来源Flag
     *
     * @param gaWhereFromTag
     */
    public void setGaWhereFromTag(int gaWhereFromTag) {
        this.gaWhereFromTag = gaWhereFromTag;
    }

    /***
     * 设置点击事件监听
     *
     * @param listener
     */
    public void setJPIListItemListener(JPIListItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Selection is cleared and a redraw requested only when the mode really changes; the rebind
     * runs on a later layout pass that already sees the new editMode.
     */
    public void setEditMode(boolean isEdit) {
        if (editMode != isEdit) {
            deleteSet.clear();
            notifyDataSetChanged();
        }
        this.editMode = isEdit;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Counts selected shop IDs, not rows; a repeated ID is counted once because deleteSet is a
     * HashSet.
     */
    public int getSelectedItemCount() {
        return deleteSet.size();
    }

    private TimerTask taskTimer;
    /**
     * Created on the thread that builds the adapter, normally the UI thread, so timer ticks posted
     * through it can touch views.
     */
    private Handler handler = new Handler();
    private CommonViewPager viewPager;
    private RadioGroup indicatorGroup;
    /**
     * Number of indicator dots, which can be one fewer than pagerCount when the last page is a
     * copy of the first.
     */
    private int indicatorPagerCount = 0;
    private int pagerIndex = 0;
    private int pagerCount = 0;

    /**
     * Keeps pagerIndex in step with manual swipes, so the next timer tick continues from the page
     * the user left.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pagerIndex = position;
            // Works because each indicator RadioButton's id was set to its page position in
            // setShopRecommendItemValue.
            indicatorGroup.check(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 滚动到末尾的复制页后无动画跳回第一页
            if (state == 0 && pagerIndex == pagerCount - 1) {
                viewPager.setCurrentItem(0, false);
            }
        }
    };


    /**
     * Removes every shop whose ID is in deleteSet, both from the list and from the favorites
     * store, then clears the selection and tells the listener once.
     */
    public void deleteSelectedCoupons() {
        if (!deleteSet.isEmpty()) {
            // Walks backward so a removal does not shift elements that have not been visited yet.
            for (int i = datas.size() - 1; i >= 0; i--) {
                Object data = datas.get(i);
                // Carousel entries are never deletable and are skipped before the Shop cast.
                if (data instanceof ArrayList) {
                    continue;
                }
                Shop shop = (Shop) data;
                String myshopId = shop.getShopId();

                if (deleteSet.contains(myshopId)) {
                    // 数据库删除
                    if (myshopId != null && StringUtils.isNumber(myshopId)) {
                        logic.deleteFavoriteShop(Integer.valueOf(myshopId));
                    }
                    // Removes by object, so the first element equal to this shop goes.
                    datas.remove(shop);
                }
            }

            deleteSet.clear();
            super.notifyDataSetChanged();

            if (itemListener != null) {
                itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.SHOP, null, null);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list, for example after a constructor got null data, shows as an empty list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 使用类型
     */
    private Type type = Type.SHOP;

    public enum Type {
        SHOP, EVENT;
    }

    private DetailType detailType = DetailType.SHOP;

    public enum DetailType {
        SHOP, FAVORITE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // A Shop gets a single row; anything else is treated as a carousel list.
        Object obj = datas.get(position);
        if (obj instanceof Shop) {

            ViewHolder holder;
            // A recycled carousel row has no tag, so it is never reused as a shop row and a fresh
            // shop layout is inflated.
            if (rootView != null && rootView.getTag() != null) {
                holder = (ViewHolder) rootView.getTag();
            } else {
                rootView = inflater.inflate(R.layout.shop_detail_single, null);
                holder = new ViewHolder();
                holder.ivImage = (ImageView) rootView.findViewById(R.id.iv_shopImage);
                holder.tvAddress = (TextView) rootView.findViewById(R.id.tv_shopAddress);
                holder.tvCategory1 = (TextView) rootView.findViewById(R.id.tv_shopCategory_1);
                holder.tvCategory2 = (TextView) rootView.findViewById(R.id.tv_shopCategory_2);
                holder.tvCategory3 = (TextView) rootView.findViewById(R.id.tv_shopCategory_3);
                holder.tvCouponInfo = (TextView) rootView.findViewById(R.id.tv_shopCouponInfo);
                holder.tvName = (TextView) rootView.findViewById(R.id.tv_shopName);
                holder.llBudget = (LinearLayout) rootView.findViewById(R.id.ll_shopBudget);
                holder.lunchTextView = (TextView) rootView.findViewById(R.id.lunchTextView);
                holder.dinnerTextView = (TextView) rootView.findViewById(R.id.dinnerTextView);
                holder.driverTextView = (TextView) rootView.findViewById(R.id.driverTextView);
                holder.freeTaxIcon = rootView.findViewById(R.id.freeTaxIcon);
                holder.reserveIcon = rootView.findViewById(R.id.reserveIcon);
                holder.distance = (TextView) rootView.findViewById(R.id.tv_distance);
                holder.checkIcon = (ImageView) rootView.findViewById(R.id.iv_shop_check);

                holder.evaluationRatingBar = rootView.findViewById(R.id.evaluationRatingBar);
                holder.evaluationCountTextView = rootView.findViewById(R.id.evaluationCountTextView);
                holder.ratingLayout = rootView.findViewById(R.id.ratingLayout);
                holder.cloak_reserve = rootView.findViewById(R.id.cloak_reserve);

                rootView.setTag(holder);
            }
            /*店铺单个数据*/
            Shop shop = (Shop) obj;
            setShopDetailItemValue(rootView, holder, shop);

        } else {
            //轮播图
            List<ShopRecommendModel> shopList = (List<ShopRecommendModel>) obj;
            indicatorPagerCount = shopList == null ? 0 : shopList.size();
            pagerIndex = 0;
            //小于等于1不轮播
            if (null != shopList && shopList.size() > 1) {
                ShopRecommendModel startModel = shopList.get(0);
                ShopRecommendModel endModel = shopList.get(shopList.size() - 1);
                if (null != startModel.getShopId() && null != endModel.getShopId() && !startModel
                        .getShopId().equals(endModel.getShopId())) {
                    shopList.add(shopList.get(0));
                    pagerCount = indicatorPagerCount + 1;
                } else {
                    indicatorPagerCount = indicatorPagerCount - 1;
                    pagerCount = shopList.size();
                }
            } else if (null != shopList && shopList.size() <= 1) {
                pagerCount = shopList.size();
                indicatorPagerCount = shopList.size();
            } else {
                pagerCount = 0;
                indicatorPagerCount = 0;
            }
            // The carousel row is always inflated afresh, with no convertView reuse, and viewPager
            // and indicatorGroup then point at the new row.
            rootView = inflater.inflate(R.layout.adapter_item_shop_detail_shop_recommend, null);
            setShopRecommendItemValue(rootView, shopList);
            // rotation starts at most one timer, so later binds of the carousel only swap the
            // pager the existing timer drives.
            rotation();
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }

        return rootView;
    }

    /**
     * Auto-advances the carousel every page-animation duration plus 2000 ms, and only when there
     * are at least two pages.
     */
    private void rotation() {
        // The taskTimer check keeps repeated getView calls from stacking timers; the task is never
        // nulled, so one task serves the adapter's whole life.
        if (pagerCount > 1 && null == taskTimer) {
            taskTimer = new TimerTask() {
                @Override
                public void run() {
                    // The screen is gone: the carousel stops and lets go of it.
                    if (activity.isDestroyed()) {
                        cancel();
                        return;
                    }
                    if (null != handler) {
                        // TimerTask.run executes on the Timer's background thread, so the view
                        // changes are posted to the Handler's thread.
                        handler.post(() -> {
                            // Example with 4 pages (3 real and one copy): 0→1→2→3. Once page 3
                            // settles, the page listener jumps back to 0 and resets pagerIndex, so
                            // the sequence restarts.
                            pagerIndex = pagerIndex + 1 > pagerCount ? 0 : pagerIndex + 1;
                            if (null != viewPager) {
                                viewPager.setCurrentItem(pagerIndex, true);
                            }
                            if (null != indicatorGroup) {
                                // The copy page at index pagerCount-1 lights the first dot,
                                // because it shows the same content as page 0.
                                indicatorGroup.check(pagerIndex == pagerCount - 1 ? 0 : pagerIndex);
                            }
                        });
                    }
                }
            };
            // A daemon Timer thread does not keep the process alive; the first tick waits one full
            // period, the same as the spacing between later ticks.
            Timer timer = new Timer(true);
            int time = viewPager == null ? 0 : viewPager.getDuration();
            timer.schedule(taskTimer, time + 2000, time + 2000);
        }
    }

    /**
     * 附近推荐数据
     *
     * @param rootView
     * @param shopList
     */
    private void setShopRecommendItemValue(View rootView, List<ShopRecommendModel> shopList) {
        // 实例化 Viewpager
        viewPager = (CommonViewPager) rootView.findViewById(R.id.viewPager);

        indicatorGroup = rootView.findViewById(R.id.indicatorGroup);
        List<View> views = new ArrayList<>();
        // One page view per pager slot, including the copy page; the views are handed to
        // ShopRecommendPagerAdapter together with the list.
        for (int i = 0; i < pagerCount; i++) {
            View child = inflater.inflate(R.layout.adapter_pager_shop_recommend, null);
            views.add(child);

            // Dots appear only for two or more real items and stop at indicatorPagerCount, so the
            // copy page gets no dot of its own.
            if (indicatorPagerCount > 1 && i < indicatorPagerCount) {
                int px = DensityUtil.px2dp(activity, 12);
                RadioButton radioButton = new RadioButton(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setButtonDrawable(R.drawable.selector_viewpager_indicator_bg);
                radioButton.setPadding(px, 0, px, 0);
                radioButton.setId(i);
                indicatorGroup.addView(radioButton);
                if (i == 0) {
                    indicatorGroup.check(i);
                }
            }
        }
        // A limit of 10 keeps up to ten neighbouring pages alive on each side, so a short carousel
        // keeps every page built while it scrolls.
        viewPager.setOffscreenPageLimit(10);
        shopRecommendPagerAdapter = new ShopRecommendPagerAdapter(activity, views, shopList);
        viewPager.setAdapter(shopRecommendPagerAdapter);
    }


    /**
     * 设置使用类型
     */
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 店铺数据
     *
     * @param rootView
     * @param holder
     * @param shop
     */
    private void setShopDetailItemValue(View rootView, ViewHolder holder, Shop shop) {

        // A null shop leaves the recycled row showing whatever it last displayed.
        if (shop == null) {
            return;
        }

        // A missing free-tax value counts as free of tax; only a value other than "1" hides the
        // icon.
        if (shop.getFreeTax() == null || shop.getFreeTax().equals("1")) {
            holder.freeTaxIcon.setVisibility(View.VISIBLE);
        } else {
            holder.freeTaxIcon.setVisibility(View.GONE);
        }

        // An empty appoint URL, or one equal to Constants.NULL, means the shop has no reservation
        // link.
        if (TextUtils.isEmpty(shop.getAppointUrl()) || Constants.NULL.equals(shop.getAppointUrl())) {
            holder.reserveIcon.setVisibility(View.GONE);
        } else {
            holder.reserveIcon.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(shop.getEcboSpaceId()) || Constants.NULL.equals(shop.getEcboSpaceId())) {
            holder.cloak_reserve.setVisibility(View.GONE);
        } else {
            holder.cloak_reserve.setVisibility(View.VISIBLE);
        }

        holder.tvAddress.setText(MyNaviUtils.getShopSimpleAddress(shop));

        // An empty budget string makes the block INVISIBLE rather than GONE, so rows keep the same
        // height.
        String budgetList = MyNaviUtils.getShopBudgetList(activity, shop);
        holder.llBudget.setVisibility(TextUtils.isEmpty(budgetList) ? View.INVISIBLE : View.VISIBLE);

        // The lunch and dinner amounts are cut out of one string by locating the bracketed labels
        // built from the two string resources.
        if (!TextUtils.isEmpty(budgetList)) {
            String lunch = "(" + activity.getResources().getString(R.string.shop_budget_lunch) + ")";
            String dinner = "(" + activity.getResources().getString(R.string.shop_budget_dinner) + ")";
            int lunchIndex = budgetList.indexOf(lunch);
            int dinnerIndex = budgetList.indexOf(dinner);

            holder.driverTextView.setVisibility(lunchIndex >= 0 && dinnerIndex >= 0 ? View.VISIBLE : View.GONE);
            holder.lunchTextView.setVisibility(lunchIndex >= 0 ? View.VISIBLE : View.GONE);
            holder.lunchTextView.setText(lunchIndex >= 0 ? budgetList.substring(0, lunchIndex) : "");

            holder.dinnerTextView.setVisibility(dinnerIndex >= 0 ? View.VISIBLE : View.GONE);
            // With labels "(L)" and "(D)", "500(L) 900(D)" gives lunchIndex 3 and dinnerIndex 10;
            // dinner starts at 3+3+1=7, which skips the space, and becomes "900". Without a lunch
            // label, dinner starts at 0.
            holder.dinnerTextView.setText(dinnerIndex >= 0 ? budgetList.substring(lunchIndex >= 0 ? lunchIndex + lunch.length() + 1 : 0, dinnerIndex) : "");

        }

        // All three labels are hidden first, so a recycled row does not keep categories from its
        // previous shop.
        List<TextView> tvCategorys = new ArrayList<>();
        holder.tvCategory1.setVisibility(View.GONE);
        holder.tvCategory2.setVisibility(View.GONE);
        holder.tvCategory3.setVisibility(View.GONE);
        tvCategorys.add(holder.tvCategory1);
        tvCategorys.add(holder.tvCategory2);
        tvCategorys.add(holder.tvCategory3);
        try {
            String shopCategoryStr = MyNaviUtils.getShopCategory(activity, shop);
            // The regex [/] splits on slashes; "Sushi/Bar" fills two labels, and parts after the
            // third are dropped.
            String[] category = shopCategoryStr.split("[/]");
            for (int i = 0; i < category.length && i < tvCategorys.size(); i++) {
                TextView tvCategory = tvCategorys.get(i);
                tvCategory.setText(category[i]);
                tvCategory.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Either a positive average or a positive count shows the rating; clear() resets the bar
        // before the new score is drawn on a recycled view.
        if (shop.getScoreAvg() > 0 || shop.getCommentSum() > 0) {
            holder.evaluationRatingBar.clear();
            holder.evaluationRatingBar.setStartNum(shop.getScoreAvg());
            if (activity != null)
                holder.evaluationCountTextView.setText(shop.getCommentSum() + activity.getResources().getString(R.string.shop_info_evaluation_count));
            holder.ratingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.ratingLayout.setVisibility(View.INVISIBLE);
        }

        // The coupon is a map; a null map or a couponId of "-1" hides the coupon area.
        if (shop.getCoupon() != null) {
            if ("-1".equals(shop.getCoupon().get("couponId"))) {
                rootView.findViewById(R.id.ll_shopCouponArea).setVisibility(View.GONE);
            } else {
                String couponinfo = MyNaviUtils.getCouponInfo(activity, shop.getCoupon());
                holder.tvCouponInfo.setText(couponinfo);
                rootView.findViewById(R.id.ll_shopCouponArea).setVisibility(View.VISIBLE);
            }
        } else {
            rootView.findViewById(R.id.ll_shopCouponArea).setVisibility(View.GONE);
        }

        String shopName = shop.getShopName();
        holder.tvName.setText(shopName);
        try {

            String distance;
            // EVENT rows format the distance supplied with the shop, and other rows compute it
            // from the stored location to the shop's GPS point.
            if (type == Type.EVENT) {
                distance = MyNaviUtils.getDistanceText(shop.getDistance());
            } else {
                distance = MyNaviUtils.getDistance(raltaVanLocationModel.getLatitude(), raltaVanLocationModel.getLongitude(), shop.getGpsLatitude(), shop.getGpsLongitude());
            }
            if (distance != null) {
                String distanceText = "";
                // The label prefix depends on type, and the distance text is appended after it.
                if (type == Type.SHOP) {
                    distanceText = activity.getResources().getString(R.string.map_shop_distance);
                } else if (type == Type.EVENT) {
                    distanceText = activity.getResources().getString(R.string.event_detail_distance);
                }
                distanceText += distance;
                holder.distance.setText(distanceText);
                holder.distance.setVisibility(View.VISIBLE);
            } else {
                holder.distance.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.distance.setVisibility(View.GONE);
        }

        // 加载网络图片
        String imageUrl = shop.getShopImage();
        // Without a URL the no_image drawable is set directly, so a recycled row never keeps the
        // previous shop's picture.
        if (imageUrl != null && imageUrl.length() != 0) {
            // 如果有缓存直接拿缓存
            kjb.display(holder.ivImage, imageUrl, loadingBitmap);
        } else {
            // 显示默认的图片
            Drawable drawable = activity.getResources().getDrawable(R.drawable.no_image);
            holder.ivImage.setImageDrawable(drawable);
        }

        // The check icon shows the selection state from deleteSet only in edit mode.
        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);

            String myShopId = shop.getShopId();
            if (deleteSet.contains(myShopId)) {
                holder.checkIcon.setBackgroundResource(R.drawable.check_true_multiple);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.check_false);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // A new listener on each bind captures the shop currently shown, so recycled rows react
        // for the right item.
        rootView.setOnClickListener(new ShopsListListener(shop));
    }

    /**
     * Caches the row's child views so a rebind skips findViewById; tvBudget is never assigned
     * here.
     */
    class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvCategory1;
        TextView tvCategory2;
        TextView tvCategory3;
        LinearLayout llBudget;
        TextView tvAddress;
        TextView tvCouponInfo;
        TextView tvBudget;
        TextView distance;
        TextView freeTaxIcon;
        TextView reserveIcon;
        TextView lunchTextView;
        TextView driverTextView;
        TextView dinnerTextView;
        ImageView checkIcon;
        CoustomRatingBar evaluationRatingBar;
        TextView evaluationCountTextView;
        View ratingLayout;
        TextView cloak_reserve;
    }

    /**
     * 店铺详情
     */
    private class ShopsListListener implements View.OnClickListener {

        /**
         * The shop captured when the row was bound.
         */
        Shop shopsSelect;

        public ShopsListListener(Shop shopsSelect) {
            this.shopsSelect = shopsSelect;
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap toggles the shop's ID in deleteSet, and isSelect reports true
            // when it was added and false when it was removed.
            if (editMode) { // 编辑状态
                String myShopId = shopsSelect.getShopId();
                boolean isSelect = true;
                if (deleteSet.contains(myShopId)) {
                    isSelect = false;
                    deleteSet.remove(myShopId);
                } else {
                    deleteSet.add(myShopId);
                }
                if (itemListener != null) {
                    // The reported item type here is COUPON, while deletions report SHOP.
                    itemListener.onListItemSelect(Constants.LIST_ITEM_TYPE.COUPON, null, isSelect);
                }
                // A redraw is needed so the row's check icon shows the new state.
                notifyDataSetChanged();
            } else { // 非编辑状态
                // Outside edit mode the tap opens the detail screen with the shop ID and any
                // analytics context held by the adapter.
                Intent intent = new Intent(activity, ShopInfoActivity.class);
                intent.putExtra("shopId", shopsSelect.getShopId());
                if (detailType == DetailType.FAVORITE) {
                    intent.putExtra("intent_form_favorite", true);
                }
                if(!TextUtils.isEmpty(transitionFrom)){
                    intent.putExtra("transition_from", transitionFrom);
                    intent.putExtra("transition_from_local_push", localPush);
                }
                if (null != shopsSelect.getShopName()) {
                    intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP", shopsSelect.getShopName());
                }
                // isLocalData is true only when a FavoriteShopLogic was passed to the constructor.
                if (isLocalData) {
                    intent.putExtra("favoriteFlag", "1");
                }
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, getGA_SCREEN_MIGRATE());
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, shopsSelect);
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT_2, featureId);

                // The event string is four comma-separated fields: event ID, event name, shop ID,
                // shop name. With no event model and shop 12 "Cafe" it is ",,12,Cafe". The
                // activity must be a RaltavanBaseActivity here.
                if (!TextUtils.isEmpty(GA_EVENT_SCREEN)) {
                    String event = ",,";
                    if (eventModel != null) {
                        event = eventModel.getEventId() + "," + eventModel.getEventName() + ",";
                    }
                    event += shopsSelect.getShopId() + "," + shopsSelect.getShopName();

                    //GaEvent
                    ((RaltavanBaseActivity) activity).trackerEventByTap(GA_EVENT_SCREEN, event);

                }

                // Tags 0 to 5 choose a screen name; any other value other than -1 still attaches
                // the shop parameters, just without a screen name.
                if (gaWhereFromTag != -1) {
                    GAModel model = new GAModel();
                    switch (gaWhereFromTag) {
                        case 0:
                            model.setScreenName("/shop/Search-list");
                            break;
                        case 1:
                            model.setScreenName("/shop/Favorite/");
                            break;
                        case 2:
                            model.setScreenName("/Shop/event/");
                            break;
                        case 3:
                            model.setScreenName("/Shop/B-area/Article/");
                            break;
                        case 4:
                            model.setScreenName("/Shop/S-area/Article/");
                            break;
                        case 5:
                            model.setScreenName("/shop/Transfer-list/");
                            break;
                        default:
                            break;
                    }
                    // Parameters are the shop ID and name, with an empty string standing in for a
                    // missing name.
                    ArrayList<String> params = new ArrayList<>();
                    params.add(String.valueOf(shopsSelect.getShopId()));
                    params.add(shopsSelect.getShopName() == null ? "" : shopsSelect.getShopName());
                    model.setParams(params);
                    ArrayList<GAModel> gaModels = new ArrayList<>();
                    gaModels.add(model);
                    intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), gaModels);
                }
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Builds an adapter without favorites support: no FavoriteShopLogic and no deleteSet, and
     * isLocalData stays false. A null list leaves datas null.
     */
    public ShopDetailAdapter(Activity activity, List<Object> data) {
        this.activity = activity;
        if (data != null) {
            this.datas = data;
        }
        this.inflater = LayoutInflater.from(activity);
        kjb = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.loading_image);
        raltaVanLocationModel = RaltaVanLocationUtil.get(activity);
        super.notifyDataSetChanged();
    }

    /**
     * Favorites variant: a non-null logic enables database deletion and the favoriteFlag extra,
     * and deleteSet is created. Its placeholder image is load_image rather than loading_image.
     */
    public ShopDetailAdapter(Activity activity, List<Object> data, FavoriteShopLogic logic) {
        this.activity = activity;
        if (data != null) {
            this.datas = data;
        }

        if (logic != null) {
            this.logic = logic;
            isLocalData = true;
        }

        this.inflater = LayoutInflater.from(activity);
        this.kjb = CommonUtil.makeKJBitmap(activity);
        this.loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.load_image);
        raltaVanLocationModel = RaltaVanLocationUtil.get(activity);
        super.notifyDataSetChanged();
        this.deleteSet = new HashSet<>();
    }

    public void setDetailType(DetailType detailType) {
        this.detailType = detailType;
    }

    /**
     * Does the same as setDataList: it swaps in the caller's list and refreshes.
     */
    public void update(List<Object> data) {
        this.datas = data;
        super.notifyDataSetChanged();
    }

    /**
     * Creates the backing list when none exists yet, then appends the new items in order.
     */
    public void add(List<Object> data) {
        if (datas == null) {
            this.datas = new ArrayList<>();
        }
        this.datas.addAll(data);
        super.notifyDataSetChanged();
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public EventModel getEventModel() {
        return eventModel;
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    /**
     * The IDataLaunch callbacks do nothing in this adapter.
     */
    @Override
    public void launchData(ResponseInfo info) {

    }

    @Override
    public void launchNoData() {

    }

    @Override
    public void launchDataError(ErrorInfo info) {

    }
}
