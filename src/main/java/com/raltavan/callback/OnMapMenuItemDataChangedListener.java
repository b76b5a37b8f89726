/*
 * Callbacks delivering new area data, as popular areas plus map areas, and new category lists for
 * the map menus.
 */
package com.raltavan.callback;

import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapPopularAreaModel;

import java.util.List;

public interface OnMapMenuItemDataChangedListener {
    void onAreaChanged(List<MapPopularAreaModel> popularAreaModel, List<MapAreaModel> mapAreas);

    void onCategorieChanged(List<MapCategoriesModel> mapCategories);
}
