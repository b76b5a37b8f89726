// Stand-in for the Baidu map SDK's MapView: an empty View that owns a BaiduMap (which holds the
// overlays, markers and status the app sets) and tells it when it has been laid out (map loaded).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLoaded();
    }

    /**
     * Empty here; Baidu's MapView needs these calls to pause, resume and free its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
