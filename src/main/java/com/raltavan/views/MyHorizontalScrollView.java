/*
 * Horizontal scroll container that differs from its base only by hiding the horizontal scroll bar.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The category tab strip; the screen scrolls it so that the selected tab is in view.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
}
