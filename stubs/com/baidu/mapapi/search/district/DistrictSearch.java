// Stand-in for the Baidu map SDK's DistrictSearch: there is no district service here, so every
// search answers its listener (posted to the main thread) with an empty result: no district.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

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
            new Handler(Looper.getMainLooper()).post(() -> l.onGetDistrictResult(new DistrictResult()));
        }
        return true;
    }
}
