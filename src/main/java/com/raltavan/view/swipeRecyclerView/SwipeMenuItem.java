package com.raltavan.view.swipeRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One item of a swipe menu: a layout, its width in px and its height (px, or -1 for the row's
 * height).
 */
public class SwipeMenuItem {

    private final Context context;
    private int res;
    private int width;
    private int height = -1;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    View createView() {
        return LayoutInflater.from(context).inflate(res, null);
    }
}
