/*
 * Shows day-plan cards in a RecyclerView behind a header and footer wrapper, with the type value
 * choosing the behaviour. Binding subtracts the header count to find the plan, sets its place,
 * name, a fixed one-day label and image, and picks a tag text by cycling on the position. Type 1
 * hides the tag and the "more" button and opens the trip plan screen. Type 9 alternates two tags,
 * hides "more" and opens the plan viewer with request code 1. Any other type cycles three tags,
 * keeps "more" for opening a search and opens the viewer with request code 3.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryDayPlanViewActivity;
import com.raltavan.activity.ItinerarySearchActivity;
import com.raltavan.activity.ItineraryTripPlanActivity;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.utils.CommonUtil;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class SuggestDayPlanAdapter extends HeaderAndFooterWrapper {
    /**
     * Both values are checked against the type field in the holder constructor, in setData and in
     * bindDefaultViewHolder.
     */
    private static final int TOP_DAYPLAN_TYPE = 9;
    private static final int MYITINERARY_TYPE = 1;

    private List<DayPlanInfo> itemBeans;
    private int type;
    private Activity activity;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;

    /**
     * The type defaults to 0, which takes the general path in every check.
     */
    public SuggestDayPlanAdapter(Activity activity, List itemBeans) {
        // The same list is passed to the wrapper and kept here for binding.
        super(itemBeans);
        this.itemBeans = itemBeans;
        this.type = 0;
        this.activity = activity;
        this.kjb = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.loading_image);
    }

    public SuggestDayPlanAdapter(Activity activity, List itemBeans, int type) {
        super(itemBeans);
        this.itemBeans = itemBeans;
        this.type = type;
        this.activity = activity;
        this.kjb = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.loading_image);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FoogerViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new DefaultViewHolder(view);
    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
        // Adapter positions include headers, so the header count is subtracted to reach the plan;
        // with one header, position 1 is plan 0.
        defaultViewHolder.setData(itemBeans.get(position - getHeadersCount()));
        if (type == TOP_DAYPLAN_TYPE) {
            // The tag alternates on the raw position: with one header and five plans, position 1
            // gives 1 % 5 % 2 = 1 (season tag) and position 2 gives 0 (new tag).
            switch (position % itemBeans.size() % 2) {
                case 0:
                    defaultViewHolder.mTvTag.setText(activity.getString(R.string.it_suggest_new));
                    defaultViewHolder.mTvTag.setTextColor(Color.BLACK);
                    break;
                case 1:
                    defaultViewHolder.mTvTag.setText(
                            activity.getString(R.string.it_suggest_season));
                    defaultViewHolder.mTvTag.setTextColor(Color.BLACK);
                    break;
            }
        } else {
            // Three-way cycle on the raw position: with one header and five plans, positions 1, 2
            // and 3 give 1, 2 and 0, so new, season, then the second suggestion text.
            switch (position % itemBeans.size() % 3) {
                case 0:
                    defaultViewHolder.mTvTag.setText(activity.getString(R.string.it_suggest2));
                    break;
                case 1:
                    defaultViewHolder.mTvTag.setText(activity.getString(R.string.it_suggest_new));
                    break;
                case 2:
                    defaultViewHolder.mTvTag.setText(
                            activity.getString(R.string.it_suggest_season));
                    break;
            }
        }
        // The listener captures the position from this bind; the trip type cycles from 1 to 3 on
        // the plan index, not on the raw position.
        defaultViewHolder.mRlMore.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ItinerarySearchActivity.class);
            // For example, with one header, position 3 is plan 2, so tripType is 2 % 3 + 1 = 3 and
            // the season list flag is added.
            int tripType = (position - getHeadersCount()) % 3 + 1;
            intent.putExtra("TRIP_TYPE", tripType);
            intent.putExtra("SEARCH_TYPE", ItinerarySearchActivity.SearchType.DAY_PLAY.text);
            intent.putExtra("SEARCH_FROM_FAG", SuggestDayPlanAdapter.class.getSimpleName());
            // Exactly one list flag is set for each trip type; the other keys stay absent.
            switch (tripType) {
                case 1:
                    intent.putExtra("/DayPlanTripItinerary/RecommendList/", true);
                    break;
                case 2:
                    intent.putExtra("/DayPlanTripItinerary/LatestList/", true);
                    break;
                case 3:
                    intent.putExtra("/DayPlanTripItinerary/SeasonList/", true);
                    break;
            }
            activity.startActivityForResult(intent, 1);
        });
    }

    /**
     * Holder for one plan card; views are looked up once and the type hides controls at
     * construction, so the type must be set before any holder is created.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        LinearLayout mLlView;
        TextView mTvLocation;
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvTag;
        RelativeLayout mRlMore;
        FrameLayout mRlView;
        ImageView mIvBackgrond;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            mLlView = itemView.findViewById(R.id.itinerary_item_view);
            mTvLocation = itemView.findViewById(R.id.itinerary_item_location);
            mTvContent = itemView.findViewById(R.id.itinerary_item_content);
            mTvTime = itemView.findViewById(R.id.itinerary_item_time);
            mTvTag = itemView.findViewById(R.id.itinerary_item_tag);
            mRlMore = itemView.findViewById(R.id.itinerary_more);
            mIvBackgrond = itemView.findViewById(R.id.item_image);
            // Type 1 hides both the tag and the "more" button; type 9 hides only the button.
            if (type == MYITINERARY_TYPE) {
                mTvTag.setVisibility(View.GONE);
                mRlMore.setVisibility(View.GONE);
            }
            if (type == TOP_DAYPLAN_TYPE) {
                mRlMore.setVisibility(View.GONE);
            }
        }

        public void setOnItemClickListener(
                OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * Only the image gets a click listener, and each branch captures this plan and passes it
         * as an extra.
         */
        public void setData(final DayPlanInfo info) {
            if (type == MYITINERARY_TYPE) {
                mIvBackgrond.setOnClickListener(v -> {
                    // Type 1 opens the trip plan screen with the plan under "TRIP" and asks for no
                    // result.
                    Intent intent = new Intent(activity, ItineraryTripPlanActivity.class);
                    intent.putExtra("TRIP", info);
                    activity.startActivity(intent);
                });

            } else if (type == TOP_DAYPLAN_TYPE) {
                mIvBackgrond.setOnClickListener(v -> {
                    Intent intent = new Intent(activity,
                            ItineraryDayPlanViewActivity.class);
                    intent.putExtra("DAY_PLAN", info);
                    intent.putExtra("ALONE_DAY_PLAN", true);
                    intent.putExtra("/DayPlanTripItinerary/Suggest/", true);
                    // Type 9 and the general path differ only in the request code passed for the
                    // result: 1 here and 3 below.
                    activity.startActivityForResult(intent, 1);
                });
            } else {
                mIvBackgrond.setOnClickListener(v -> {
                    Intent intent = new Intent(activity,
                            ItineraryDayPlanViewActivity.class);
                    intent.putExtra("DAY_PLAN", info);
                    intent.putExtra("ALONE_DAY_PLAN", true);
                    intent.putExtra("/DayPlanTripItinerary/Suggest/", true);
                    activity.startActivityForResult(intent, 3);
                });
            }
            mTvLocation.setText(info.getAreaName());
            mTvContent.setText(info.getDayPlanName());
            // The duration label is always one day followed by the day string.
            mTvTime.setText("1" + activity.getString(R.string.it_day));
            String image = info.getImage();
            // A null or empty image URL shows the default day plan drawable instead.
            if (image != null && image.length() != 0) {
                kjb.display(mIvBackgrond, image, loadingBitmap);
            } else {
                mIvBackgrond.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.dayplan_image_default));
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter position to the listener when one was set.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Header and footer views need no binding.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder) {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FoogerViewHolder extends RecyclerView.ViewHolder {
        public FoogerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
