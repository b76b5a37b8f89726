/*
 * Map area menu adapter for MapCategoriesModel items whose background colors are set by one of
 * three methods, one per menu level, rather than in the constructor.
 */
package com.raltavan.adapter;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.views.BaseMapAreaMenuAdapter;

import java.util.List;

public class MapSortMenuAdapter extends BaseMapAreaMenuAdapter<MapCategoriesModel> {

    public MapSortMenuAdapter(Context context, List<MapCategoriesModel> data, OnMapMenuShowHideListener menuShowHideListener) {
        super(context, data, menuShowHideListener);
    }

    /**
     * Each level method sets a selected and an unselected color, pairing neighbouring colors of
     * the same series.
     */
    public void setLevel1ItemResourceId(){
        this.setSelectedResourceId(R.color.color_bg_map_menu_list2);
        this.setUnSelectedResourceId(R.color.color_bg_map_menu_list1);
    }

    public void setLevel2ItemResourceId(){
        this.setSelectedResourceId(R.color.color_bg_map_menu_list3);
        this.setUnSelectedResourceId(R.color.color_bg_map_menu_list2);
    }

    /**
     * Level 3 passes the same color for both the selected and the unselected state.
     */
    public void setLevel3ItemResourceId(){
        this.setSelectedResourceId(R.color.color_bg_map_menu_list3);
        this.setUnSelectedResourceId(R.color.color_bg_map_menu_list3);
    }
}
