// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, made by
// MapStatusUpdateFactory and applied by BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;
    final int width;
    final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
