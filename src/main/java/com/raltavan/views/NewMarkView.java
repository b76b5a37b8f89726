/*
 * Draws a filled red circle as large as fits the view, centred in it; the colour is set once at
 * construction and onDraw only reads the current size.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small red dot that marks a menu entry with new content.
 */
public class NewMarkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so a 20x12 view gets a circle of radius 6 centred
        // at (10, 6).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
