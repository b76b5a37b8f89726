/*
 * Arranges children in left-to-right rows, starting a new row whenever the width left in the
 * current row is smaller than the next child's measured width. onMeasure measures every child.
 * When the height is AT_MOST or UNSPECIFIED, it runs the same row walk in getDesiredHeight to fix
 * an exact height, optionally capped at maxLine rows. onLayout reuses those measured sizes, so it
 * depends on a prior measure pass. GONE children take no space in either pass.
 */
package com.raltavan.view.autoLineLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 此类说明:自动换行布局
 */
public class AutoLineLayout extends ViewGroup {

    /**
     * 文字四边所留的边距
     */
    private static final int PADDING_HOR = 10;
    private static final int PADDING_VERTICAL = 5;

    /**
     * 文字之间的间距
     */
    private static final int SIDE_MARGIN = 10;

    /**
     * 文字离四周的边距
     */
    private static final int TEXT_MARGIN = 10;

    /**
     * 最大显示行数
     */
    public int maxLine = 0;

    public AutoLineLayout(Context context) {
        super(context);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal();
    }

    private void layoutHorizontal() {
        final int count = getChildCount();
        final int maxHorizontalWidth = getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight();
        int curTop = getPaddingTop();
        int curLeft = getPaddingLeft();
        int curHorizontalWidth = maxHorizontalWidth;
        int curRowHeight = 0; // store the max height of current row

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // If the first child is wider than the row, this branch still runs but adds a zero row
            // height. That child then stays on the top row and overflows, and the next child wraps
            // below it.
            if (curHorizontalWidth < childWidth) {
                curTop = curTop + curRowHeight;
                curLeft = getPaddingLeft();
                curRowHeight = 0;
                curHorizontalWidth = maxHorizontalWidth;
            }

            setChildFrame(child, curLeft, curTop, childWidth, childHeight);
            curLeft += childWidth;
            curHorizontalWidth -= childWidth;
            curRowHeight = Math.max(curRowHeight, childHeight); // always max
        }

    }

    private void setChildFrame(View child, int left, int top, int width,
                               int height) {
        child.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            // The size comes from the width spec because getDesiredHeight needs the available row
            // width, not a height.
            final int heightSize = MeasureSpec.getSize(widthMeasureSpec);
            int height = getDesiredHeight(heightSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This mirrors the row logic in layoutHorizontal, skipping GONE children the same way.
     */
    private int getDesiredHeight(int widthSize) {
        final int maxHorizontalWidth = widthSize - getPaddingLeft()
                - getPaddingRight();
        int curHorizontalWidth = maxHorizontalWidth;
        int totalHeight = getPaddingTop() + getPaddingBottom();
        int curRowHeight = 0; // store the max height of current row
        int lineCount = 0;
        int cappedHeight = totalHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (curHorizontalWidth < childWidth) {
                totalHeight += curRowHeight;
                // A wrap counts as a line only when the row held something, so wrapping out of an
                // empty row adds none. The ++ runs only then, and cappedHeight freezes when the
                // count equals maxLine. Example: row width 100, children 60x20, 50x30, 30x10. 60
                // fits, leaving 40; 50 wraps with total += 20 and lineCount 1; 30 fits beside it.
                // The end adds 30, giving padding + 50, or padding + 20 with maxLine 1.
                if (curHorizontalWidth < maxHorizontalWidth && ++lineCount == maxLine) {
                    cappedHeight = totalHeight;
                }
                curHorizontalWidth = maxHorizontalWidth; // new line
                curRowHeight = 0;
            }
            curHorizontalWidth -= childWidth;

            curRowHeight = Math.max(childHeight, curRowHeight);
        }
        // Adds the last row, which lineCount never counts, so maxLine 2 with exactly two rows
        // applies no cap.
        totalHeight += curRowHeight;
        // The cap keeps the padding plus the heights of the first maxLine rows.
        if (maxLine > 0 && lineCount >= maxLine) {
            totalHeight = cappedHeight;
        }
        return totalHeight;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
