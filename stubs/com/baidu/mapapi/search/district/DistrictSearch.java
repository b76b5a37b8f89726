// Stand-in for the Baidu map SDK's DistrictSearch: Baidu's district service can't be reached here,
// so a search finds the district in the stand-in server's place data, as its geocoding does (the
// area that the city name names, apiserver.Data.areaNamed), and answers its listener on the main
// thread with that area's box as the district's outline, or with no outline when none is named.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import apiserver.Data;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DistrictSearch {

    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        final OnGetDistricSearchResultListener l = listener;
        if (l != null) {
            JsonObject area = option.cityName == null ? null : Data.areaNamed(option.cityName);
            List<List<LatLng>> outline = null;
            if (area != null) {
                double north = Double.parseDouble(Data.str(area, "northeastLat"));
                double east = Double.parseDouble(Data.str(area, "northeastLng"));
                double south = Double.parseDouble(Data.str(area, "southwestLat"));
                double west = Double.parseDouble(Data.str(area, "southwestLng"));
                outline = Collections.singletonList(Arrays.asList(new LatLng(south, west), new LatLng(south, east),
                        new LatLng(north, east), new LatLng(north, west)));
            }
            final DistrictResult result = new DistrictResult(outline);
            new Handler(Looper.getMainLooper()).post(() -> l.onGetDistrictResult(result));
        }
        return true;
    }
}
