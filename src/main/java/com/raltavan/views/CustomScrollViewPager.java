/*
 * ViewPager whose swipe paging is off until setScrollable(true). While off, both touch hooks
 * return false, so touches are neither intercepted nor consumed and pass on to children or the
 * parent.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {
    private boolean scrollable = false;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable){ this.scrollable = scrollable; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation skips the pager's own touch handling entirely while scrolling
        // is disabled.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
