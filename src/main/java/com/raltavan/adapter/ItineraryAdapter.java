/*
 * Shows each ItineraryModel as a card with its trip name above its area name. The card is built in
 * code rather than from a layout: a vertical LinearLayout holding two TextViews. A null list shows
 * no cards.
 */
package com.raltavan.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.api.model.ItineraryModel;

import java.util.List;

/**
 * The suggested trip plans: each card shows the plan's name and its areas.
 */
public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.ViewHolder> {

    private final List<ItineraryModel> itineraryModels;

    public ItineraryAdapter(List<ItineraryModel> itineraryModels) {
        this.itineraryModels = itineraryModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so this is 16 px on every side whatever the screen density.
        layout.setPadding(16, 16, 16, 16);
        // RecyclerView.LayoutParams make the card fill the list's width and wrap its content's
        // height.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItineraryModel model = itineraryModels.get(position);
        holder.tripName.setText(model.getTripName());
        holder.areaName.setText(model.getAreaName());
    }

    @Override
    public int getItemCount() {
        return itineraryModels == null ? 0 : itineraryModels.size();
    }

    /**
     * Creates both TextViews once per card and adds the trip name first, so it sits above the area
     * name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tripName;
        final TextView areaName;

        ViewHolder(LinearLayout layout) {
            super(layout);
            tripName = new TextView(layout.getContext());
            areaName = new TextView(layout.getContext());
            layout.addView(tripName);
            layout.addView(areaName);
        }
    }
}
