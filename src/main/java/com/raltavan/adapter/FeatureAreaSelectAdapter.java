/*
 * Lists feature areas for selection and indents child areas under their parents. Each row is a
 * single text view, recycled through a ViewHolder kept in the view's tag.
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

public class FeatureAreaSelectAdapter extends BaseAdapter {
    private Context context;
    private List<FeatureAreaModel> featureAreaModels;

    public FeatureAreaSelectAdapter(Context context, List<FeatureAreaModel> featureAreaModels) {
        this.context = context;
        this.featureAreaModels = featureAreaModels;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView for any position.
        return null == featureAreaModels ? 0 : featureAreaModels.size();
    }

    @Override
    public Object getItem(int position) {
        return featureAreaModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FeatureAreaModel featureAreaModel = featureAreaModels.get(position);
        // A recycled view with no holder tag is inflated again rather than cast.
        if (null == convertView || null == convertView.getTag()) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_feature_area_select, null);
            holder.areaNameTextView = (TextView) convertView.findViewById(R.id.areaNameTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String areaName = featureAreaModel.getFeatureAreaName();
        // A parent area id of "0" marks a top-level area, which is shown flush. Any other parent
        // id adds eight leading spaces so the area reads as nested: parent "0" shows the name as
        // it is, while parent "5" shows it indented.
        holder.areaNameTextView.setText("0".equals(featureAreaModel.getFeatureParentAreaId()) ?
                areaName : "        " + areaName);
        return convertView;
    }

    class ViewHolder {
        TextView areaNameTextView;
    }
}
