/*
 * Single callback asking for a bottom bar to be shown.
 */
package com.raltavan.callback;

public interface OnBottomBarVisibilityListener {
    void show();
}
