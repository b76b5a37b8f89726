/*
 * Shows one trip as a RecyclerView list: a header with cover image, area and trip names, date
 * range or day count, category and season labels looked up in the local database, and the author's
 * avatar and name, then one row per day plan. The day plan list goes to the HeaderAndFooterWrapper
 * base and is also kept in mDatas, and the overridden create and bind hooks fill the header, the
 * day rows and an empty footer. Each row derives its date from the trip start date and writes it
 * into its DayPlanInfo, which tapping the row image sends to the day plan screen.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryDayPlanViewActivity;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.autoLineLayout.AutoLineLayout;
import com.raltavan.view.imageView.RoundImageView;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;

import db.Selector;
import db.util.DatabaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.AnnotateUtil;

public class ItineraryTripPlanViewAdapter extends HeaderAndFooterWrapper {

    /**
     * Copied into each DefaultViewHolder when it is created, so setting it later does not reach
     * rows that already exist.
     */
    private OnItemClickListener onItemClickListener;
    private final LayoutInflater mInflater;
    private Activity activity;
    private ArrayList<DayPlanInfo> mDatas;
    private Trip mTrip;
    /**
     * Image loader shared by the header for the cover and avatar images.
     */
    private final KJBitmap kjb;

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The day plan list must be an ArrayList, since it is cast to one for mDatas; the same list
     * object backs both the base wrapper and mDatas, so row indexes in both agree.
     */
    public ItineraryTripPlanViewAdapter(Activity activity, Trip trip) {
        super(trip.getDayPlans());

        this.activity = activity;
        this.mDatas = (ArrayList<DayPlanInfo>) trip.getDayPlans();
        this.mTrip = trip;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        kjb = CommonUtil.makeKJBitmap(activity);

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
        return new DefaultViewHolder(view,onItemClickListener);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

        // Placeholder shown by the loader while the cover image downloads; it is decoded again on
        // every header bind.
        Bitmap loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image);
        //如果该行程图片为空，显示预置背景图片
        if (TextUtils.isEmpty(mTrip.getImage())) {
            viewHolder.mIvBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.trip_image_default));
        } else {
            kjb.display(viewHolder.mIvBg, mTrip.getImage(), loadingBitmap);
        }
        //area name
        if (TextUtils.isEmpty(mTrip.getAreaName())) {
            viewHolder.mTvAreaName.setVisibility(View.GONE);
        } else {
            viewHolder.mTvAreaName.setVisibility(View.VISIBLE);
            viewHolder.mTvAreaName.setText(mTrip.getAreaName());
        }
        //trip name
        if (TextUtils.isEmpty(mTrip.getTripName())) {
            viewHolder.mTvTripName.setVisibility(View.GONE);
        } else {
            viewHolder.mTvTripName.setVisibility(View.VISIBLE);
            viewHolder.mTvTripName.setText(mTrip.getTripName());
        }
        //日期或天数
        if (0 != mTrip.getStartDate() && 0 != mTrip.getEndDate()) {
            //有日程
            viewHolder.mTvDate.setVisibility(View.VISIBLE);
            long startDate = mTrip.getStartDate();
            long endDate = mTrip.getEndDate();
            if (0 == startDate && 0 == endDate) {
                //没有日程 获取当前集合的总数
                int daySize = mTrip.getDayPlans().size();
                viewHolder.mTvDate.setText(daySize + activity.getString(R.string.it_day));
            } else {
                String days = MyNaviUtils.getFormatDate(startDate, endDate, activity);
                viewHolder.mTvDate.setText(days);
            }
        } else {
            // 没有日程对比天数
            if (TextUtils.isEmpty(mTrip.getDayNum())) {
                viewHolder.mTvDate.setVisibility(View.GONE);
            } else {
                viewHolder.mTvDate.setVisibility(View.VISIBLE);
                viewHolder.mTvDate.setText(mTrip.getDayNum() + activity.getString(R.string.it_day));
            }
        }
        //标签
        try {
            viewHolder.mLlLabel.removeAllViews();

            /*
             * 标签最多显示10个，超过的截掉
             */
            String categoryId = mTrip.getCategoryId();
            // Category codes are stored comma-separated; each code is matched against CodeMaster
            // rows in group 1, and the names found become label views.
            if (!TextUtils.isEmpty(categoryId)) {
                String[] categoryIds = categoryId.split(",");
                Selector sel = new Selector("groupId", "=", 1);
                sel.andIn("code", categoryIds);
                List<CodeMaster> categoryList = DatabaseUtil.findAll(CodeMaster.class, sel);
                if (categoryList != null && categoryList.size() != 0) {
                    for (int i = 0; i < categoryList.size(); i++) {
                        LinearLayout llItem = (LinearLayout) mInflater.inflate(R.layout.itinerary_label_view,
                                null);
                        TextView tv = (TextView) llItem.findViewById(R.id.tv_category);
                        tv.setText(categoryList.get(i).getCodeName());
                        // The limit is checked before adding and counts children from both loops,
                        // so at most 10 labels show in total; e.g. 8 categories and 5 seasons give
                        // 8 category labels and 2 season labels, and the season loop inflates one
                        // more view before it breaks.
                        if (viewHolder.mLlLabel.getChildCount() >= 10) {
                            break;
                        }
                        viewHolder.mLlLabel.addView(llItem);
                    }
                }
            }
            // Season codes follow the same pattern, matched in CodeMaster group 2, and are
            // appended after the category labels.
            String seasonId = mTrip.getSeasonId();
            if (!TextUtils.isEmpty(seasonId)) {
                String[] seasonIds = seasonId.split(",");
                Selector sel = new Selector("groupId", "=", 2);
                sel.andIn("code", seasonIds);
                List<CodeMaster> seasonList = DatabaseUtil.findAll(CodeMaster.class, sel);

                if (seasonList != null && seasonList.size() != 0) {
                    for (int i = 0; i < seasonList.size(); i++) {
                        LinearLayout llItem = (LinearLayout) mInflater.inflate(R.layout.itinerary_label_view,
                                null);
                        TextView tv = (TextView) llItem.findViewById(R.id.tv_category);
                        tv.setText(seasonList.get(i).getCodeName());
                        if (viewHolder.mLlLabel.getChildCount() >= 10) {
                            break;
                        }
                        viewHolder.mLlLabel.addView(llItem);
                    }
                }
            }
            // Old labels are cleared at the start of each bind, so binding the header again does
            // not add them a second time.
            viewHolder.mLlLabel.setMaxLine(2);
        } catch (Exception e) {
            // Any failure in the lookups or inflation is only logged, leaving whatever labels were
            // added before it.
            e.printStackTrace();
        }
    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Adapter positions count the header rows first, so with one header, position 1 is day
        // plan index 0.
        int realPositon = position-getHeadersCount();
        DayPlanInfo data = mDatas.get(realPositon);
        if (data == null) {
            return;
        }
        DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
        //最后一项不显示
        viewHolder.mIvIcon3.setVisibility(realPositon == mDatas.size() - 1 ? View.GONE
                : View.VISIBLE);
        //天
        String day = String.format(activity.getString(R.string.it_date_set_detail, realPositon+1));
        // The day label uses a 1-based number, so index 0 is shown as day 1.
        viewHolder.mTvDay.setText(day);
        //各天对应日期
        if (mTrip.getStartDate() > 0) {
            // Each day is the start date plus whole days in milliseconds; e.g. index 2 adds 2 ×
            // 86,400,000 = 172,800,000 ms, and the trailing 1000L makes the final multiply long.
            // The result is stored into the DayPlanInfo, the same object later sent to the day
            // plan screen.
            long date = mTrip.getStartDate() + realPositon * 24 * 60 * 60 * 1000L;
            data.setPlanDate(date);
            // Formatted with the month/day pattern and shown after the colon string.
            String formatYMD = MyNaviUtils.getJapanTime(date, activity.getString(R.string.it_date_format_m_d));
            viewHolder.mTvDate.setText(activity.getString(R.string.it_colon) + formatYMD);
            data.setPlanDate(date);

        }
        //目的地
        if (!TextUtils.isEmpty(data.getAreaName())) {
            viewHolder.mTvDistance.setText(data.getAreaName());
        }
        //content1
        KJBitmap kjb = CommonUtil.makeKJBitmap(activity);
        Bitmap loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.loading_image);
        if (TextUtils.isEmpty(data.getImage())) {
            viewHolder.mIvContent1.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.dayplan_image_default));
        } else {
            kjb.display(viewHolder.mIvContent1, data.getImage(), loadingBitmap);
        }
        // Tapping the image opens the day plan screen with this day's DayPlanInfo as a
        // serializable extra; the index is recomputed from the position captured at bind time.
        viewHolder.mIvContent1.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ItineraryDayPlanViewActivity.class);
            intent.putExtra("DAY_PLAN",
                    (Serializable) mTrip.getDayPlans().get(position-getHeadersCount()));
            // The extra flag is added only for trips with a positive trip id and a local id of 0.
            if (mTrip.getTripId() > 0 && mTrip.getLocalId() == 0) {
                intent.putExtra("/DayPlanTripItinerary/TripItinerary/", true);
            }
            activity.startActivity(intent);
        });
        //DAY TITLE
        if(TextUtils.isEmpty(data.getDayPlanName())){
            // Rows without a day title hide the view, so a recycled row does not show another
            // day's title.
            viewHolder.mTvDayTitle.setVisibility(View.GONE);
        }else{
            viewHolder.mTvDayTitle.setVisibility(View.VISIBLE);
            viewHolder.mTvDayTitle.setText(data.getDayPlanName());
        }

    }

    /**
     * The footer has no data to show.
     */
    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }


    /**
     * An inner class, so it can read the adapter's activity, trip and image loader. The avatar and
     * name are filled once here, not in bindHeaderViewHolder, so later changes to the trip show
     * only when a new header holder is created.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        //行程封面背景图
        ImageView mIvBg;
        //地域名
        TextView mTvAreaName;
        //行程标题
        TextView mTvTripName;
        //时间或天数
        TextView mTvDate;
        //标签
        AutoLineLayout mLlLabel;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            AnnotateUtil.initBindView(activity, itemView);
            mIvBg = itemView.findViewById(R.id.iv_trip_bg);
            mTvAreaName = itemView.findViewById(R.id.tv_city);
            mTvTripName = itemView.findViewById(R.id.tv_trip_name);
            mTvDate = itemView.findViewById(R.id.tv_trip_day);
            mLlLabel = itemView.findViewById(R.id.ll_label_suggest);
            RoundImageView img = itemView.findViewById(R.id.avatarView);
            String avatarUrl = mTrip.getIconUrl();
            // A non-empty icon URL is loaded with the default avatar as placeholder; otherwise the
            // default avatar is shown directly.
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                Bitmap loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_avatar);
                kjb.display(img, avatarUrl, loadingBitmap);
            } else {
                img.setImageResource(R.drawable.ic_avatar);
            }
            TextView text = itemView.findViewById(R.id.tv_nickname);
            // Trip flag "3" shows the creator's nickname and any other flag shows the author name;
            // an empty name leaves the layout's text in place.
            if ("3".equals(mTrip.getTripFlag())) {
                // 自己创建的行程
                if (!TextUtils.isEmpty(mTrip.getNickName())) {
                    text.setText(mTrip.getNickName());
                }
            } else {
                // 保存别人的行程
                if (!TextUtils.isEmpty(mTrip.getAuthorName())) {
                    text.setText(mTrip.getAuthorName());
                }
            }
        }
    }

    /**
     * The holder registers itself as the row view's click listener, so row clicks reach the
     * listener given at creation.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        //天
        private TextView mTvDay;
        //日期
        private TextView mTvDate;
        //右箭头
        private ImageView mIvIcon3;
        //Day title
        private TextView mTvDayTitle;
        //去程目的地
        private TextView mTvDistance;
        //去程
        private ImageView mIvContent1;
        //click event
        private OnItemClickListener mOnItemClickListener;

        /**
         * A null listener leaves the field null, and onClick then ignores taps.
         */
        public DefaultViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
            AnnotateUtil.initBindView(activity, view);
            mTvDay = view.findViewById(R.id.tv_day);
            mTvDate = view.findViewById(R.id.tv_date);
            mIvIcon3 = view.findViewById(R.id.iv_icon_3);
            mTvDayTitle = view.findViewById(R.id.tv_day_title);
            mTvDistance = view.findViewById(R.id.tv_destination);
            mIvContent1 = view.findViewById(R.id.iv_content_1);
            view.setOnClickListener(this);
            if (onItemClickListener != null) {
                this.mOnItemClickListener = onItemClickListener;
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Reports the wrapper's adapter position, which includes header rows, so a
                // listener must subtract the header count to get a day index; RecyclerView gives
                // NO_POSITION when the holder has no current position.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * The footer needs no views bound.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
