/*
 * Callback receiving the single menu item chosen for ranking.
 */
package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

public interface OnMenuRankSelectListener {

	void onSelected(MenuItemModel menuItemModel);
}
