/*
 * Turns horizontal flings over the flipper into page commands for a listener. Every touch event
 * goes through the GestureDetector before the pages see it. When the listener accepts a fling, the
 * pages get a cancel instead of the event and the flipper consumes it, so a page button pressed at
 * the start of the swipe does not also click.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that reports horizontal flings to its listener: 1 for a fling to the left (next
 * page), 2 for a fling to the right (previous page). A fling the listener takes is not passed on
 * to the pages as a tap.
 */
public class JPIViewFlipper extends ViewFlipper {

    /**
     * Minimum horizontal travel, in px, between the down and the up for a fling to count.
     */
    private static final int FLING_MIN_DISTANCE = 80;

    private final GestureDetector gestureDetector;
    private OnViewFlingListener flingListener;

    public JPIViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the down of the gesture, so there
                // is no start point to measure from.
                if (flingListener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Short moves and mostly vertical moves are left to the pages. For example, dx
                // -120 with dy 30 gives direction 1, dx 60 gives nothing, and dx 90 with dy 100
                // gives nothing.
                if (Math.abs(dx) < FLING_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                return flingListener.onViewFling(dx < 0 ? 1 : 2);
            }
        });
    }

    public void setFlingListener(OnViewFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector returns true only for a fling the listener accepted, because the other
        // SimpleOnGestureListener callbacks report false.
        if (gestureDetector.onTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnViewFlingListener {

        /**
         * @param direction 1 next, 2 previous
         * @return true when the fling changed the page
         */
        boolean onViewFling(int direction);
    }
}
