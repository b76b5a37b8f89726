/*
 * Map area menu adapter whose three methods set the selected and unselected background colours for
 * level 1, 2 or 3 items. All other list behaviour comes from BaseMapAreaMenuAdapter, which
 * receives the context, data and show/hide listener.
 */
package com.raltavan.adapter;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.views.BaseMapAreaMenuAdapter;

import java.util.List;

public class NewMapAreaMenuAdapter extends BaseMapAreaMenuAdapter<BaseMapAreaTypeModel> {
    public NewMapAreaMenuAdapter(Context context, List<BaseMapAreaTypeModel> datas, OnMapMenuShowHideListener onSwitchListener) {
        super(context, datas, onSwitchListener);
    }

    public void setLevel1ItemResourceId() {
        setSelectedResourceId(R.color.color_bg_map_menu_list2);
        setUnSelectedResourceId(R.color.color_bg_map_menu_list1);
    }

    public void setLevel2ItemResourceId() {
        setSelectedResourceId(R.color.color_bg_map_menu_list3);
        setUnSelectedResourceId(R.color.color_bg_map_menu_list2);
    }

    /**
     * Level 3 uses the same colour for both states, so a selected item there isn't marked by its
     * background.
     */
    public void setLevel3ItemResourceId() {
        setSelectedResourceId(R.color.color_bg_map_menu_list3);
        setUnSelectedResourceId(R.color.color_bg_map_menu_list3);
    }
}
