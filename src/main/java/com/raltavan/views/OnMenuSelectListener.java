/*
 * Callback that receives the menu entry the user picked.
 */
package com.raltavan.views;

import com.raltavan.adapter.model.MenuItemBean;

public interface OnMenuSelectListener {

    void onMenuSelected(MenuItemBean menuItemBean);
}
