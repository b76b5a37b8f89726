/*
 * Callbacks for an initial map load and later map changes reporting a RectF.
 */
package com.raltavan.callback;

import android.graphics.RectF;

public interface GMapViewChangedListener {
    void onInitLoad();
    void onMapChanged(RectF rectF);
}
