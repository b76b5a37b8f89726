/*
 * Binds Trip records into a RecyclerView in one of three card layouts, chosen once by the type
 * passed to the constructor, with an optional header and footer view. getItemCount reports a fixed
 * 200 rows in the suggest mode and in the "my trip" mode with more than one trip. Each row folds
 * its index with realPosition % list.size(), so the trips repeat in a cycle; the top-trip mode
 * reports exactly list.size() rows. getItemViewType, onCreateViewHolder and the ViewHolder
 * constructor all compare against mHeaderView and mFooterView, and header and footer rows reuse
 * those exact View objects. Tapping a card's image opens ItineraryTripPlanViewActivity for that
 * trip through the fragment.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryTripPlanViewActivity;
import com.raltavan.api.model.Trip;
import com.raltavan.fragment.RaltavanBaseFragment;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.imageView.RoundImageView;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class SuggestItineraryPhotoPagerAdapter extends RecyclerView.Adapter<SuggestItineraryPhotoPagerAdapter.ViewHolder> {

    /**
     * Used for inflating nothing but for intents, resources and strings, and read by the inner
     * ViewHolder when it sets its default tag text.
     */
    private Activity context;

    /**
     * Image loader built from the context; it fetches each trip's image and icon URLs into the
     * row's views with loadingBitmap as the placeholder argument.
     */
    private KJBitmap kjb;

    /**
     * Decoded once per adapter in the constructor and shared by every row, instead of being
     * decoded on each bind.
     */
    private Bitmap loadingBitmap;

    /**
     * Click intents are started through this fragment with request code 1, so the result goes back
     * to it; it also supplies the day-count string in the dayNum branch.
     */
    private RaltavanBaseFragment fragment;

    /**
     * Held as passed in and read on every bind and click, so later changes to the list show up on
     * the next bind; every access goes through index % list.size().
     */
    private List<Trip> list;

    /**
     * Layout mode, one of TYPE_SUGGEST_TRIP, TYPE_EX_MYTRIP or TYPE_TOP_TRIP; it stays 0 (suggest)
     * when the three-argument constructor is used and is never changed afterwards.
     */
    private int type;

    /**
     * When non-null, row 0 shows this view and every data row's trip index is one less than its
     * row (see getRealPosition).
     */
    private View mHeaderView;

    private View mFooterView;

    public int tripType = 0;

    /**
     * Values for the type field; they reuse the same numbers as the row view types below (0 and
     * 2), so the two sets must not be compared with each other.
     */
    public static final int TYPE_SUGGEST_TRIP = 0;
    public static final int TYPE_TOP_TRIP = 2;
    public static final int TYPE_EX_MYTRIP = 1;

    /**
     * Row view types returned by getItemViewType and received by onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_FOOTER = 2;//底部

    /**
     * Without a header, every row is TYPE_NORMAL, even if a footer was set. With a header, row 0
     * is the header and, if a footer was set, the last row is the footer.
     */
    public int getItemViewType(int position) {
        if (mHeaderView == null)
            return TYPE_NORMAL;
        if (position == 0)
            return TYPE_HEADER;
        // getItemCount does not count the footer, so in the 200-row modes the footer replaces row
        // 199, and in top-trip mode it replaces row list.size() - 1.
        if (mFooterView != null && position == getItemCount() - 1)
            return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    /**
     * Announces the insertion at list.size(), not at the last row where getItemViewType places
     * the footer.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(list.size());
    }

    /**
     * getItemCount does not grow with the header, so the total stays the same and each existing
     * data row's trip index drops by one from here on.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Leaves type at its default 0, so rows use the suggest layout and binding.
     */
    public SuggestItineraryPhotoPagerAdapter(Activity context, RaltavanBaseFragment fragment, List<Trip> list) {
        this.list = list;
        this.context = context;
        this.fragment = fragment;
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.loading_image);
    }

    /**
     * Same setup as the other constructor, but with an explicit layout mode.
     */
    public SuggestItineraryPhotoPagerAdapter(Activity context, RaltavanBaseFragment fragment, List<Trip> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.fragment = fragment;
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.loading_image);
    }


    @Override
    public SuggestItineraryPhotoPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows get the single View set earlier; their ViewHolder has null child
        // fields.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new ViewHolder(mHeaderView);
        if (mFooterView != null && viewType == TYPE_FOOTER)
            return new ViewHolder(mFooterView);

        // The layout follows the adapter's type, not viewType, so all normal rows share one
        // layout.
        View view = null;
        if (type == TYPE_EX_MYTRIP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itinerary_sample_item, parent, false);
        } else if (type == TYPE_SUGGEST_TRIP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itinerary_suggest_item, parent, false);
        } else if (type == TYPE_TOP_TRIP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_trip_item, parent, false);
        }
        return new ViewHolder(view);
    }

    // Position within the data list, skipping the header row if there is one.
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Reads the holder's layout position rather than the bind position argument; for example,
        // with a header set, a holder at row 4 maps to trip index 3.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty list returns before any % list.size(), which would otherwise throw
        // ArithmeticException for division by zero; the row keeps its inflated default content.
        if (list.size() == 0) {
            return;
        }
        // Captured once here, so the click listener below opens the trip that was bound at this
        // moment, even after the holder is recycled and rebound.
        final int realPosition = getRealPosition(holder);
        switch (type) {
            case TYPE_EX_MYTRIP:
                // Setting a new listener replaces the one left from an earlier bind of this
                // recycled holder.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ItineraryTripPlanViewActivity.class);
                        // The trip goes under "TRIP", and the boolean under the path-like key
                        // marks which screen opened the plan view.
                        intent.putExtra("TRIP", list.get(realPosition % list.size()));
                        intent.putExtra("/TripItinerary/MyItinerary/", true);
                        fragment.startActivityForResult(intent, 1);
                    }
                });

                // A null or empty URL skips loading and shows the local sample drawable instead.
                String imageUrl = list.get(realPosition % list.size()).getImage();
                if (imageUrl != null && imageUrl.length() != 0) {
                    kjb.display(holder.imageView, imageUrl, loadingBitmap);
                } else {
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.trip_image_sample));
                }
                holder.mTvLocation.setText(list.get(realPosition % list.size()).getAreaName());
                holder.mTvContent.setText(list.get(realPosition % list.size()).getTripName());

                // Both dates nonzero shows the range formatted by MyNaviUtils; if either is 0, the
                // time view is hidden.
                if (0 != list.get(realPosition % list.size()).getStartDate() &&
                        0 != list.get(realPosition % list.size()).getEndDate()) {
                    holder.mTvTime.setVisibility(View.VISIBLE);
                    long startDate = list.get(realPosition % list.size()).getStartDate();
                    long endDate = list.get(realPosition % list.size()).getEndDate();
                    if (0 == startDate && 0 == endDate) {
                        int dayv = list.get(realPosition % list.size()).getDayPlans().size();
                        holder.mTvTime.setText(dayv + context.getString(R.string.it_day));
                    } else {
                        String date = MyNaviUtils.getFormatDate(startDate, endDate, context);
                        holder.mTvTime.setText(date);
                    }
                } else {
                    holder.mTvTime.setVisibility(View.GONE);
                }

                // Runs after the date block and can override it: a startDate of 0 with a non-empty
                // dayNum such as "3" shows "3" followed by the it_day string, making the view
                // visible again.
                if (0 == list.get(realPosition % list.size()).getStartDate() &&
                        !list.get(realPosition % list.size()).getDayNum().equals("")) {
                    holder.mTvTime.setVisibility(View.VISIBLE);
                    holder.mTvTime.setText(list.get(realPosition % list.size()).getDayNum()
                            + fragment.getResources().getString(R.string.it_day));
                }
                break;
            case TYPE_SUGGEST_TRIP: {
                // Only this mode skips header and footer rows, whose holders have no child views
                // to fill.
                if (getItemViewType(position) == TYPE_HEADER) {
                    return;
                } else if (getItemViewType(position) == TYPE_FOOTER) {
                    return;
                } else {
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ItineraryTripPlanViewActivity.class);
                            intent.putExtra("TRIP", list.get(realPosition % list.size()));
                            intent.putExtra("/TripItinerary/Suggest/", true);
                            fragment.startActivityForResult(intent, 1);
                        }
                    });

                    // getRealPosition(holder) gives the same value as realPosition here, so image,
                    // icon and text all come from the same trip.
                    String imageUrlSuggest = list.get(getRealPosition(holder) % list.size()).getImage();
                    if (imageUrlSuggest != null && imageUrlSuggest.length() != 0) {
                        kjb.display(holder.imageView, imageUrlSuggest, loadingBitmap);
                    } else {
                        holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.trip_image_default));
                    }
                    // The icon goes into the round avatar, with ic_avatar as the fallback when no
                    // URL is set.
                    String iconUrl = list.get(getRealPosition(holder) % list.size()).getIconUrl();
                    if (iconUrl != null && iconUrl.length() != 0) {
                        kjb.display(holder.roundImageView, iconUrl, loadingBitmap);
                    } else {
                        holder.roundImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_avatar));
                    }
                    // The trip's own flag text is overwritten a few lines below by the rotating
                    // tag switch.
                    holder.mTvTag.setText(list.get(getRealPosition(holder) % list.size()).getTripFlag());
                    holder.mTvLocation.setText(list.get(getRealPosition(holder) % list.size()).getAreaName());
                    holder.mTvContent.setText(list.get(getRealPosition(holder) % list.size()).getTripName());

                    if (0 != list.get(realPosition % list.size()).getStartDate() &&
                            0 != list.get(realPosition % list.size()).getEndDate()) {
                        holder.mTvTime.setVisibility(View.VISIBLE);
                        long startDate = list.get(realPosition % list.size()).getStartDate();
                        long endDate = list.get(realPosition % list.size()).getEndDate();
                        if (0 == startDate && 0 == endDate) {
                            int dayv = list.get(realPosition % list.size()).getDayPlans().size();
                            holder.mTvTime.setText(dayv + context.getString(R.string.it_day));
                        } else {
                            String date = MyNaviUtils.getFormatDate(startDate, endDate, context);
                            holder.mTvTime.setText(date);
                        }
                    } else {
                        holder.mTvTime.setVisibility(View.GONE);
                    }

                    if (0 == list.get(realPosition % list.size()).getStartDate() &&
                            !list.get(realPosition % list.size()).getDayNum().equals("")) {
                        holder.mTvTime.setVisibility(View.VISIBLE);
                        holder.mTvTime.setText(list.get(realPosition % list.size()).getDayNum()
                                + fragment.getResources().getString(R.string.it_day));
                    }
                    // The tag cycles by trip index; for example, with 5 trips and realPosition 7,
                    // 7 % 5 = 2, then 2 % 3 = 2, so the row shows it_suggest_season.
                    switch (realPosition % list.size() % 3) {
                        case 0: {
                            holder.mTvTag.setText(context.getString(R.string.it_suggest_text));
                            break;
                        }
                        case 1: {
                            holder.mTvTag.setText(context.getString(R.string.it_suggest_new));
                            break;
                        }
                        case 2: {
                            holder.mTvTag.setText(context.getString(R.string.it_suggest_season));
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            }
            // Binds the same fields as the suggest mode, but hides the avatar and alternates the
            // tag between two strings.
            case TYPE_TOP_TRIP: {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ItineraryTripPlanViewActivity.class);
                        intent.putExtra("TRIP", list.get(realPosition % list.size()));
                        intent.putExtra("/TripItinerary/Suggest/", true);
                        fragment.startActivityForResult(intent, 1);
                    }
                });
                String imageUrlSuggest = list.get(getRealPosition(holder) % list.size()).getImage();
                if (imageUrlSuggest != null && imageUrlSuggest.length() != 0) {
                    kjb.display(holder.imageView, imageUrlSuggest, loadingBitmap);
                } else {
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.trip_image_default));
                }
                String iconUrl = list.get(getRealPosition(holder) % list.size()).getIconUrl();
                if (iconUrl != null && iconUrl.length() != 0) {
                    kjb.display(holder.roundImageView, iconUrl, loadingBitmap);
                } else {
                    holder.roundImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_avatar));
                }
                holder.mTvTag.setText(list.get(getRealPosition(holder) % list.size()).getTripFlag());
                holder.mTvLocation.setText(list.get(getRealPosition(holder) % list.size()).getAreaName());
                holder.mTvContent.setText(list.get(getRealPosition(holder) % list.size()).getTripName());

                if (0 != list.get(realPosition % list.size()).getStartDate() &&
                        0 != list.get(realPosition % list.size()).getEndDate()) {
                    holder.mTvTime.setVisibility(View.VISIBLE);
                    long startDate = list.get(realPosition % list.size()).getStartDate();
                    long endDate = list.get(realPosition % list.size()).getEndDate();
                    if (0 == startDate && 0 == endDate) {
                        int dayv = list.get(realPosition % list.size()).getDayPlans().size();
                        holder.mTvTime.setText(dayv + context.getString(R.string.it_day));
                    } else {
                        String date = MyNaviUtils.getFormatDate(startDate, endDate, context);
                        holder.mTvTime.setText(date);
                    }
                } else {
                    holder.mTvTime.setVisibility(View.GONE);
                }

                if (0 == list.get(realPosition % list.size()).getStartDate() &&
                        !list.get(realPosition % list.size()).getDayNum().equals("")) {
                    holder.mTvTime.setVisibility(View.VISIBLE);
                    holder.mTvTime.setText(list.get(realPosition % list.size()).getDayNum()
                            + fragment.getResources().getString(R.string.it_day));
                }
                // Hidden after the icon load above, so the avatar never shows in this mode even
                // though the load still runs.
                holder.roundImageView.setVisibility(View.GONE);
                // Even trip indexes get it_suggest_new and odd ones get it_suggest_season; for
                // example, realPosition 3 with 10 trips gives 3 % 10 % 2 = 1, so the row shows
                // season.
                switch (realPosition % list.size() % 2) {
                    case 0: {
                        holder.mTvTag.setText(context.getString(R.string.it_suggest_new));
                        break;
                    }
                    case 1: {
                        holder.mTvTag.setText(context.getString(R.string.it_suggest_season));
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {

        // "My trip" mode with at most one trip gives 1 row (left unbound when the list is empty);
        // with more trips it falls through to 200. Top-trip mode gives exactly list.size().
        // Suggest mode gives 200, so 3 trips fill rows 0..199 as 0,1,2,0,1,2 and so on. Header and
        // footer are never added to the count.
        if (type == TYPE_EX_MYTRIP) {
            if (1 >= list.size()) {
                return 1;
            }
            if (type == SuggestItineraryPhotoPagerAdapter.TYPE_SUGGEST_TRIP) {
                return Integer.MAX_VALUE;
            }
        } else if (type == TYPE_TOP_TRIP) {
            return list.size();
        }
        return 200;
    }

    /**
     * An inner class, so it reads the adapter's mHeaderView, mFooterView, context and type at the
     * moment it is constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        TextView mTvLocation;
        TextView mTvContent;
        TextView mTvTime;
        TextView mTvTag;
        RelativeLayout mRlMore;
        RoundImageView roundImageView;
        ImageView mIvBackgrond;
        FrameLayout mRlView;

        public ViewHolder(View view) {
            super(view);
            // For the header and footer views no lookups run, and every field stays null.
            if (view != mHeaderView && view != mFooterView) {
                imageView = (ImageView) view.findViewById(R.id.item_image);
                mTvLocation = (TextView) view.findViewById(R.id.itinerary_item_location);
                mTvContent = (TextView) view.findViewById(R.id.itinerary_item_content);
                mTvTime = (TextView) view.findViewById(R.id.itinerary_item_time);
                mTvTag = (TextView) view.findViewById(R.id.itinerary_item_tag);
                // Placeholder tag text; the suggest and top-trip binds overwrite it, but the "my
                // trip" bind never sets the tag, so it stays.
                mTvTag.setText(context.getString(R.string.it_sample));
                // The "my trip" layout skips these lookups, leaving mRlMore and roundImageView
                // null; its bind never touches them.
                if (TYPE_EX_MYTRIP != type) {
                    mRlMore = (RelativeLayout) view.findViewById(R.id.itinerary_more);
                    roundImageView = (RoundImageView) view.findViewById(R.id.avatarView);
                }
                // Looks up the same id as imageView, so both fields point to one view.
                mIvBackgrond = (ImageView)view.findViewById(R.id.item_image);
            }
        }
    }
}
