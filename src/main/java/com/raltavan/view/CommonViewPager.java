package com.raltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page change takes a fixed time ({@link #getDuration()}), so that the screens
 * that turn pages on a timer can leave the animation room.
 */
public class CommonViewPager extends ViewPager {

    private static final int DURATION = 800;

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, DURATION);
                }
            });
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the time in ms that a page change takes
     */
    public int getDuration() {
        return DURATION;
    }
}
