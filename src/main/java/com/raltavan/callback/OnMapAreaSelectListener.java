package com.raltavan.callback;

import com.raltavan.api.model.BaseMapAreaTypeModel;

/**
 * Area selection events from the map's top-left area menu and from long-press nearby search.
 */
public interface OnMapAreaSelectListener {

    /**
     * 地图左上角的地区选择菜单列表中选择某地区后, 需要及时在地图画面的左上角同步选择的地区.
     * @param mapAreaTypeModel
     */
    void onMainAreaChanged(BaseMapAreaTypeModel mapAreaTypeModel);

    /**
     *  在地图左上角的地区选择菜单列表中选择某地区后, 或者在长按选择附近后.
     * @param oldModel
     * @param newModel
     * @param useMyLocation
     */
    void onSwitchArea(BaseMapAreaTypeModel oldModel,
                      BaseMapAreaTypeModel newModel, boolean useMyLocation);
}
