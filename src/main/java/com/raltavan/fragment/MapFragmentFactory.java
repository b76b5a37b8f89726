/*
 * Builds and caches one map fragment, choosing GoogleCouponsFragment when App.getNetworkType()
 * returns 4 and BDMapCouponsFragment otherwise. A new fragment is always built when
 * RaltaVanLocationUtil.get returns null; otherwise one is built only when isInit is true.
 */
package com.raltavan.fragment;

import android.content.Context;

import com.raltavan.app.App;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.location.util.RaltaVanLocationUtil;

public class MapFragmentFactory {

    /**
     * Returned as is when isInit is false, which is null if nothing was built before.
     */
    private static MapFragment instance;

    public static MapFragment getInstance(Context context, boolean isInit, OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener) {
        if (RaltaVanLocationUtil.get(context) == null) {
            if (App.getNetworkType() == 4) {
                instance = new GoogleCouponsFragment();
            } else {
                instance = new BDMapCouponsFragment();
            }
            instance.setOnMapMenuItemDataChangedListener(onMapMenuItemDataChangedListener);
            return instance;
        }
        if (isInit) {
            if (App.getNetworkType() == 4) {
                instance = new GoogleCouponsFragment();
            } else {
                instance = new BDMapCouponsFragment();
            }
            instance.setOnMapMenuItemDataChangedListener(onMapMenuItemDataChangedListener);
        }
        return instance;
    }

}
