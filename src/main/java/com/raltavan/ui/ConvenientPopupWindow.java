package com.raltavan.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the menu popups: the subclass names its layout in setContentView(), which is inflated
 * into rootView, and finds its views in initView(); both run in this constructor. The popup fills
 * the width and drops down under the view given to show().
 */
public abstract class ConvenientPopupWindow extends PopupWindow {

    protected Activity context;
    protected View relyView;
    protected View rootView;
    protected OnDismissListener onDismissListener;

    public ConvenientPopupWindow(Activity context, View relyView) {
        super(context);
        this.context = context;
        this.relyView = relyView;
        rootView = LayoutInflater.from(context).inflate(setContentView(), null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
        initView();
    }

    /**
     * @return the layout of the popup's content
     */
    protected abstract int setContentView();

    protected abstract void initView();

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Drops the popup down under parentView.
     */
    public void show(View parentView) {
        if (!isShowing()) {
            showAsDropDown(parentView);
        }
    }

    /**
     * Shows the popup from the screen position y down, over parentView's window.
     */
    public void show(View parentView, int y) {
        if (!isShowing()) {
            showAtLocation(parentView, Gravity.TOP | Gravity.START, 0, y);
        }
    }
}
