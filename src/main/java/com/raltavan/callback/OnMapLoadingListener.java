/*
 * Callbacks marking when map loading starts and when it stops.
 */
package com.raltavan.callback;

public interface OnMapLoadingListener {
    void onStart();

    void onStop();
}
