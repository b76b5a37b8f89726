/*
 * Modal dialog with a spinner over a translucent black window, optionally with a message under it.
 * Callers build it once and call showDialog, which does nothing while the dialog is already up.
 */
package com.raltavan.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltavan.R;

/**
 * The modal "loading" spinner shown while a screen waits for the server.
 */
public class LoadingView extends Dialog {

    /** The spinner alone, without the message. */
    public static final int TYPE_SPINNER_ONLY = 1;

    private final TextView messageView;

    public LoadingView(Context context) {
        // Type 0 keeps the default loading message visible.
        this(context, 0);
    }

    public LoadingView(Context context, int type) {
        super(context);
        // The title bar has to be turned off before setContentView, which comes later in this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the box do not dismiss it.
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(R.string.loading);
        // Only the spinner-only type hides the message; any other value shows it.
        if (type == TYPE_SPINNER_ONLY) {
            messageView.setVisibility(TextView.GONE);
        }
        layout.addView(messageView);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
    }

    public void setMessage(String message) {
        // Showing the message here also undoes the spinner-only type.
        messageView.setText(message);
        messageView.setVisibility(TextView.VISIBLE);
    }

    /**
     * Shows the spinner unless it is already up, so repeated calls open a single dialog.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
