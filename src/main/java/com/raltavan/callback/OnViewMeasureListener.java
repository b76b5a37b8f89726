/*
 * Callback reporting a measured height once view measuring finishes.
 */
package com.raltavan.callback;

public interface OnViewMeasureListener {
    void onMeasureFinish(int height);
}
