/*
 * Callback reporting whether the map menu is now shown or hidden.
 */
package com.raltavan.callback;

public interface OnMapMenuShowHideListener {
    void onChanged(boolean isShow);
}
