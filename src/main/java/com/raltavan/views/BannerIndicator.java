/*
 * Draws number dots centred across the view, each as tall as the view, with one diameter of space
 * between dots. Each setter redraws at once.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a banner: one per page, the current one filled.
 */
public class BannerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int position;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number <= 0) {
            return;
        }
        // Example: height 10, width 100, number 3 gives r 5 and gap 10. The row is 50 wide, so the
        // first centre is at 30, then 50 and 70. A position outside 0..number-1 leaves every dot
        // gray.
        float r = getHeight() / 2f;
        float gap = r * 2;
        float start = (getWidth() - (number * 2 * r + (number - 1) * gap)) / 2f + r;
        for (int i = 0; i < number; i++) {
            paint.setColor(i == position ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * (2 * r + gap), r, r, paint);
        }
    }
}
