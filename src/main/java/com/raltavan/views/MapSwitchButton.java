/*
 * Button whose text names the view a tap leads to; the screen calls the switch method that matches
 * the view now shown.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The map/list toggle of the map screen. It names the view a tap switches to: "列表" while the
 * map shows, "地图" while the list shows.
 */
public class MapSwitchButton extends Button {

    public MapSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called once the map is showing.
     */
    public void switch2Map() {
        setText("列表");
    }

    public void switch2List() {
        setText("地图");
    }
}
