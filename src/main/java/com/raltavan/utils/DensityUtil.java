/*
 * Converts between dp and pixels using the display density from a Context's resources, and reads
 * screen width and height from an Activity's default display. getImageWidthAndHeight combines the
 * two: it takes the screen size, converts a dp margin to pixels and derives an image box from
 * them. getStatusBarHeight reads the platform's status bar dimension.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕尺寸与dp/px单位换算工具
 */

public class DensityUtil {
    // 获得屏幕的密度
    public static float getDmDensityDpi(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 根据手机分辨率从dp的单位 转成为px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        //获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 11dp
        // at density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f); // px是像素单位
    }

    /**
     * 根据手机的分辨率从 px(像素)的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 25px at density 1.5 gives 16.67 + 0.5, which truncates to
        // 17dp.
        return (int) (pxValue / scale + 0.5f); // 结果为dp值
    }

    //返回手机屏幕大小 0宽 1高
    public static int[] getSceenWidthAndHeight(Activity activity) {
        int[] widthAndHeight = new int[2];
        WindowManager manage = activity.getWindowManager();
        widthAndHeight[0] = manage.getDefaultDisplay().getWidth();//宽
        widthAndHeight[1] = manage.getDefaultDisplay().getHeight();//高
        return widthAndHeight;
    }

    //返回手机屏幕宽
    public static int getSceenWidth(Activity activity) {
        WindowManager manage = activity.getWindowManager();
        return manage.getDefaultDisplay().getWidth();//宽
    }

    //返回手机屏幕高
    public static int getSceenHeight(Activity activity) {
        WindowManager manage = activity.getWindowManager();
        return manage.getDefaultDisplay().getHeight();//高
    }

    /**
     * @param activity
     * @param widthAndHeightSpace 屏幕可用宽度的除数
     * @param bottomHeightDp      从屏幕宽度中扣除的距离 单位dp
     * @return 结果xy
     */
    public static int[] getImageWidthAndHeight(Activity activity, int widthAndHeightSpace, int bottomHeightDp) {
        double x = 0;//图片宽
        double y = 0;//图片高
        int[] xy = new int[2];
        try {
            int[] widthAndHeight = getSceenWidthAndHeight(activity);
            int wScene = widthAndHeight[0];
            int hScene = widthAndHeight[1];
            int bh = dp2px(activity, bottomHeightDp);
            // Example: a 1080x1920 screen, a 20dp margin at density 3 (60px) and a divisor of 2
            // give x = 510 and y = 1080/1920 × 510 = 286.875, which becomes 286.
            x = (wScene - bh) / (double) widthAndHeightSpace;
            y = wScene / (double) hScene * x;
        } catch (Exception e) {
            // If a step throws, x and y keep the values reached so far (0 if none), and the casts
            // below run either way.
            xy[0] = (int) x;
            xy[1] = (int) y;
        }
        xy[0] = (int) x;
        xy[1] = (int) y;
        return xy;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no dimension resource of this name, so the
        // result then stays 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }
}
