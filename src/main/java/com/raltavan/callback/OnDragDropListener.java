/*
 * Refresh and load callbacks, each given a position and a pull value.
 */
package com.raltavan.callback;

public interface OnDragDropListener {
    void onRefresh(int position, int pull);

    void onLoad(int position, int pull);
}
