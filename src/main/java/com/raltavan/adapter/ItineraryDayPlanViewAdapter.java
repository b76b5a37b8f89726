/*
 * Renders one day plan as a vertical list: a header with the day's image, area and name, one row
 * per spot, and a footer with a route map and a horizontal feature carousel. The constructor hands
 * the plan's spot list to HeaderAndFooterWrapper, and the create/bind overrides build and fill
 * each kind of holder. Spot rows link to the next spot by computing the distance between their
 * coordinates and a travel estimate, and hide that link on the last spot. Image taps open a shop,
 * facility or event screen, and carousel taps go through the premium login check. All binding
 * reads the shared mDayPlanInfo.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.raltavan.R;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.ItineraryFacilityActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.LatLngModel;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.fragment.ItineraryFragmentTabSuggest;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;
import com.raltavan.views.map.RaltaVanMapView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.AnnotateUtil;

public class ItineraryDayPlanViewAdapter extends HeaderAndFooterWrapper {

    /**
     * Image loader shared by every spot row; the footer carousel also uses it for feature images.
     */
    private final KJBitmap mKjb;
    /**
     * Placeholder decoded once in the constructor and reused for every spot image load, so rows
     * avoid decoding it on each bind.
     */
    private final Bitmap mLoadingBitmap;

    /**
     * Only stored and returned through its getter and setter; nothing else here reads it.
     */
    private int dayplanPos = 0;
    private Activity activity;
    /**
     * Source of everything the header, rows and footer show; rows and footer read it on each bind,
     * the header only when its holder is built.
     */
    private DayPlanInfo mDayPlanInfo;
    private Trip mTrip;

    /**
     * The spot list from dayPlanInfo goes to the wrapper as its data, so dayPlanInfo must be
     * non-null and getSpots() is evaluated before any field here is set.
     */
    public ItineraryDayPlanViewAdapter(Activity activity, DayPlanInfo dayPlanInfo) {
        super(dayPlanInfo.getSpots());
        this.activity = activity;
        mKjb = CommonUtil.makeKJBitmap(activity);
        mLoadingBitmap = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.loading_image);
        mDayPlanInfo = dayPlanInfo;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        // No click listener is passed, so DefaultViewHolder.onClick finds mOnItemClickListener
        // null and does nothing for these rows.
        return new DefaultViewHolder(view, null);
    }

    /**
     * Left empty because HeaderViewHolder fills its views in its own constructor from
     * mDayPlanInfo.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {

    }

    // 底部eventlistView适配器
    class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

                /**
                 * Real feature list; positions past its size are wrapped with a modulo, so one
                 * feature can fill many positions.
                 */
                List<Feature> features;

        /**
         * Spacing in pixels taken off the screen width twice, once for each side, before the item
         * width is computed.
         */
        float driverWidth = 30;

        /**
         * Item width: for a 1080-pixel screen, (1080 - 60) / 1.1 = 927.27, cast to 927, so part of
         * the next card stays visible.
         */
        int width;

        LinearLayout.LayoutParams itemLayoutParams ;
        LinearLayout.LayoutParams driverLayoutParams;

        /**
         * -1 marks "not computed yet"; the first bind sets it and later binds reuse it, because
         * the width never changes after construction.
         */
        int itemImageHeight = -1;

        public FeatureAdapter(List<Feature> features) {
            // Computed once per adapter, so a screen rotation does not change card sizes until a
            // new FeatureAdapter is built.
            width = (int) ((DensityUtil.getSceenWidth(activity) - driverWidth * 2 ) / 1.1);
            itemLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            driverLayoutParams = new LinearLayout.LayoutParams((int) driverWidth, 0);
            this.features = features;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.itinerary_suggest_feature, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // The modulo maps the huge virtual position onto a real feature: with 3 features,
            // position 100 shows features.get(1).
            final Feature m = features.get(i%features.size());
            itemLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            imageViewLayoutParams.width = width;
            if(itemImageHeight == -1) {
                // Integer division runs first: 927 / 4 = 231, then * 3 = 693, which gives a 4:3
                // image slightly under the exact ratio.
                itemImageHeight = width / 4 * 3;
            }
            imageViewLayoutParams.height = itemImageHeight;
            viewHolder.imageView.setLayoutParams(imageViewLayoutParams);
            LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
            nameLayoutParams.width = width;
            nameLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.nameView.setLayoutParams(nameLayoutParams);
            // An empty caption is set as "" so a recycled holder never keeps the previous
            // feature's caption.
            viewHolder.nameView.setText(TextUtils.isEmpty(m.getImageCaption())?"":m.getImageCaption());

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        // Integer.valueOf throws on a null or non-numeric template flag; the catch
                        // below logs it and the tap does nothing.
                        int templateFlg = Integer.valueOf(m.getTemplateFlg());
                        // Template 3 sends the Feature itself as the analytics object, template 4
                        // sends a GAParamModel holding only id and title, and any other value adds
                        // no analytics extras before the jump.
                        switch (templateFlg) {
                            case 3:
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/event/");
                                // The feature's own analytics category is changed too, so it
                                // travels with the "FEATURE" extra added below.
                                m.setGaCategory("/Article/event/");
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, m);
                                break;
                            case 4:
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Folder/event/");
                                m.setGaCategory("/Folder/event/");
                                GAParamModel model = new GAParamModel();
                                model.setId(m.getFeatureId() + "");
                                model.setName(m.getFeatureTitle());
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, model);
                                break;
                        }
                        intent.putExtra("FEATURE", m);
                        PremiumJumpLoginUtils.setFromActivityClose(false);
                        // The screen is not chosen here: PremiumJumpLoginUtils gets the intent and
                        // whether the premium flag requires login, and opens the target or a login
                        // step.
                        PremiumJumpLoginUtils.exeJump(intent, activity, PremiumJumpLoginUtils.isMustLogin(m.getPremiumFlg()));
                    } catch (Exception e) {
                        Log.e(EventDetailActivity.class.getSimpleName(), e.getMessage());
                    }
                }
            });
            // Unlike the spot rows, this decodes the placeholder again on every bind instead of
            // reusing mLoadingBitmap.
            mKjb.display(viewHolder.imageView, m.getFeatureImage(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image), true);

            View view = new View(activity);
            view.setLayoutParams(driverLayoutParams);
        }

        @Override
        public int getItemCount() {
            // The count is Integer.MAX_VALUE so the carousel seems endless; onBindViewHolder wraps
            // the position with a modulo over the real features. An empty or missing feature list
            // gives a count of 0, so nothing is bound.
            return features == null || features.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView nameView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                nameView = itemView.findViewById(R.id.nameView);
            }
        }
    }

    /**
     * Builds the footer once per holder: the map reference is kept for bindFooterViewHolder, and
     * the carousel is fully set up here from the features known at creation time.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        RaltaVanMapView mapView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mapView = itemView.findViewById(R.id.raltaVanMapView);
            List<Feature> features = mDayPlanInfo.getFeatures();
            RecyclerView hsFeature = itemView.findViewById(R.id.hs_feature);
            SnapHelper helper = new PagerSnapHelper();
            // PagerSnapHelper makes each fling stop with one card snapped in place, like a pager.
            helper.attachToRecyclerView(hsFeature);
            FeatureAdapter featureAdapter = new FeatureAdapter(features);

            // The horizontal layout manager is an inner class of ItineraryFragmentTabSuggest, so a
            // throwaway fragment instance is created only to build it.
            hsFeature.setLayoutManager(new ItineraryFragmentTabSuggest().new SmoothLinearLayoutManager(activity.getBaseContext(), RecyclerView.HORIZONTAL, false));
            // Jumping to 99 and then smoothly scrolling to 100 starts the carousel far from
            // position 0, leaving cards on the left to swipe back to; with 3 features, 100 % 3 = 1
            // shows the second feature.
            hsFeature.scrollToPosition(99);
            hsFeature.smoothScrollToPosition(100);
            hsFeature.setHasFixedSize(true);
            hsFeature.setAdapter(featureAdapter);
        }

    }

    /**
     * Header的Holder
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mEtTripName;

        TextView mEtDate;

        TextView mEtAreaName;

        ImageView mIvBg;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            AnnotateUtil.initBindView(activity, itemView);

            mIvBg = (ImageView) itemView.findViewById(R.id.iv_trip_bg);
            mEtAreaName = (TextView) itemView.findViewById(R.id.tv_city);
            mEtTripName = (TextView) itemView.findViewById(R.id.tv_trip_name);
            mEtDate = (TextView) itemView.findViewById(R.id.tv_trip_day);

            // The header builds its own loader and placeholder instead of using mKjb and
            // mLoadingBitmap.
            KJBitmap kjb = CommonUtil.makeKJBitmap(activity);
            Bitmap loadingBitmap = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.loading_image);

            // Without an image URL the local default background is shown instead of starting a
            // network load.
            if (TextUtils.isEmpty(mDayPlanInfo.getImage())) {
                mIvBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.dayplan_image_default));
            } else {
                kjb.display(mIvBg, mDayPlanInfo.getImage(), loadingBitmap);
            }

            // Area name and plan name are hidden when empty instead of shown blank; the date line
            // always shows the same fixed string.
            if (TextUtils.isEmpty(mDayPlanInfo.getAreaName())) {
                mEtAreaName.setVisibility(View.GONE);
            } else {
                mEtAreaName.setVisibility(View.VISIBLE);
                mEtAreaName.setText(mDayPlanInfo.getAreaName());
            }

            if (TextUtils.isEmpty(mDayPlanInfo.getDayPlanName())) {
                mEtTripName.setVisibility(View.GONE);
            } else {
                mEtTripName.setVisibility(View.VISIBLE);
                mEtTripName.setText(mDayPlanInfo.getDayPlanName());
            }

            mEtDate.setText(activity.getResources().getString(R.string.it_one_day));
        }
    }

    /**
     * 正常Item的Holder
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private OnItemClickListener mOnItemClickListener;

        // 到着地点
        private TextView mTvDistance;

        // へ移動距離
        private TextView mTvDis;

        // 1のtext
        private TextView mTvNo;

        // day2_title
        private TextView mTvDayTitle;

        // ancher
        private ImageView mIvDot;

        // 移动
        private ImageView mIvIcon3;

        // 今日のスポット
        private TextView mTvDetail;

        // 営業時間
        private TextView mTvOpenTime;

        // 画像
        private ImageView mIvContent1;

        private LinearLayout mLlEdit;

        private TextView mTvComent;

        private LinearLayout mLlContent3;

        // mTvDis ，ancherの下の縦棒
        private LinearLayout mLlIcon2;

        public DefaultViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);

            AnnotateUtil.initBindView(activity, itemView);

            mIvIcon3 = (ImageView) itemView.findViewById(R.id.iv_icon_3);
            mTvDayTitle = (TextView) itemView.findViewById(R.id.tv_day_title);
            mLlContent3 = (LinearLayout) itemView.findViewById(R.id.ll_content_3);
            mLlIcon2 = (LinearLayout) itemView.findViewById(R.id.ll_icon_2);
            mIvDot = (ImageView) itemView.findViewById(R.id.iv_icon_2);
            mTvDistance = (TextView) itemView.findViewById(R.id.tv_destination);
            mIvContent1 = (ImageView) itemView.findViewById(R.id.iv_content_1);
            mTvNo = (TextView) itemView.findViewById(R.id.tv_no);
            mTvDetail = (TextView) itemView.findViewById(R.id.tv_suggest);
            mTvOpenTime = (TextView) itemView.findViewById(R.id.tv_open_time);
            mLlEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            mTvComent = (TextView) itemView.findViewById(R.id.tv_comment);
            mTvDis = (TextView) itemView.findViewById(R.id.tv_distance);

            // A null listener leaves the field null, which onClick checks before forwarding the
            // adapter position.
            if (onItemClickListener != null) {
                mOnItemClickListener = onItemClickListener;
            }
        }

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(this.getAdapterPosition());
            }
        }
    }

    /**
     * Footer的Holder
     */
    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder) {
        FooterViewHolder footerHolder = (FooterViewHolder) viewHolder;
        RaltaVanMapView mapView = footerHolder.mapView;
        ArrayList<LatLngModel> latLngModels = new ArrayList<LatLngModel>();
        List<Spot> spots = mDayPlanInfo.getSpots();
        // A null spot list hides the whole map; an empty list keeps it visible but draws no
        // polyline.
        if(spots == null){
            mapView.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            for (Spot spot:spots) {
                // Spots missing either coordinate are skipped, so the polyline joins only the
                // located spots in list order.
                if(TextUtils.isEmpty(spot.getGpsLatitude())||TextUtils.isEmpty(spot.getGpsLongitude())){
                    continue;
                }
                // The category id goes with each point as a string; a null id becomes the text
                // "null" through string concatenation.
                LatLngModel model = new LatLngModel(spot.getGpsLatitude(), spot.getGpsLongitude(), spot.getCategoryId()+"");
                latLngModels.add(model);
            }
            if (latLngModels.size()>0) {
                mapView.setPolyline(latLngModels);
            }
        }
    }

    /**
     * デフォールのHolder
     */
    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The wrapper's position counts header rows, so they are subtracted to get the spot index;
        // with one header, adapter position 1 is spot 0.
        final int headersCount = getHeadersCount();
        position = position - headersCount;
        final Spot day;
        // An index outside the spot list, or a null list, is caught and the row is left unbound
        // instead of crashing.
        try {
            day = mDayPlanInfo.getSpots().get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (day == null) {
            return;
        }
        final DefaultViewHolder holder = (DefaultViewHolder) viewHolder;

        // 「１」の番号
        holder.mTvNo.setText(String.valueOf((position + 1)));

        // An empty category falls back to 4 (the play dot); a non-numeric one throws
        // NumberFormatException, which is not caught here.
        int iconType = TextUtils.isEmpty(day.getCategoryId()) ? 4 :
                Integer.valueOf(day.getCategoryId());

        // Categories outside 1 to 7 set no image, so a recycled holder keeps the previous row's
        // dot.
        if (2 == iconType) {
            // 買うアイコン
            holder.mIvDot.setImageResource(R.drawable.it_dot_buy);

        } else if (1 == iconType) {
            // 食べるアイコン
            holder.mIvDot.setImageResource(R.drawable.it_dot_eat);
        } else if (3 == iconType) {
            holder.mIvDot.setImageResource(R.drawable.it_dot_sleep);

        } else if (4 == iconType) {
            holder.mIvDot.setImageResource(R.drawable.it_dot_play);

        } else if (5 == iconType) {
            holder.mIvDot.setImageResource(R.drawable.it_dot_beauty);

        } else if (6 == iconType) {
            holder.mIvDot.setImageResource(R.drawable.it_dot_service);

        } else if (7 == iconType) {
            holder.mIvDot.setImageResource(R.drawable.it_dot_event);
        }

        // 最後の時は移動がない
        holder.mIvIcon3.setVisibility(position == mDayPlanInfo.getSpots().size() - 1 ?
                View.GONE : View.VISIBLE);

        // Prefecture and both address parts are joined with no separator, and empty parts are
        // dropped, not shown as "null".
        holder.mTvDistance.setText((TextUtils.isEmpty(day.getPerfecture()) ? "" : day.getPerfecture())
                + (TextUtils.isEmpty(day.getAddressPart1()) ? "" : day.getAddressPart1())
                + (TextUtils.isEmpty(day.getAddressPart2()) ? "" : day.getAddressPart2()));

        // 名称
        holder.mTvDayTitle.setText(day.getSpotName());

        // Without a spot image the local default is set directly, which also clears any image a
        // recycled holder still shows.
        if (TextUtils.isEmpty(day.getSpotImage())) {
            holder.mIvContent1.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.spot_image_default_small));
        } else {
            mKjb.display(holder.mIvContent1, day.getSpotImage(), mLoadingBitmap);
        }

        // 画像クリック監听器
        holder.mIvContent1.setOnClickListener(
                (v) -> {
                    String strId = "";
                    int spotType = day.getSpotType();
                    // Spots with type 0 do not open any screen, nor do types outside 1 to 3.
                    if (spotType == 0) {
                        return;
                    }
                    Intent intent = new Intent();
                    // 　1飲食店　2イベント　3施設
                    spotType = day.getSpotType();
                    // Each type opens its screen with its own extra: 1 a shop screen with
                    // "shopId", 3 a facility screen with "intent_key_spot_id", 2 an event screen
                    // with an EventModel under its simple class name; other values return without
                    // starting anything.
                    switch (spotType) {
                        // 飲食店
                        case 1:
                            intent.setClass(activity, ShopInfoActivity.class);
                            intent.putExtra("shopId", "" + day.getSpotId());
                            break;
                        // 施設
                        case 3:
                            intent.setClass(activity, ItineraryFacilityActivity.class);
                            strId = "" + day.getSpotId();
                            intent.putExtra("intent_key_spot_id", strId);
                            break;
                        // イベントタイプ
                        case 2:
                            EventModel model = new EventModel();
                            model.setEventId(day.getSpotId());
                            intent.setClass(activity, EventDetailActivity.class);
                            intent.putExtra(EventModel.class.getSimpleName(), model);
                            break;
                        default:
                            return;
                    }

                    activity.startActivity(intent);
                }
        );

        // 今日のスポットが空の場合、項目[今日のスポット]が表示されない
        if (TextUtils.isEmpty(day.getSpotDetail())) {
            holder.mTvDetail.setText("");
            holder.mTvDetail.setVisibility(View.GONE);
        } else {
            holder.mTvDetail.setText(day.getSpotDetail());
            holder.mTvDetail.setVisibility(View.VISIBLE);
        }

        // 営業時間が空の場合、項目[営業時間]が表示されない
        if (TextUtils.isEmpty(day.getSpotTime())) {
            holder.mTvOpenTime.setText("");
            holder.mTvOpenTime.setVisibility(View.GONE);
        } else {
            holder.mTvOpenTime.setText(day.getSpotTime());
            holder.mTvOpenTime.setVisibility(View.VISIBLE);
        }

        // The comment block appears only when the spot has a remark; otherwise it is hidden.
        if (TextUtils.isEmpty(day.getRemark())) {
            holder.mLlEdit.setVisibility(View.GONE);
        } else {
            {
                holder.mLlEdit.setVisibility(View.VISIBLE);
                holder.mTvComent.setText(day.getRemark());
            }
        }

        // 最後はこれへのdistanceを表示しない
        holder.mLlContent3.setVisibility(position == mDayPlanInfo.getSpots().size() - 1 ?
                View.GONE : View.VISIBLE);

        // The vertical bar under the dot follows the distance row, so both disappear together on
        // the last spot.
        holder.mLlIcon2.setVisibility(holder.mLlContent3.getVisibility());

        // 最後の以前だけ表示
        if (holder.mLlContent3.getVisibility() == View.VISIBLE) {
            // Safe to read position + 1 here because this block runs only when the spot is not the
            // last.
            Spot next = mDayPlanInfo.getSpots().get(position + 1);
            // Stays 0 when either spot lacks a coordinate, so the row then shows the zero-distance
            // text with a walking estimate of 0.
            double distance = 0;
            if (!TextUtils.isEmpty(day.getGpsLatitude())
                    && !TextUtils.isEmpty(day.getGpsLongitude())
                    && !TextUtils.isEmpty(next.getGpsLatitude())
                    && !TextUtils.isEmpty(next.getGpsLongitude())) {
                // Double.valueOf throws on a coordinate string that is not a number; nothing here
                // catches it.
                distance = GoogleMapUtil.getDistance(
                        Double.valueOf(day.getGpsLatitude()),
                        Double.valueOf(day.getGpsLongitude()),
                        Double.valueOf(next.getGpsLatitude()),
                        Double.valueOf(next.getGpsLongitude()));
            }

            Double doubledis = distance;
            String distanceSuggest = MyNaviUtils.getDistanceText(doubledis);
            // 1km未満は徒歩、20km未満は車の所要時間を表示
            if (doubledis >= 0.0 && doubledis < 1000.0) {
                BigDecimal bdlunch = new BigDecimal(doubledis
                        / 90.0);
                bdlunch = bdlunch.setScale(0, BigDecimal.ROUND_UP);
                distanceSuggest = distanceSuggest
                        + " "
                        + String.format(
                        activity
                                .getString(R.string.it_on_foot),
                        Integer.parseInt(bdlunch.toString()));
            } else if (doubledis >= 1000.0
                    && doubledis < 20000.0) {

                // new BigDecimal(double) keeps the exact binary value, and ROUND_UP at scale 0
                // turns any fraction into the next whole number.
                BigDecimal bdlunch = new BigDecimal(doubledis
                        / 666.67);

                bdlunch = bdlunch.setScale(0, BigDecimal.ROUND_UP);
                distanceSuggest = distanceSuggest
                        + " "
                        + String.format(
                        activity
                                .getString(R.string.it_ride),
                        Integer.parseInt(bdlunch.toString()));
            }
            holder.mTvDis.setText(distanceSuggest);
        }

    }

    /**
     * Only stored and returned here; no binding code in this adapter reads the trip.
     */
    public Trip getTrip() {
        return mTrip;
    }

    public void setTrip(Trip mTrip) {
        this.mTrip = mTrip;
    }

    public int getDayplanPos() {
        return dayplanPos;
    }

    public void setDayplanPos(int dayplanPos) {
        this.dayplanPos = dayplanPos;
    }


    public DayPlanInfo getmDayPlanInfo() {
        return mDayPlanInfo;
    }

    /**
     * Rows and footer read the new plan on their next bind, but already created header holders
     * keep the old values, and the wrapper keeps the spot list it got in the constructor.
     */
    public void setmDayPlanInfo(DayPlanInfo mDayPlanInfo) {
        this.mDayPlanInfo = mDayPlanInfo;
    }
}
