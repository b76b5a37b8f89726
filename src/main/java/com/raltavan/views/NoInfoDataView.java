package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;

/**
 * Shown in place of an empty list: the "no data" picture with a message under it (or above it,
 * see {@link #setTextPosition}).
 */
public class NoInfoDataView extends LinearLayout {

    private final ImageView imageView;
    private final TextView messageView;

    public NoInfoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_empty);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(R.string.text_no_data);
        addView(imageView);
        addView(messageView);
    }

    public void setNoDataMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 0 puts the message under the picture, 1 above it.
     */
    public void setTextPosition(int position) {
        removeAllViews();
        if (position == 1) {
            addView(messageView);
            addView(imageView);
        } else {
            addView(imageView);
            addView(messageView);
        }
    }

    /**
     * true shows the picture and message; false leaves the view blank.
     */
    public void setNoDataView(boolean show) {
        imageView.setVisibility(show ? VISIBLE : GONE);
        messageView.setVisibility(show ? VISIBLE : GONE);
    }
}
