/*
 * Binds a list of Trip items into RecyclerView rows, with the header and footer plumbing inherited
 * from HeaderAndFooterWrapper calling the create and bind hooks here. Each row shows the trip's
 * area, its name, a date or day-count line, an uploaded tag and a background image taken from a
 * local file or a URL. Tapping the image opens ItineraryTripPlanActivity for that trip through the
 * owning fragment, so the fragment receives the result under request code 1. The header and footer
 * hooks return null or do nothing, so only trip rows are built here.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryTripPlanActivity;
import com.raltavan.api.model.Trip;
import com.raltavan.fragment.RaltavanBaseFragment;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class ItineraryFragmentTabMyTripsAdapter extends HeaderAndFooterWrapper {
    private RaltavanBaseFragment fragment;
    /**
     * Trips backing the rows; the same list is handed to the superclass, while setItemBeans swaps
     * only this field.
     */
    private List<Trip> itemBeans;
    private Activity activity;
    private int type;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;
    private static final int MYITINERARY_TYPE = 0x01;

    /**
     * itemBeans must be a List of Trip, since the raw type is stored unchecked; the fragment
     * supplies the context and resources for the KJBitmap loader and the loading placeholder.
     */
    public ItineraryFragmentTabMyTripsAdapter(RaltavanBaseFragment fragment,List itemBeans, Activity activity) {
        super(itemBeans);
        this.itemBeans = itemBeans;
        this.activity = activity;
        type = 0;
        kjb = CommonUtil.makeKJBitmap(fragment.getContext());
        loadingBitmap = BitmapFactory.decodeResource(fragment.getResources(),R.drawable.loading_image);
        this.fragment = fragment;
    }

    /**
     * Holds the views of one trip row and reaches the enclosing adapter's fragment and activity,
     * so it can only be created through an adapter instance.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameLayout mRlView;
        ImageView mIvBackgrond;
        TextView mTvLocation;
        TextView mTvContent;
        TextView mTvTime;
        RelativeLayout mRlTag;
        TextView mTvTag;
        RelativeLayout mRlMore;
        LinearLayout mLlView;

        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            mLlView = (LinearLayout) itemView.findViewById(R.id.itinerary_item_view);
            mRlTag = (RelativeLayout) itemView.findViewById(R.id.itinerary_tag);
            mTvLocation = (TextView) itemView.findViewById(R.id.itinerary_item_location);
            mTvContent = (TextView) itemView.findViewById(R.id.itinerary_item_content);
            mTvTime = (TextView) itemView.findViewById(R.id.itinerary_item_time);
            mTvTag = (TextView) itemView.findViewById(R.id.itinerary_item_tag);
            mRlMore = (RelativeLayout) itemView.findViewById(R.id.itinerary_more);
            mIvBackgrond = (ImageView) itemView.findViewById(R.id.item_image);

            //去掉标签, 去掉右边三个点
            mTvTag.setVisibility(View.GONE);
            mRlMore.setVisibility(View.GONE);

            // Fixes every row's height to 170dp, converted to pixels for the device density,
            // whatever height the layout file gives.
            ViewGroup.LayoutParams params = mLlView.getLayoutParams();
            params.height = DensityUtil.dp2px(fragment.getContext(),170);
            mLlView.setLayoutParams(params);

        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current position in this adapter, not the one it had when bound,
            // to the listener if one was set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Binds a trip to this row without the MY_TRIP extra that bindDefaultViewHolder adds; the
         * area and trip names must be non-null because each is compared with the empty string
         * before use.
         */
        public void setData(Trip trip){

            mIvBackgrond.setOnClickListener((view) -> {
                Intent intent = new Intent(fragment.getContext(), ItineraryTripPlanActivity.class);
                intent.putExtra("TRIP", trip);
                fragment.startActivityForResult(intent, 1);
            });

            if(trip.getAreaName().equals("")){
                mTvLocation.setVisibility(View.GONE);
            }

            if(trip.getTripName().equals("")){
                mTvContent.setVisibility(View.GONE);
            }

            mTvLocation.setText(trip.getAreaName());
            mTvContent.setText(trip.getTripName());

            final String imagePath = trip.getImage();

            // The image source is picked in order: a local file path, then a remote URL shown with
            // the loading bitmap as placeholder, then the default trip background.
            KJBitmap kjb = CommonUtil.makeKJBitmap(activity);
            Bitmap defaultBg = BitmapFactory.decodeResource(activity.getResources(),R.drawable.trip_image_default);
            try {
                if (!TextUtils.isEmpty(trip.getLocalImage())){
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The file is decoded at full size with default options, then rotated by the
                    // angle read from the same path so it displays upright.
                    Bitmap yourSelectedImage = BitmapFactory.decodeFile(trip.getLocalImage(),opts);
                    //read orient angle of bitmap.
                    int degree = CommonUtil.getImageDegree(trip.getLocalImage());
                    Bitmap rotatedBMP = CommonUtil.rotateBitmap(yourSelectedImage, degree);
                    mIvBackgrond.setImageBitmap(rotatedBMP);

                } else if(!TextUtils.isEmpty(trip.getImage())){
                    kjb.display(mIvBackgrond, trip.getImage(), BitmapFactory.decodeResource(activity.getResources(),R.drawable.loading_image));
                } else {
                    kjb.display(mIvBackgrond, trip.getImage(), defaultBg);
                }
            }catch (Exception e){
                // Any failure while decoding or loading is logged and swallowed, so the row stays
                // bound, just without that image.
                Logger.d(activity.getClass().getName(),"no dealt with background image error.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View headerView) {
        // No header holder is built; this adapter only creates trip rows.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View headerView) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new DefaultViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position;
        // Positions past the end of the trip list bind nothing.
        if (index >= itemBeans.size()) {
            return;
        }

        Trip data = itemBeans.get(index);
        DefaultViewHolder viewHolder = (DefaultViewHolder) holder;
        // Each bind replaces the click listener, so a recycled holder opens the trip now at this
        // position, with MY_TRIP passed as true.
        viewHolder.mIvBackgrond.setOnClickListener((view) -> {
            Intent intent = new Intent(fragment.getContext(), ItineraryTripPlanActivity.class);
            intent.putExtra("TRIP", data);
            intent.putExtra("MY_TRIP",true);
            fragment.startActivityForResult(intent, 1);
        });

        viewHolder.mTvLocation.setText(data.getAreaName());
        viewHolder.mTvContent.setText(data.getTripName());
        //时间
        if(0L == data.getStartDate() || 0L == data.getEndDate()){
            // Hidden when either date is zero, otherwise the formatted range is shown; the two
            // checks below can still override this.
            viewHolder.mTvTime.setVisibility(View.GONE);
        }else{
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
            long startDate = data.getStartDate();
            long endDate = data.getEndDate();

            if(0L == startDate && 0L == endDate){
                int dayNum = data.getDayPlans().size();
                String tripName = dayNum + activity.getString(R.string.it_day);
                viewHolder.mTvTime.setText(tripName);
            } else {
                String tripName = MyNaviUtils.getFormatDate(startDate, endDate, activity);
                viewHolder.mTvTime.setText(tripName);
            }
        }

        // Overrides the check above: no day plans hides the time line even when both dates are
        // set, and with day plans the range shows unless both dates are zero.
        if(data.getDayPlans() == null || data.getDayPlans().size() == 0){
            viewHolder.mTvTime.setVisibility(View.GONE);
        }else{
            //時間
            long startDate = data.getStartDate();
            long endDate = data.getEndDate();
            if(0L == startDate && 0L == endDate){
                viewHolder.mTvTime.setVisibility(View.GONE);
            }else{
                viewHolder.mTvTime.setVisibility(View.VISIBLE);
                String tripName = MyNaviUtils.getFormatDate(startDate, endDate, activity);
                viewHolder.mTvTime.setText(tripName);
            }
        }

        // Has the last word on the time line: for example, start 0, end 0, two day plans and
        // dayNum "2" are hidden by both checks above and end up showing "2" followed by the it_day
        // string; dayNum must be non-null whenever the start date is 0.
        if(0L == data.getStartDate() && !data.getDayNum().equals("")){
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
            viewHolder.mTvTime.setText(data.getDayNum() + fragment.getResources().getString(R.string.it_day));
        }

        //タグ
        if (data.getTripId() != 0) {
            // A non-zero trip id shows the red uploaded tag, overriding the GONE set in the holder
            // constructor; both branches set visibility because holders are recycled.
            viewHolder.mTvTag.setVisibility(View.VISIBLE);
            viewHolder.mTvTag.setBackgroundResource(R.color.v4_red);
            viewHolder.mTvTag.setTextColor(Color.WHITE);
            viewHolder.mTvTag.setText(fragment.getResources().getString(R.string.it_mytrip_uploaded));
        }else{
            viewHolder.mTvTag.setVisibility(View.GONE);
        }

        // Same image order as setData: a local file rotated upright, then a remote URL with the
        // loading placeholder, then the default background, with errors logged so the bind still
        // completes.
        KJBitmap kjb = CommonUtil.makeKJBitmap(activity);
        Bitmap defaultBg = BitmapFactory.decodeResource(activity.getResources(),R.drawable.trip_image_default);
        try {
            if (!TextUtils.isEmpty(data.getLocalImage())){
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap yourSelectedImage = BitmapFactory.decodeFile(data.getLocalImage(),opts);
                //read orient angle of bitmap.
                int degree = CommonUtil.getImageDegree(data.getLocalImage());
                Bitmap rotatedBMP = CommonUtil.rotateBitmap(yourSelectedImage, degree);
                viewHolder.mIvBackgrond.setImageBitmap(rotatedBMP);

            } else if(!TextUtils.isEmpty(data.getImage())){
                kjb.display(viewHolder.mIvBackgrond, data.getImage(), BitmapFactory.decodeResource(activity.getResources(),R.drawable.loading_image));
            } else {
                kjb.display(viewHolder.mIvBackgrond, data.getImage(), defaultBg);
            }
        }catch (Exception e){
            Logger.d(activity.getClass().getName(),"no dealt with background image error.");
            e.printStackTrace();
        }
    }

    public List<Trip> getItemBeans() {
        return itemBeans;
    }

    public void setItemBeans(List<Trip> itemBeans) {
        // bindDefaultViewHolder reads from whichever list was set last.
        this.itemBeans = itemBeans;
    }
}
