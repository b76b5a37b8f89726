/*
 * Single callback signalled once a map move has finished.
 */
package com.raltavan.callback;

public interface OnGoogleMapMoveFinishListener {
    void onMoveFinish();
}
