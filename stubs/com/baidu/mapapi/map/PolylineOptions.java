// Stand-in for the Baidu map SDK's PolylineOptions: a line through points, of a width in pixels.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    int width;
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }
}
