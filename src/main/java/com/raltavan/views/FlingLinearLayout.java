/*
 * A GestureDetector sees every touch event in dispatchTouchEvent before the children do. Its
 * onFling picks the dominant axis, checks the distance and the enabled mask, then asks the
 * listener. When the listener takes the fling, the children get a cancel instead of the event and
 * the layout consumes it.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports flings in the enabled directions (a mask of FLING_LEFT, FLING_UP,
 * FLING_RIGHT, FLING_DOWN); a fling the listener takes is not passed on to the children.
 */
public class FlingLinearLayout extends LinearLayout {

    public static final int FLING_LEFT = 1;
    public static final int FLING_UP = 2;
    public static final int FLING_RIGHT = 4;
    public static final int FLING_DOWN = 8;

    /**
     * In pixels, measured along the dominant axis between the down event and the final event;
     * shorter flings are ignored.
     */
    private static final int FLING_MIN_DISTANCE = 60;

    private final GestureDetector gestureDetector;
    private int flingEnable;
    private OnFlingListener onFlingListener;

    public FlingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the down event.
                if (onFlingListener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                int direction;
                // Example: dx -80, dy 30 gives FLING_LEFT; dx 20, dy 50 is vertical but under 60,
                // so it is ignored. A tie between the axes counts as vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < FLING_MIN_DISTANCE) return false;
                    direction = dx < 0 ? FLING_LEFT : FLING_RIGHT;
                } else {
                    if (Math.abs(dy) < FLING_MIN_DISTANCE) return false;
                    direction = dy < 0 ? FLING_UP : FLING_DOWN;
                }
                // The listener is asked only about enabled directions, so
                // setFlingEnable(FLING_LEFT | FLING_RIGHT) reports no vertical flings. flingEnable
                // starts at 0, with every direction off.
                return (flingEnable & direction) != 0 && onFlingListener.onFling(direction);
            }
        });
    }

    public void setFlingEnable(int flingEnable) {
        this.flingEnable = flingEnable;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            // The children get a copy turned into ACTION_CANCEL so a pressed child drops its
            // state. The copy came from obtain, so it is recycled after use.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnFlingListener {

        /**
         * @param direction one of FLING_LEFT, FLING_UP, FLING_RIGHT, FLING_DOWN
         * @return true when the fling was used
         */
        boolean onFling(int direction);
    }
}
