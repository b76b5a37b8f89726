/*
 * Callback receiving the selected menu items together with an integer flag.
 */
package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

public interface OnMenuItemSelectListener {

	void onSelected(MenuItemModel[] menuItemModel, int flag);

}
