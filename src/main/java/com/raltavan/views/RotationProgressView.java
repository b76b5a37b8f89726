/*
 * Turns the bar with a view animation rather than its own drawing: start() installs an endless
 * rotation and stop() removes it.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

/**
 * Spinner of the pull-to-refresh header: turns between start() and stop().
 */
public class RotationProgressView extends ProgressBar {

    public RotationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        // The pivot is half the view's own width and height, so it spins in place; each turn takes
        // 1000 ms, repeats forever, and is linear so the speed stays even. A second start()
        // replaces the running animation.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stop() {
        clearAnimation();
    }
}
