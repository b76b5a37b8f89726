/*
 * Footer that follows an upward drag of the list by widening the bottom margin of its inner row.
 * It switches its text between a pull hint and a release hint, and shows a spinner while loading.
 * The owning list sets bottomMargin, feeds drags to dragDrop, reads canLoadStatus and isShowing on
 * release, then calls loading or hide. The bind and isLoading flags are only stored here for that
 * list.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-up "load more" footer of {@link PullListView}, the counterpart of {@link RefreshView}: it
 * hides under the list with a negative bottom margin (set by the list from the header's height),
 * follows an upward drag, and arms a load once pulled more than 100 px past hidden.
 */
public class LoadView extends FrameLayout {

    private final LinearLayout layout;
    private final TextView textView;
    private final RotationProgressView rotationProgressView;
    /**
     * Resting margin of the row, used as the hidden position; it is 0 until setBottomMargin is
     * called.
     */
    private int bottomMargin;
    private boolean bind = false;
    private boolean isLoading = false;
    private boolean canLoadStatus = false;
    private boolean isShowing = false;

    public LoadView(Context context) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        rotationProgressView = new RotationProgressView(context, null);
        textView = new TextView(context);
        layout.addView(rotationProgressView);
        layout.addView(textView);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts at the resting margin with the pull hint and no spinner.
        hide();
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * This is the only place where the armed and showing flags are derived from the margin. With
     * bottomMargin -80, a margin of 120 arms the load, 50 only shows the footer, and -80 does
     * neither.
     */
    private void setHeight(float moveY) {
        canLoadStatus = moveY > 100;
        textView.setText(canLoadStatus ? "松开手指开始加载" : "上拉加载更多");
        isShowing = moveY > bottomMargin;
        LayoutParams params = (LayoutParams) layout.getLayoutParams();
        params.setMargins(0, 0, 0, (int) moveY);
        layout.setLayoutParams(params);
    }

    public void hide() {
        setHeight(bottomMargin);
        rotationProgressView.setVisibility(GONE);
        rotationProgressView.stop();
    }

    /**
     * Shows the whole footer with the spinner while the next page loads.
     */
    public void loading() {
        setHeight(0);
        textView.setText("正在加载，请稍后...");
        rotationProgressView.start();
        rotationProgressView.setVisibility(VISIBLE);
    }

    /**
     * Follows an upward drag; a drift of more than 200 px sideways leaves the footer in place.
     */
    public void dragDrop(RectF rectF) {
        if (Math.abs(rectF.left - rectF.right) > 200) {
            return;
        }
        // rectF.top minus rectF.bottom is the upward travel added to the resting margin. With
        // bottomMargin -80 and a travel of 150, the margin becomes 70, which shows the footer but
        // is not yet armed.
        setHeight(bottomMargin + (rectF.top - rectF.bottom));
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean canLoadStatus() {
        return canLoadStatus;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
