/*
 * Sizes a ViewPager to its tallest page. onMeasure measures every child at the pager's width with
 * no height limit, keeps the largest measured height, and then measures the pager with that height
 * as an exact size. With no children the height becomes 0.
 */
package com.raltavan.view.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomHeightViewPager extends ViewPager {

    public CustomHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewGroupHeight = 0;
        int numberOfChild = getChildCount();
        for (int i=0; i<numberOfChild; i++) {
            View childView = getChildAt(i);
            // UNSPECIFIED lets each page report its full content height; pages of 300 and 420
            // pixels make the pager 420 pixels tall.
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if(childView instanceof GridView) {
                Log.d(CustomHeightViewPager.class.getSimpleName(), "gridView");
            }
            int childViewHeight = childView.getMeasuredHeight();
            if (childViewHeight > viewGroupHeight) {
                viewGroupHeight = childViewHeight;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewGroupHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
