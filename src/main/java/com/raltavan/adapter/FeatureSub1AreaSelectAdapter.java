/*
 * Shows the name of each FeatureAreaModel in a grid cell and passes the tapped model to
 * OnSelectedListener. The list and listener are fixed at construction. The adapter keeps the
 * caller's list, so changes the caller makes to it appear after a data-change notification.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.FeatureAreaModel;

import java.util.List;

/**
 * The grid of recently chosen feature areas; a tap reports the area.
 */
public class FeatureSub1AreaSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<FeatureAreaModel> featureAreaModels;
    private final OnSelectedListener onSelectedListener;

    public FeatureSub1AreaSelectAdapter(Context context, List<FeatureAreaModel> featureAreaModels,
                                        OnSelectedListener onSelectedListener) {
        this.context = context;
        this.featureAreaModels = featureAreaModels;
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return featureAreaModels == null ? 0 : featureAreaModels.size();
    }

    @Override
    public Object getItem(int position) {
        return featureAreaModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an area if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is reused as is; a new cell is inflated only when none is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_feature_area_select, null);
        }
        final FeatureAreaModel model = featureAreaModels.get(position);
        ((TextView) convertView.findViewById(R.id.areaNameTextView)).setText(model.getFeatureAreaName());
        // The click listener is replaced on every bind, so a recycled cell reports the model of
        // its current position, not the one it first showed.
        convertView.setOnClickListener(v -> {
            // With no listener a tap does nothing.
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(model);
            }
        });
        return convertView;
    }

    /**
     * Receives the area model of the tapped cell.
     */
    public interface OnSelectedListener {

        void onSelected(FeatureAreaModel model);
    }
}
