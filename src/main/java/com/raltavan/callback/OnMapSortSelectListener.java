package com.raltavan.callback;

import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MenuItemModel;

/**
 * Category selection events from the map's top-right type list. onMainSortChanged only updates the
 * top-left label, while onSelected performs the actual switch.
 */
public interface OnMapSortSelectListener {

    /**
     * 地图右上角的类型列表中选择切换类型. 地图左上角只根据选择的类型显示改变, 但不操作左上角类型选择菜单列表中的内容
     * @param menuItemModel
     */
    void onMainSortChanged(MenuItemModel menuItemModel);

    /**
     * 地图右上角的类型列表中选择即将切换类型:
     * 1. 边界
     * 2.长按搜索
     *
     * @param oldModel
     * @param newModel
     * @param useMyLocation
     */
    void onSelected(MapCategoriesModel oldModel, MapCategoriesModel newModel, boolean useMyLocation);
}
