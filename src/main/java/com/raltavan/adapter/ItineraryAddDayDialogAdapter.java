/*
 * Shows a list of trips under a single header row in a dialog and reports the user's choice
 * through ItineraryAddDayDialogAdapterListener. The header and each trip row share
 * DefaultViewHolder and differ only in text, color and the value sent on click: the header sends
 * null, while a row sends its own Trip. The listener is read at click time, so a listener set
 * later with setListener takes effect at once, and clicks made before any listener is set are
 * ignored.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.model.Trip;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.AnnotateUtil;

public class ItineraryAddDayDialogAdapter extends HeaderAndFooterWrapper {

    List<Trip> mTrips;

    Context context;
    ItineraryAddDayDialogAdapterListener listener;

    public ItineraryAddDayDialogAdapter(Context context, List<Trip> trips) {
        // The list is cast to ArrayList for the superclass, so callers must pass an ArrayList or
        // construction throws ClassCastException.
        super((ArrayList<Trip>) trips);
        this.context = context;
        this.mTrips = trips;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new DefaultViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new DefaultViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
        defaultViewHolder.mTvItem.setText(R.string.it_dlg_from_new);
        defaultViewHolder.mTvItem.setTextColor(context.getResources().getColor(R.color.v4_red));
        // Passing null lets the listener tell the header apart from a trip row.
        defaultViewHolder.mTvItem.setOnClickListener((e)->{
            if (listener != null) {
                listener.addToMyTrip(null);
            }
        });
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Adapter positions count the headers first; with one header, position 1 maps to mTrips
        // index 0.
        final int dataPosition = position - getHeadersCount();
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
        defaultViewHolder.mTvItem.setTextColor(context.getResources().getColor(android.R.color.black));
        defaultViewHolder.mTvItem.setText(mTrips.get(dataPosition).getTripName());
        // dataPosition is captured on each bind, so a recycled holder gets a new listener that
        // points at the trip it now shows.
        defaultViewHolder.mTvItem.setOnClickListener((e)->{
            if (listener != null) {
                listener.addToMyTrip(mTrips.get(dataPosition));
            }
        });
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvItem;

        public DefaultViewHolder(View view) {
            super(view);
            AnnotateUtil.initBindView(context, view);
            mTvItem = (TextView) view.findViewById(R.id.tv_item);
        }
    }

    public void setListener(ItineraryAddDayDialogAdapterListener listener) {
        this.listener = listener;
    }


    public interface ItineraryAddDayDialogAdapterListener {
        void addToMyTrip(Trip trip);
    }
}
