/*
 * Configures the shared empty view for the no-data case and lets callers change its message, move
 * the picture relative to the message, or hide both.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavan.R;

/**
 * The empty view in its "no data" state (picture with a message under it, or above it, see
 * {@link #setTextPosition}).
 */
public class NoInfoDataView extends EmptyMessageView {

    public NoInfoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(Type.NoData);
    }

    public void setNoDataMessage(String message) {
        ((TextView) findViewById(R.id.messageView)).setText(message);
    }

    /**
     * 0 puts the message under the picture, 1 above it.
     */
    public void setTextPosition(int position) {
        View imageView = findViewById(R.id.imageView);
        ViewGroup content = (ViewGroup) imageView.getParent();
        // The picture is taken out and put back at index 1, after the message so the message sits
        // above, or at index 0; any value other than 1 counts as 0, and the order only changes
        // relative to a message in the same parent.
        content.removeView(imageView);
        content.addView(imageView, position == 1 ? 1 : 0);
    }

    /**
     * true shows the picture and message; false leaves the view blank.
     */
    public void setNoDataView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden pair takes no space.
        findViewById(R.id.imageView).setVisibility(show ? VISIBLE : GONE);
        findViewById(R.id.messageView).setVisibility(show ? VISIBLE : GONE);
    }
}
