/*
 * Backs a list of checkbox rows for the map filter, one per MenuItemModel, where each checkbox
 * shows the item's name and mirrors its selected flag. Toggling a checkbox writes straight into
 * the model, so the models hold the filter state and resetMenuItems clears it. update only swaps
 * the list, so callers must call notifyDataSetChanged after it.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;

import java.util.List;

/**
 * 此类为地图上的过滤功能使用的adapter
 *
 */
public class MapFilterMenuAdapter extends BaseAdapter {

    private Context context;
    private List<MenuItemModel> data;

    public MapFilterMenuAdapter(Context context, List<MenuItemModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MenuItemModel menuItemModel = this.data.get(i);

        ViewHolder mHolder;
        // A new row is inflated when there is no view to reuse or the reused one carries no holder
        // tag.
        if (null == view || null == view.getTag()) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_menu_filter, null);
            mHolder = new ViewHolder();
            mHolder.filterCheckBox = (CheckBox) view.findViewById(R.id.filterCheckBox);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        mHolder.filterCheckBox.setText(menuItemModel.getName());
        Log.d(MapFilterMenuAdapter.class.getSimpleName(), "menuItemModel name is " + menuItemModel.getName());
        mHolder.filterCheckBox.setOnCheckedChangeListener(null);
        mHolder.filterCheckBox.setChecked(menuItemModel.isSelected());
        // The previous row's listener is cleared before setChecked, so recycling does not change
        // the wrong item. The listener for this row is set afterwards.
        mHolder.filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state lives in the model, so a recycled row reads it back through isSelected
                // on its next bind.
                menuItemModel.setSelected(isChecked);
            }
        });

        return view;
    }

    /**
     * Replaces the list without refreshing the views.
     */
    public void update(List<MenuItemModel> data){
        this.data = data;
    }

    public void resetMenuItems(){

        // With no items there is nothing to clear, so no refresh is triggered.
        if(null == this.data || this.data.size() <= 0)
            return;

        for (MenuItemModel menuItemModel : this.data) {
            menuItemModel.setSelected(false);
        }

        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox filterCheckBox;
    }

}
