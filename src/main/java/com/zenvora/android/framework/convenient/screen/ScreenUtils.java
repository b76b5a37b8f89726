/*
 * Small static helpers for screen measurements, each reading from the context or view passed in.
 */
package com.zenvora.android.framework.convenient.screen;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 is 27.5, then 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The default display of the context's window manager.
     */
    public static Display getScreenDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The view's x and y on the screen, in pixels.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Index 0 holds x and index 1 holds y.
        return location;
    }
}
