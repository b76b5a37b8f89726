/*
 * Turns a ListView into a pull-to-refresh and pull-to-load list. The view is its own touch
 * listener: a drag that starts at the top edge moves a RefreshView header, and one that starts at
 * the bottom edge moves a LoadView footer. On release, a header or footer pulled far enough enters
 * its busy state and the OnDragDropListener is asked for page 0 or for the page after pageIndex;
 * otherwise the header or footer is hidden. The caller must then call setDataProcessFinish, which
 * commits the requested page into pageIndex only on success and resets whichever view was busy.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.raltavan.callback.OnDragDropListener;
import com.raltavan.callback.OnViewMeasureListener;

public class PullListView extends ListView implements View.OnTouchListener {
    /**
     * Index of the last committed page; the next load asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Page asked for by the pending refresh or load, copied into pageIndex only when
     * setDataProcessFinish reports success.
     */
    private int tempPageIndex = 0;
    private int countOfEveryPage = 10;
    /**
     * Gesture box: left/top hold the ACTION_DOWN point and right/bottom the latest move point; it
     * is null from ACTION_UP until the next down.
     */
    private RectF rectF = new RectF();
    private RefreshView refreshView;
    /**
     * Recorded on ACTION_DOWN so a drag pulls the header only if the list was already at its top
     * when the finger went down; isFromBottomStart does the same for the footer.
     */
    private boolean isFromTopStart = false;
    private LoadView loadView;
    private boolean isFromBottomStart = false;
    private OnDragDropListener onDragDropListener;
    private Context context;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        refreshView = new RefreshView(context);
        // Once the header is measured, the footer gets a bottom margin of minus that height, so it
        // starts hidden; e.g. a 120px header gives the footer a -120 margin.
        refreshView.setOnViewMeasureListener(new OnViewMeasureListener() {
            @Override
            public void onMeasureFinish(int height) {
                if (loadView != null) {
                    loadView.setBottomMargin(height * -1);
                    loadView.hide();
                }
            }
        });
        this.addHeaderView(refreshView);

        loadView = new LoadView(context);

        // The footer is attached lazily, the first time the content overflows (canScrollList(1));
        // isBind stops it being added again on later layouts.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // add the footer once, as soon as the list can scroll down
                if (canScrollList(1)
                        && loadView != null && !loadView.isBind()) {
                    Log.d(PullListView.class.getSimpleName(),
                            "{PullListView.this.addFooterView(loadView)}");
                    loadView.setBind(true);
                    PullListView.this.addFooterView(loadView);
                    loadView.hide();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a refresh or load is pending, the whole gesture is consumed, so the user
                // can neither scroll nor start a second request.
                if (refreshView.isRefreshing() || loadView.isLoading()) {
                    return true;
                }
                // A new box is needed because ACTION_UP set the field to null.
                rectF = new RectF();
                rectF.left = event.getX();
                rectF.top = event.getY();
                isFromTopStart = isListViewReachTopEdge(this);
                isFromBottomStart = isListViewReachBottomEdge(this);

                return false;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down is passed on to normal scrolling.
                if (rectF == null) {
                    return false;
                }
                rectF.right = event.getX();
                rectF.bottom = event.getY();
                // Header pull: the list is at the top, the gesture started there and the finger
                // moved down; e.g. down at y=300 and a move to y=420 pulls the header 120px.
                // Returning true keeps the ListView from scrolling.
                if (isListViewReachTopEdge(this)
                        && isFromTopStart
                        && rectF.bottom > rectF.top) {
                    refreshView.dragDrop(rectF);
                    invalidate();
                    return true;
                } else if (isListViewReachBottomEdge(this)
                        && isFromBottomStart
                        && rectF.bottom < rectF.top) {
                    // Mirror case for the footer: the list is at the bottom and the finger moved
                    // up.
                    loadView.dragDrop(rectF);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                rectF = null;
                // Header release is checked before footer release. A refresh asks for page 0 and
                // resets tempPageIndex to 0, so a successful refresh restarts paging.
                if (refreshView.canRefreshStatus()) {
                    refreshView.setRefreshing(true);
                    refreshView.loading();
                    if (onDragDropListener != null) {
                        tempPageIndex = 0;
                        onDragDropListener.onRefresh(0, countOfEveryPage);
                    }
                    return true;
                } else if (refreshView.isShowing()) {
                    refreshView.hide();
                } else if (loadView.canLoadStatus()) {
                    loadView.setLoading(true);
                    loadView.loading();
                    if (onDragDropListener != null) {
                        // Asks for the page after the last committed one; e.g. with pageIndex 2
                        // page 3 is requested, and pageIndex becomes 3 only after
                        // setDataProcessFinish(true).
                        tempPageIndex = pageIndex + 1;
                        onDragDropListener.onLoad(tempPageIndex, countOfEveryPage);
                    }
                    return true;
                } else if (loadView.isShowing()) {
                    loadView.hide();
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * @param listView
     * @return true is listView reach top edge
     */
    private boolean isListViewReachTopEdge(final ListView listView) {
        // True when the first adapter row, which is the refresh header, sits flush with the list's
        // top.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() == 0;
    }

    /**
     * @param listView
     * @return true is listView reach bottom edge
     */
    private boolean isListViewReachBottomEdge(final ListView listView) {
        boolean result = false;
        // The last child is checked only when the last item is visible; its child index is the
        // last visible position minus the first. The list counts as at the bottom when that child
        // ends within the list height.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView
                    .getLastVisiblePosition() - listView.getFirstVisiblePosition());
            result = listView.getHeight() >= bottomChildView.getBottom();
        }
        return result;
    }

    /**
     * set onDragDropListener callback
     *
     * @param onDragDropListener
     */
    public void setOnDragDropListener(OnDragDropListener onDragDropListener) {
        this.onDragDropListener = onDragDropListener;
    }

    /**
     * finish refreshing
     */
    private void setRefreshFinish() {
        refreshView.hide();
        refreshView.setRefreshing(false);
    }

    /**
     * finish loading
     */
    private void setLoadFinish() {
        loadView.hide();
        loadView.setLoading(false);
    }

    /**
     * finish data process
     */
    public void setDataProcessFinish(boolean isSuccess) {
        // The page is committed before the views are reset; on failure pageIndex keeps its old
        // value, so the same page is asked for again next time.
        confirmPageNumber(isSuccess);
        // Refresh is checked first, so only one view is reset per call.
        if (refreshView.isRefreshing()) {
            setRefreshFinish();
        } else if (loadView.isLoading()) {
            setLoadFinish();
        }
    }

    /**
     * send init data request
     */
    public void sendInitDataRequest() {
        // Shows the header in its loading state and asks for the current pageIndex; tempPageIndex
        // is left as it is, and that is the value a later setDataProcessFinish(true) commits.
        if (refreshView != null) {
            refreshView.setRefreshing(true);
            refreshView.loading();
        }
        if (onDragDropListener != null) {
            onDragDropListener.onRefresh(pageIndex, countOfEveryPage);
        }
    }

    /**
     * confirm current pageNumber
     *
     * @param isSuccess
     */
    private void confirmPageNumber(boolean isSuccess) {
        pageIndex = (isSuccess ? tempPageIndex : pageIndex);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCountOfEveryPage(int countOfEveryPage) {
        this.countOfEveryPage = countOfEveryPage;
    }

    /**
     * Removing the touch listener turns off both pulls, and the list then scrolls normally.
     */
    public void closePull() {
        setOnTouchListener(null);
    }
}
