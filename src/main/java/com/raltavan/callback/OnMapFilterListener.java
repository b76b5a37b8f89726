/*
 * Callbacks for resetting the map filter or selecting a list of items.
 */
package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

import java.util.List;

public interface OnMapFilterListener {

    void onReset();

	void onSelected(List<MenuItemModel> selectedItems);
}
