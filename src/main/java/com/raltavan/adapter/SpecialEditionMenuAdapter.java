/*
 * Lists feature areas as text rows with single-selection highlighting, using background resources
 * the caller passes in for selected and unselected rows. Tapping a row clears every selection
 * flag, marks that model selected, tells the registered listener and redraws the list so the new
 * highlight appears. The selection state is kept in the models themselves, not in the adapter.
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
import com.raltavan.callback.OnSpecialEditionAreaSelectListener;

import java.util.List;

public class SpecialEditionMenuAdapter extends BaseAdapter {

    private Context context;
    private List<FeatureAreaModel> featureAreaModels;

    /**
     * -1 marks a colour resource that was not supplied.
     */
    private int selectedColorRes = -1;
    private int primaevalColorRes = -1;

    private OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener;

    public SpecialEditionMenuAdapter(Context context,
                                     List<FeatureAreaModel> featureAreaModels,
                                     int primaevalColorRes, int selectedColorRes) {
        this.context = context;
        this.featureAreaModels = featureAreaModels;
        this.selectedColorRes = selectedColorRes;
        this.primaevalColorRes = primaevalColorRes;
    }


    @Override
    public int getCount() {
        // A null list shows no rows.
        return featureAreaModels == null ? 0 : featureAreaModels.size();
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

        final FeatureAreaModel featureAreaModel = featureAreaModels.get(position);

        ViewHolder holder;

        // A recycled view with no holder tag is treated as new and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_map_menu_item, null);
            holder.textView = convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(featureAreaModel.getFeatureAreaName());

        // Highlighting the selection needs both colours. Otherwise every row gets the default
        // resource, or no background when none was given.
        if (selectedColorRes != -1 && primaevalColorRes != -1) {
            holder.textView.setBackgroundResource(featureAreaModel.isSelected() ?
                    selectedColorRes : primaevalColorRes);
        } else {
            holder.textView.setBackgroundResource(primaevalColorRes != -1 ? primaevalColorRes : 0);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps at most one model in the list selected at a time.
                clearSelect();
                featureAreaModel.setSelected(true);

                // The listener is optional; the list still refreshes without one.
                if(onSpecialEditionAreaSelectListener != null){
                    onSpecialEditionAreaSelectListener.onSelected(featureAreaModel);
                }

                // The redraw runs after the listener, so it also shows any changes the listener
                // made to the models.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private void clearSelect() {
        // A null or empty list leaves nothing to clear.
        if (featureAreaModels != null && featureAreaModels.size() > 0) {
            for (FeatureAreaModel featureAreaModel : featureAreaModels) {
                featureAreaModel.setSelected(false);
            }
        }
    }

    class ViewHolder {
        TextView textView;
    }

    public void setOnSpecialEditionAreaSelectListener(
            OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener) {
        this.onSpecialEditionAreaSelectListener = onSpecialEditionAreaSelectListener;
    }
}
