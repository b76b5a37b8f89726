/*
 * GridView that measures to the full height of its content, so it can sit inside another scrolling
 * or wrapping parent without scrolling itself.
 */
package com.raltavan.view.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写onMeasure，根据Item具体的大小来显示Gridview控件真实的高度。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by 2 keeps it within MeasureSpec's size bits, and AT_MOST then
        // lets the grid grow to fit all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
