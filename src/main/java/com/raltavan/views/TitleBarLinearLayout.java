/*
 * LinearLayout that acts as a TitleBarView.TitleBarListener. All four callbacks are empty, so any
 * title bar events sent to it are ignored.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TitleBarLinearLayout extends LinearLayout implements TitleBarView.TitleBarListener {
    public TitleBarLinearLayout(Context context) {
        super(context);
    }

    public TitleBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClickBackButton() {

    }

    @Override
    public void onClickTextViewButton() {

    }

    @Override
    public void onClickSaveButton() {

    }

    @Override
    public void onClickShareButton() {

    }
}
