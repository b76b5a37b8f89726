// Stand-in for the KJFrame (aframe) KJListView: a ListView with pull-to-refresh and load-more.
// Dragging the list down past its top calls the listener's onRefresh, scrolling to the last row
// calls onLoadMore; each runs once until the screen calls stopRefreshData/stopPullRefresh or
// stopLoadMore. Both are switched on and off with setPullRefreshEnable and setPullLoadEnable.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import org.kymjs.aframe.callback.OnListScrollListener;

public class KJListView extends ListView implements AbsListView.OnScrollListener {

    public interface KJListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How far (in pixels) the list must be dragged down from its top to refresh. */
    private static final int PULL_DISTANCE = 120;

    private KJListViewListener listener;
    private OnListScrollListener onListScrollListener;
    private OnScrollListener outerScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
    private int lastFirstVisible;

    public KJListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public KJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public KJListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setKJListViewListener(KJListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void stopRefreshData() {
        refreshing = false;
    }

    public void stopPullRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    public void setOnListScrollListener(OnListScrollListener l) {
        onListScrollListener = l;
    }

    public OnListScrollListener getOnListScrollListener() {
        return onListScrollListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && isAtTop()) {
                if (pullRefreshEnable) {
                    onRefresh();
                }
            }
            downY = -1;
            break;
        case MotionEvent.ACTION_CANCEL:
            downY = -1;
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /** Refreshes as a pull would (also when pulling is switched off), unless a refresh is running. */
    public void onRefresh() {
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (onListScrollListener != null && firstVisibleItem != lastFirstVisible) {
            if (firstVisibleItem > lastFirstVisible) {
                onListScrollListener.onScrollUp();
            } else {
                onListScrollListener.onScrollDown();
            }
        }
        lastFirstVisible = firstVisibleItem;
        // Only a list that has been scrolled (not one whose rows all fit) asks for more.
        if (totalItemCount > visibleItemCount && firstVisibleItem + visibleItemCount >= totalItemCount
                && pullLoadEnable && !loading && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }
}
