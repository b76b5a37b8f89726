/*
 * Sets up the shared map area menu adapter for MenuItemModel items with fixed selected and
 * unselected background colors and centered text.
 */
package com.raltavan.adapter;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.views.BaseMapAreaMenuAdapter;

import java.util.List;

public class MapRankMenuAdapter extends BaseMapAreaMenuAdapter<MenuItemModel> {

    public MapRankMenuAdapter(Context context, List<MenuItemModel> data, OnMapMenuShowHideListener menuShowHideListener) {
        super(context, data, menuShowHideListener);
        this.setSelectedResourceId(R.color.color_bg_map_menu_list2);
        this.setUnSelectedResourceId(R.color.color_bg_map_menu_list1);
        this.setTextCenter(true);
    }

    /**
     * Deselects every item and refreshes; a null or empty list returns without refreshing.
     */
    public void resetSelect() {
        if (null == this.data || this.data.size() <= 0)
            return;

        for (MenuItemModel menuItemModel : data) {
            menuItemModel.setSelected(false);
        }

        notifyDataSetChanged();
    }
}
