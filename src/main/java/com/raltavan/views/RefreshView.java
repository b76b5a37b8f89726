/*
 * Pull-to-refresh header that slides its inner layout vertically by changing the layout's top
 * margin. On the first layout pass it stores minus the layout's height as the hidden margin, hides
 * itself and reports the height through OnViewMeasureListener. dragDrop moves the layout by the
 * finger's vertical travel, hide returns it to the hidden margin, and loading shows it in full
 * with a spinning progress view. Callers own isRefreshing; canRefreshStatus and isShowing are
 * derived from the last margin set.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.callback.OnViewMeasureListener;

public class RefreshView extends FrameLayout {
    private Context context;
    private View rootView;
    private RelativeLayout layout;
    private TextView textView;
    private RotationProgressView rotationProgressView;
    private ImageView imageView;
    /**
     * Hidden margin: the negative layout height, e.g. -120 for a 120px layout, which places the
     * layout fully above the view.
     */
    private int topMargin;
    /**
     * Makes the measuring step run only on the first global layout.
     */
    private boolean isFirst = true;
    private boolean isRefreshing = false;
    private boolean canRefreshStatus = false;
    private boolean isShowing = false;
    private OnViewMeasureListener onViewMeasureListener;

    public RefreshView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_refresh, null);
        this.addView(rootView);

        layout = (RelativeLayout) rootView.findViewById(R.id.layout);
        textView = (TextView) rootView.findViewById(R.id.textView);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        rotationProgressView = (RotationProgressView) rootView.findViewById(R.id.rotationProgressView);
        // The spinner stays idle until loading starts it.
        rotationProgressView.stop();

        layout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isFirst) {
                            isFirst = false;
                            topMargin = layout.getHeight() * -1;
                            hide();
                            if (onViewMeasureListener != null) {
                                onViewMeasureListener.onMeasureFinish(layout.getHeight());
                            }
                        }
                    }
                });
    }

    private void setHeight(float moveY) {
        // moveY is the new top margin, and above 100 the pull counts as far enough. E.g. a 120px
        // layout pulled 250px gives -120 + 250 = 130, which arms the refresh; a 200px pull gives
        // 80, which does not.
        if (moveY > 100) {
            canRefreshStatus = true;
            textView.setVisibility(VISIBLE);
        } else {
            canRefreshStatus = false;
            textView.setVisibility(INVISIBLE);
        }

        // Any margin above the hidden one counts as showing, so hide leaves this false and loading
        // (margin 0) sets it true.
        isShowing = (moveY > topMargin);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                layout.getLayoutParams();
        // The cast relies on the inflated layout's parent being a RelativeLayout.
        params.setMargins(0, (int) moveY, 0, 0);
        layout.setLayoutParams(params);
    }

    /**
     * hide this view
     */
    public void hide() {
        // Besides moving the layout, this also clears canRefreshStatus and isShowing.
        setHeight(topMargin);
        rotationProgressView.setVisibility(INVISIBLE);
        rotationProgressView.stop();
        imageView.setVisibility(VISIBLE);
        textView.setText("松开手指开始刷新");
    }

    /**
     * start refresh animation
     */
    public void loading() {
        // setHeight(0) clears canRefreshStatus and hides the text, so the text is made visible
        // again below with its new label.
        setHeight(0);
        imageView.setVisibility(INVISIBLE);
        textView.setText("正在刷新，请稍后...");
        textView.setVisibility(VISIBLE);
        rotationProgressView.start();
        rotationProgressView.setVisibility(VISIBLE);
    }

    /**
     * drop down controller view
     *
     * @param rectF
     */
    public void dragDrop(RectF rectF) {
        // A drag that moves more than 200px sideways leaves the header where it is.
        if (Math.abs(rectF.left - rectF.right) > 200) {
            return;
        }
        float moveY = rectF.bottom - rectF.top;
        setHeight(topMargin + moveY);
    }

    /**
     * set onViewMeasureListener
     *
     * @param onViewMeasureListener
     */
    public void setOnViewMeasureListener(OnViewMeasureListener onViewMeasureListener) {
        this.onViewMeasureListener = onViewMeasureListener;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Only callers change this flag; hide and loading leave it as it is.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public boolean canRefreshStatus() {
        return canRefreshStatus;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
