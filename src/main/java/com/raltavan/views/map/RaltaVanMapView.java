/*
 * Starts loading the map as soon as it is built and forwards the first load to an optional
 * listener; the route is passed straight to GMapView's route drawing.
 */
package com.raltavan.views.map;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.raltavan.api.model.LatLngModel;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.views.GMapView;

import java.util.List;

/**
 * The route map of a day plan: a {@link GMapView} that loads itself and draws the day's spots as
 * a line (a line given before the map is up is drawn once it is).
 */
public class RaltaVanMapView extends GMapView {

    private OnMapLoadListener onMapLoadListener;

    public RaltaVanMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The change listener is installed before loadMap so the initial load is not missed; map
        // moves are ignored.
        setGMapViewChangedListener(new GMapViewChangedListener() {
            @Override
            public void onInitLoad() {
                // The listener is read at call time: if none is set yet, the load goes unreported.
                if (onMapLoadListener != null) {
                    onMapLoadListener.onMapLoaded();
                }
            }

            @Override
            public void onMapChanged(RectF rectF) {
            }
        });
        loadMap();
    }

    public void setOnMapLoadListener(OnMapLoadListener onMapLoadListener) {
        this.onMapLoadListener = onMapLoadListener;
    }

    public void setPolyline(List<LatLngModel> latLngModels) {
        setRoutePolyline(latLngModels);
    }

    public interface OnMapLoadListener {

        void onMapLoaded();
    }
}
