/*
 * Forces the list to measure every row so it reports its full content height instead of a clipped
 * one when placed inside a scrolling parent.
 */
package com.raltavan.view.listView;

import android.content.Context;
import android.util.AttributeSet;

import org.kymjs.aframe.ui.widget.KJListView;

/**
 * KJListView 在 ScrollView 显示不完整，需重写KJListView 调整高度。
 */
public class MyNaviListView extends KJListView {
    public MyNaviListView(Context context) {
        super(context);
    }

    public MyNaviListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNaviListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets all rows be measured; shifting MAX_VALUE right by 2 keeps
        // the size out of the two top bits MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
