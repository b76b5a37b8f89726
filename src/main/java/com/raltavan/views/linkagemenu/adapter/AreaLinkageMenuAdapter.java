/*
 * Sets the selected and unselected row background colours for the first-level and second-level
 * lists of the area menu, replacing the base adapter's defaults.
 */
package com.raltavan.views.linkagemenu.adapter;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.PopularAreaModel;

import java.util.List;

public class AreaLinkageMenuAdapter extends AreaLinkageMenuBaseAdapter {

    public AreaLinkageMenuAdapter(Context context, List<PopularAreaModel> menuData) {
        super(context, menuData);
    }

    public void setLevel1ItemResourceId() {
        setSelectedResourceId(R.color.color_bg_map_menu_list2);
        setUnSelectedResourceId(R.color.color_bg_map_menu_list1);
    }

    /**
     * Second-level unselected rows use the same colour as first-level selected rows.
     */
    public void setLevel2ItemResourceId() {
        setSelectedResourceId(R.color.color_menu_area_level_two_selected);
        setUnSelectedResourceId(R.color.color_bg_map_menu_list2);
    }

}
