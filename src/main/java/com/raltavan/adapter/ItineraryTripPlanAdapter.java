/*
 * Adapts a trip for a RecyclerView: a header summarises the whole trip and each default row shows
 * one day plan, all drawn from mTrip and the day list shared with it. The constructor keeps the
 * trip's own day-plan list as mDatas, so row binding reads and writes the same DayPlanInfo objects
 * the trip holds. The header is filled once, when its holder is created, and its bind method is
 * empty. Row binding writes plan dates back into the days, and the header writes the merged area
 * names back into the trip. itemNotifyDataSetChanged refills the shared list and asks for a full
 * redraw.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.raltavan.R;
import com.raltavan.activity.ItineraryDayPlanEditActivity;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.autoLineLayout.AutoLineLayout;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;
import com.raltavan.views.ItineraryAddDayPlanDialog;

import db.Selector;
import db.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.core.Arrays;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.AnnotateUtil;

public class ItineraryTripPlanAdapter extends HeaderAndFooterWrapper {

    /**
     * Used only by the header holder to inflate label chips.
     */
    private final LayoutInflater mInflater;
    /**
     * The same list object the trip returned at construction; getDayPlans() must be an ArrayList
     * or null, or the cast in the constructor throws ClassCastException.
     */
    private ArrayList<DayPlanInfo> mDatas;
    private Trip mTrip;
    /**
     * Decoded once and reused as the placeholder while remote day images load.
     */
    private final Bitmap loadingBitmap;
    private Activity activity;

    public ItineraryTripPlanAdapter(Activity activity, Trip trip) {
        super(trip.getDayPlans());
        this.activity = activity;
        this.mDatas = (ArrayList<DayPlanInfo>) trip.getDayPlans();
        this.mTrip = trip;
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loadingBitmap = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.loading_image);
    }

    @Override
    public ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public ViewHolder createDefaultViewHolder(View view) {
        return new DefaultViewHolder(view);
    }

    @Override
    public void bindDefaultViewHolder(ViewHolder holder, int position) {
        // Adapter positions count headers first, so subtracting them gives a zero-based day index;
        // with one header, position 3 is dayNum 2 and is labelled as day 3.
        int dayNum = position - getHeadersCount();
        DayPlanInfo dayPlanInfo = mDatas.get(dayNum);
        // A null day leaves the holder exactly as it was last bound.
        if (dayPlanInfo == null) {
            return;
        }
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
        // The icon is hidden only on the last day; with 4 days, only dayNum 3 hides it.
        defaultViewHolder.mIvIcon3.setVisibility(dayNum == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        String formatDay = String.format(activity.getString(R.string.it_date_set_detail, dayNum + 1));
        defaultViewHolder.mTvDay.setText(formatDay);
        // A start date of 0 or less means none is set, so no date is shown and planDate is left
        // unchanged.
        if (mTrip.getStartDate() > 0) {
            // Each day adds 86,400,000 ms to the start; dayNum 2 gives start + 172,800,000. The
            // long literal keeps the product in long arithmetic.
            long planDate = mTrip.getStartDate() + (dayNum * 24L * 60 * 60 * 1000);
            dayPlanInfo.setPlanDate(planDate);
            String formatDate = MyNaviUtils.getJapanTime(dayPlanInfo.getPlanDate(),activity.getString(R.string.it_date_format_m_d));
            defaultViewHolder.mTvDate.setText(activity.getString(R.string.it_colon) + formatDate);
            dayPlanInfo.setPlanDate(planDate);
        }
        // With an empty area name the text view is not cleared.
        if (!TextUtils.isEmpty(dayPlanInfo.getAreaName())) {
            defaultViewHolder.mTvDistance.setText(dayPlanInfo.getAreaName());
        }
        // Resets both frames first because holders are recycled; the placeholder frame with the
        // add button is shown only for a day with no image, no spots and no name.
        defaultViewHolder.mFlContent1What.setVisibility(View.GONE);
        defaultViewHolder.mFlContent1.setVisibility(View.VISIBLE);
        // Image priority: the day's own image, then the first spot that has an image, then the
        // default drawable.
        if (TextUtils.isEmpty(dayPlanInfo.getImage())) {
            if (dayPlanInfo.getSpots() == null || dayPlanInfo.getSpots().size() == 0) {
                if (TextUtils.isEmpty(dayPlanInfo.getDayPlanName())) {
                    defaultViewHolder.mFlContent1What.setVisibility(View.VISIBLE);
                    defaultViewHolder.mFlContent1.setVisibility(View.GONE);
                    defaultViewHolder.mBtnAddDayPlan.setOnClickListener(v -> {
                        // The dialog receives the trip and this day's index.
                        ItineraryAddDayPlanDialog addDayPlanDialog = new ItineraryAddDayPlanDialog(activity, R.style.CurrencyExchangedialog, mTrip, dayNum);
                        addDayPlanDialog.show();
                    });
                } else {
                    defaultViewHolder.mIvContent1.setImageResource(R.drawable.dayplan_image_default);
                }
            } else {
                // Each spot without an image sets the default drawable, and the first spot with
                // one loads it and stops, so the default remains only when no spot has an image.
                for (int i = 0; i < dayPlanInfo.getSpots().size(); i++) {
                    Spot spot = (Spot) dayPlanInfo.getSpots().get(i);
                    if (spot != null && !TextUtils.isEmpty(spot.getSpotImage())) {
                        CommonUtil.makeKJBitmap(activity).display(defaultViewHolder.mIvContent1, spot.getSpotImage(), loadingBitmap);
                        break;
                    } else {
                        defaultViewHolder.mIvContent1.setImageResource(R.drawable.dayplan_image_default);
                    }
                }
            }
        } else {
            CommonUtil.makeKJBitmap(activity).display(defaultViewHolder.mIvContent1, dayPlanInfo.getImage(), loadingBitmap);
        }
        // Tapping the image opens the editor with the whole trip and this day's index, as request
        // code 2.
        defaultViewHolder.mIvContent1.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ItineraryDayPlanEditActivity.class);
            intent.putExtra("TRIP", mTrip);
            intent.putExtra("DAY_PLAN_POS", position - getHeadersCount());
            activity.startActivityForResult(intent, 2);
        });
        // The title view is hidden when the day has no name, so a recycled row does not keep
        // another day's title.
        if (TextUtils.isEmpty(dayPlanInfo.getDayPlanName())) {
            defaultViewHolder.mTvDayTitle.setVisibility(View.GONE);
        } else {
            defaultViewHolder.mTvDayTitle.setVisibility(View.VISIBLE);
            defaultViewHolder.mTvDayTitle.setText(dayPlanInfo.getDayPlanName());
        }
    }

    /**
     * The header is filled entirely in its holder's constructor, so nothing is rebound here and
     * later changes to mTrip do not reach an existing header.
     */
    @Override
    public void bindHeaderViewHolder(ViewHolder holder) {

    }

    @Override
    public void bindFooterViewHolder(ViewHolder holder) {

    }

    // Removes duplicates while keeping the first occurrence order
    List<String> pastLeep1(List<String> list){
        // HashSet.add returns false for a repeat, so ["A","B","A"] yields ["A","B"]; a null list
        // throws NullPointerException.
        List<String> listNew = new ArrayList<>();
        Set set=new HashSet();
        for(String cd:list){
            if(set.add(cd)){
                listNew.add(cd);
            }
        }
        return listNew;
    }

    /**
     * Does all of its work in the constructor: background image, merged area names, trip name,
     * date label and category and season chips.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvBg;
        TextView mEtAreaName;
        TextView mEtTripName;
        TextView mEtDate;
        AutoLineLayout mLlLabel;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            AnnotateUtil.initBindView(activity, itemView);
            mIvBg=itemView.findViewById(R.id.iv_trip_bg);
            mEtAreaName =itemView.findViewById(R.id.tv_city);
            mEtTripName =itemView.findViewById(R.id.tv_trip_name);
            mEtDate =itemView.findViewById(R.id.tv_trip_day);
            mLlLabel =itemView.findViewById(R.id.ll_label_suggest);
            KJBitmap kjBitmap = CommonUtil.makeKJBitmap(activity);
            try {
                // Background priority: a local file, decoded and rotated by the degree read from
                // that file, then a remote URL, then the default drawable. Any exception is logged
                // and skipped, so the text fields below are still filled.
                if (!TextUtils.isEmpty(mTrip.getLocalImage())) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(mTrip.getLocalImage(), options);
                    int degree = CommonUtil.getImageDegree(mTrip.getLocalImage());
                    Bitmap bit = CommonUtil.rotateBitmap(bitmap, degree);
                    mIvBg.setImageBitmap(bit);
                } else if (!TextUtils.isEmpty(mTrip.getImage())) {
                    kjBitmap.display(mIvBg, mTrip.getImage(), BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image));
                } else {
                    Bitmap defaultBg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.trip_image_default);
                    // The URL here is empty, so the default bitmap passed as the placeholder is
                    // what ends up shown.
                    kjBitmap.display(mIvBg, mTrip.getImage(), defaultBg);
                }
            } catch (Exception e) {
                Logger.d(activity.getClass().getName(), "no dealt with background image error.");
                e.printStackTrace();
            }

            // Joins every day's non-null area name with commas, then splits and deduplicates. Days
            // "A", null and "B,A" give "A,B,A", then ["A","B","A"], then "A,B".
            String temAreas = "";
            List<DayPlanInfo> dayPlans = mTrip.getDayPlans();
            if (dayPlans != null) {
                for (int i = 0; i < dayPlans.size(); i++) {
                    if (dayPlans.get(i).getAreaName() == null) {
                        continue;
                    }
                    // The emptiness test also drops the comma after a leading empty name, and with
                    // no names at all the split gives [""], which joins back to "" and hides the
                    // view.
                    if (TextUtils.isEmpty(temAreas)) {
                        temAreas = temAreas + dayPlans.get(i).getAreaName();
                    } else {
                        temAreas = temAreas + "," + dayPlans.get(i).getAreaName();
                    }
                }
            }
            String areaNames = "";
            List<String> areasList = Arrays.asList(temAreas.split(","));
            List<String> areasList2 = pastLeep1(areasList);
            for (int i = 0; i < areasList2.size(); i++) {
                if (TextUtils.isEmpty(areaNames)) {
                    areaNames = areaNames + areasList2.get(i);
                } else {
                    areaNames = areaNames + "," + areasList2.get(i);
                }
            }
            // The merged names are written back into the trip, so anything reading mTrip
            // afterwards sees them.
            mTrip.setAreaName(areaNames);
            if (TextUtils.isEmpty(areaNames)) {
                mEtAreaName.setVisibility(View.GONE);
            } else {
                mEtAreaName.setVisibility(View.VISIBLE);
                mEtAreaName.setText(areaNames);
            }

            if (TextUtils.isEmpty(mTrip.getTripName())) {
                mEtTripName.setVisibility(View.GONE);
            } else {
                mEtTripName.setVisibility(View.VISIBLE);
                mEtTripName.setText(mTrip.getTripName());
            }

            // Hidden when there are no days. When the start and end are both 0, shows the day
            // count followed by a unit string, so 3 days gives "3" plus it_day. Otherwise shows
            // the formatted range.
            String date = "";
            if (mTrip.getDayPlans() != null && mTrip.getDayPlans().size() != 0) {
                long startDate = mTrip.getStartDate();
                long endDate = mTrip.getEndDate();
                mEtDate.setVisibility(View.VISIBLE);
                if (0 == startDate && 0 == endDate) {
                    int number = mTrip.getDayPlans().size();
                    date = number + activity.getString(R.string.it_day);
                    mEtDate.setText(date);
                } else {
                    date = MyNaviUtils.getFormatDate(startDate, endDate, activity);
                    mEtDate.setText(date);
                }
            } else {
                mEtDate.setVisibility(View.GONE);
            }

            // Each comma-separated code is looked up in CodeMaster, group 1 for categories and
            // group 2 for seasons, and every match becomes a chip. An exception stops adding chips
            // but keeps those already added.
            try {
                String categoryIds = mTrip.getCategoryId();
                if (!TextUtils.isEmpty(categoryIds)) {
                    String[] split2 = categoryIds.split(",");
                    Selector selector2 = new Selector("groupId", "=", 1);
                    selector2.andIn("code", split2);
                    List<CodeMaster> catList = DatabaseUtil.findAll(CodeMaster.class, selector2);
                    if (catList != null && catList.size() != 0) {
                        for (int i = 0; i < catList.size(); i++) {
                            LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.itinerary_label_view, null);
                            TextView tvCategory = view.findViewById(R.id.tv_category);
                            tvCategory.setText(catList.get(i).getCodeName());
                            // The check runs before each add and counts every child, so categories
                            // and seasons share the 10-chip limit; 8 categories and then 5 seasons
                            // add only 2 seasons.
                            if(mLlLabel.getChildCount()>=10){
                                break;
                            }
                            mLlLabel.addView(view);
                        }
                    }
                }

                String seasonIds = mTrip.getSeasonId();
                if (!TextUtils.isEmpty(seasonIds)) {
                    String[] split3 = seasonIds.split(",");
                    Selector selector3 = new Selector("groupId", "=", 2);
                    selector3.andIn("code", split3);
                    List<CodeMaster> seaList = DatabaseUtil.findAll(CodeMaster.class, selector3);
                    if (seaList != null && seaList.size() != 0) {
                        for (int i = 0; i < seaList.size(); i++) {
                            LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.itinerary_label_view, null);
                            TextView tvCategory = view.findViewById(R.id.tv_category);
                            tvCategory.setText(seaList.get(i).getCodeName());
                            if(mLlLabel.getChildCount()>=10){
                                break;
                            }
                            mLlLabel.addView(view);
                        }
                    }
                }
                // Limits how many lines the chip layout may use.
                mLlLabel.setMaxLine(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the views of one day row; onClick passes the current adapter position to the listener
     * and does nothing if none is set.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvDay;
        private TextView mTvDate;
        private ImageView mIvIcon3;
        private TextView mTvDayTitle;
        private TextView mTvDistance;
        private ImageView mIvContent1;
        private FrameLayout mFlContent1What;
        private FrameLayout mFlContent1;
        private Button mBtnAddDayPlan;
        OnItemClickListener mOnItemClickListener;


        public DefaultViewHolder(View itemView) {
            super(itemView);
            AnnotateUtil.initBindView(activity, itemView);
            mTvDay =itemView.findViewById(R.id.tv_day);
            mTvDate =itemView.findViewById(R.id.tv_date);
            mIvIcon3 =itemView.findViewById(R.id.iv_icon_3);
            mTvDayTitle =itemView.findViewById(R.id.tv_day_title);
            mTvDistance =itemView.findViewById(R.id.tv_destination);
            mIvContent1 =itemView.findViewById(R.id.iv_content_1);
            mFlContent1What =itemView.findViewById(R.id.fl_content_1_what);
            mFlContent1 =itemView.findViewById(R.id.fl_content_1);
            mBtnAddDayPlan =itemView.findViewById(R.id.btn_what);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Carries no views of its own, and its bind method is empty.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the same object this adapter writes plan dates, area names and day plans into.
     */
    public Trip getTrip() {
        return mTrip;
    }

    /**
     * Replaces only the trip; rows still come from mDatas until itemNotifyDataSetChanged copies
     * new days in, and an existing header keeps the old trip's content.
     */
    public void setTrip(Trip mTrip) {
        this.mTrip = mTrip;
    }

    /**
     * The new days are copied into the list held since the constructor, which bind and the
     * wrapper read. Passing that same list object keeps its contents.
     */
    public void itemNotifyDataSetChanged(List<DayPlanInfo> dayPlans){
        // Clearing the same object before addAll would leave nothing to copy, which is why
        // identity is checked. A null argument empties all days.
        if(mDatas!=null && mDatas!=dayPlans){
            mDatas.clear();
            if(dayPlans!=null){
                mDatas.addAll(dayPlans);
            }
        }
        // The trip is pointed back at the shared list; it takes dayPlans itself only when mDatas
        // is null, which happens when the trip had no day list at construction.
        mTrip.setDayPlans(mDatas != null ? mDatas : dayPlans);
        // Redraws everything, but the header stays as built because its bind method does nothing.
        notifyDataSetChanged();
    }
}
