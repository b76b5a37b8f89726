package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Hides the first child whose running width, margins and padding included, reaches the width
 * measured in onMeasure, and every child after it, so the row never wraps.
 */
public class SingleLineLayout extends RelativeLayout {

    //view宽度
    private int singleLineLayoutWidth;

    //左右pading宽度
    private int singleLineLayoutPaddingWidth;

    public SingleLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        singleLineLayoutPaddingWidth = this.getPaddingLeft() + this.getPaddingRight();

        int childViewSum = this.getChildCount();

        // Before the first measure the width is 0, so nothing is hidden.
        if (singleLineLayoutWidth > 0 && childViewSum > 0) {
            int sumWidth = 0;
            for (int childIndex = 0; childIndex < childViewSum; childIndex++) {
                View childView = this.getChildAt(childIndex);

                int childViewWidth = 0;

                if (childView instanceof TextView) {

                    TextView textView = (TextView) childView;

                    // Text children are sized from their text and padding, not getWidth(), so a
                    // child not yet laid out still counts.
                    childViewWidth = (int) (childView.getPaddingLeft() + childView.getPaddingRight() + getTextWidth(textView));
                } else {

                    childViewWidth = childView.getWidth();
                }

                // Throws if a child's params are not RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                int marginRight = layoutParams.rightMargin;

                sumWidth += childViewWidth;

                // childIndex never equals childViewSum inside the loop, so every right margin is
                // added, the last one too.
                if (childIndex != childViewSum) {
                    sumWidth += marginRight;
                }

                // Example: width 300, padding 20, children 150 and 180 with no margins; 330 + 20 =
                // 350 >= 300, so the second child is hidden.
                if ((sumWidth + singleLineLayoutPaddingWidth) >= singleLineLayoutWidth) {

                    // The overflowing child and all later ones are hidden, and nothing makes a
                    // hidden child visible again.
                    for (int hideIndex = childIndex; hideIndex < childViewSum; hideIndex++) {
                        this.getChildAt(hideIndex).setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    public float getTextWidth(TextView textView) {

        if (textView == null) return 0;

        float textWidth = 0;

        float textSize = textView.getPaint().measureText(textView.getText().toString());

        textWidth = textSize;

        return textWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Taken from the spec, not getMeasuredWidth(), so the limit is the size offered by the
        // parent.
        this.singleLineLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
    }
}
