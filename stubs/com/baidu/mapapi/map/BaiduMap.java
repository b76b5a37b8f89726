// Stand-in for the Baidu map SDK's BaiduMap (nothing is drawn): it holds what the app puts on the
// map (markers, other overlays, info window, my-location data) and the map status. A status change
// is applied at once and reported to the status listener (start, change, finish). The loaded
// callback runs once the MapView has been laid out, or at once (posted) if it already was.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        /** Declared for listeners that want the reason; this stand-in reports through the one above. */
        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    private static final float DEFAULT_ZOOM = 12f;

    private final MapView mapView;
    private final List<Object> overlays = new ArrayList<Object>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM, null);
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    /**
     * Stored only: with nothing drawn no marker is ever tapped, so this listener is never called,
     * unlike the Baidu map, which calls it on a tap of a marker.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    /**
     * Returns nothing, while Baidu's addOverlay returns the Overlay it made (a Marker for
     * MarkerOptions); here a Marker is kept for MarkerOptions and other options are kept as given.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : options);
    }

    /** A null list adds nothing. */
    public void addOverlays(List<OverlayOptions> options) {
        if (options != null) {
            for (OverlayOptions o : options) {
                addOverlay(o);
            }
        }
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        LatLng target = status.target;
        float zoom = status.zoom;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
                    (b.northeast.longitude + b.southwest.longitude) / 2);
            // The largest zoom at which the box fits in width x height pixels (256 px tiles).
            double lngSpan = Math.max(b.northeast.longitude - b.southwest.longitude, 1e-6);
            double latSpan = Math.max(b.northeast.latitude - b.southwest.latitude, 1e-6);
            double fit = Math.min(update.width * 360.0 / (256 * lngSpan), update.height * 360.0 / (256 * latSpan));
            zoom = fit > 0 ? (float) Math.min(21, Math.max(3, Math.floor(Math.log(fit) / Math.log(2)))) : zoom;
        } else if (update.status != null) {
            if (update.status.target != null) {
                target = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                zoom = update.status.zoom;
            }
        }
        // Degrees per pixel at this zoom; the box the view shows around the target.
        double dpp = 360.0 / (256 * Math.pow(2, zoom));
        double halfLng = width / 2.0 * dpp;
        double halfLat = height / 2.0 * dpp;
        LatLngBounds bound = new LatLngBounds(new LatLng(target.latitude + halfLat, target.longitude + halfLng),
                new LatLng(target.latitude - halfLat, target.longitude - halfLng));
        status = new MapStatus(target, zoom, bound);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }
}
