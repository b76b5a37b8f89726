/*
 * Callback for a clicked menu item together with its list position.
 */
package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

public interface OnMapMenuItemClickListener {
    void onItemClicked(MenuItemModel model, int position);
}
