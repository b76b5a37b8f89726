/*
 * Wraps one image in a frame and centres it, so the picture stays in the middle at its own size
 * however large the empty area is.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltavan.R;

/**
 * The "no data" picture that a list shows in its place when it is empty.
 */
public class NoDataImageView extends FrameLayout {

    public NoDataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_empty);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
