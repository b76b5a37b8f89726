// Stand-in for the Baidu map SDK's DistrictResult: the answer of a district search, the district's
// outline as lines of points (null when no district was found).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DistrictResult {
    private final List<List<LatLng>> polylines;

    DistrictResult(List<List<LatLng>> polylines) {
        this.polylines = polylines;
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
