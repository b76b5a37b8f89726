/*
 * A ScrollView that enlarges a header view while the user drags down from the very top, springs it
 * back on release, and reports to a ScrollViewListener when scrolling starts and stops. Unless
 * setZoomView supplies a header, it is the first child of the content child. Its original size is
 * captured on the first touch after it has been measured. onTouchEvent calls setZoom during a
 * drag, and replyView animates back on up or cancel. onScrollChanged starts a polling thread on
 * the first change, and that thread posts onScrollStop once the position stays still for 100 ms.
 */
package com.raltavan.view.scrollview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 顶部图片缩放ScrollView
 * 包含滚动完成回调
 */
public class HeadZoomScrollView extends ScrollView {
	/**
	 * The Handler is bound to the constructing thread's Looper, so the polling thread's posts run
	 * there.
	 */
	private Handler handler = new Handler();
	private boolean isScrolling = false;
	private OnScrollListenerThread onScrollListenerThread;
	private OnScrollHeightChangedListener onScrollHeightChangedListener;
	private ScrollViewListener scrollViewListener;

	/**
	 * Finger travel is multiplied by this to get the extra width in px: a 100px drag at 0.4 gives
	 * 40px.
	 */
	private float mScaleRatio = 0.4f; // 系数
	/**
	 * Upper bound on the zoomed width as a multiple of the original width.
	 */
	private float mScaleTimes = 2f; // 倍数
	/**
	 * Spring-back duration in ms per px of extra width: 80px at 0.5 takes 40 ms.
	 */
	private float mReplyRatio = 0.5f;
	/**
	 * mScaling stays true from the first zooming move until the finger lifts, and y holds that
	 * move's touch Y as the baseline.
	 */
	private boolean mScaling = false;
	private float y = 0;

	/**
	 * Original measured size, 0 until captured, and the base that every zoom is computed from.
	 */
	private int zoomViewWidth = 0;
	private int zoomViewHeight = 0;
	private View zoomView;

	public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HeadZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadZoomScrollView(Context context) {
		super(context);
	}

	// 可任意设定容器view到值
	public void setZoomView(View zoomView) {
		this.zoomView= zoomView ;
	}

	public void setmScaleRatio(float mScaleRatio) {
		this.mScaleRatio = mScaleRatio;
	}

	public void setmScaleTimes(int mScaleTimes) {
		this.mScaleTimes = mScaleTimes;
	}
	
	public void setmReplyRatio(float mReplyRatio) {
		this.mReplyRatio = mReplyRatio;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOverScrollMode(OVER_SCROLL_NEVER);
		// A default header is chosen only when none was set and the content child has at least one
		// child.
		if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && zoomView == null) {
			ViewGroup vg = (ViewGroup) getChildAt(0);
			if (vg.getChildCount() > 0) {
				// 没有赋值时？
				zoomView = vg.getChildAt(0);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The size is read lazily on touch because measurement has not happened when inflation
		// finishes.
		if (zoomView != null && (zoomViewWidth <= 0 || zoomViewHeight <= 0)) {
			zoomViewWidth = zoomView.getMeasuredWidth();
			zoomViewHeight = zoomView.getMeasuredHeight();
		}
		// Without a header or a measured size, touches scroll normally.
		if (zoomView == null || zoomViewWidth <= 0 || zoomViewHeight <= 0) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 手指离开后恢复图片
			mScaling = false;
			replyView();
			if (null != scrollViewListener) {
				scrollViewListener.onScrollStop(HeadZoomScrollView.this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Zooming starts only when the view is scrolled to the top. The first such move
			// records the baseline, gives distance 0, and still sets mScaling.
			if (!mScaling) {
				if (getScrollY() == 0) {
					y = ev.getY(); // 滑动时的第一个值
				} else {
					break;
				}
			}

			int distance = (int) ((ev.getY() - y) * mScaleRatio); // 滚动距离乘以一个系数
			// Once the finger moves above the baseline, the zoom is left as it is and the event
			// falls through to normal scrolling.
			if (distance < 0) {
				break;
			}
			mScaling = true;
			setZoom(distance);
			if (null != scrollViewListener) {
				// Zeros are passed to signal a zoom step rather than a real scroll offset.
				scrollViewListener.onScrollChanged(HeadZoomScrollView.this, 0, 0, 0, 0);
			}
			// Consumes the move so the ScrollView does not scroll while zooming.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	// 回弹动画
	private void replyView() {
		// The current extra width is the starting value, and the animator counts it down to 0
		// through setZoom.
		float distance = zoomView.getMeasuredWidth() - zoomViewWidth;
		// 设置动画
		ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0).setDuration((long)(distance*mReplyRatio));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				float cVal = (Float) arg0.getAnimatedValue();
				setZoom(cVal);
			}
		});
		anim.start();
	}

	private void setZoom(float distance) {
		// A distance beyond the limit is ignored, and the view keeps its last size. With width
		// 300, a distance of 330 gives 630/300 = 2.1 > 2.
		if ((zoomViewWidth +distance)/(zoomViewWidth * 1.0) > mScaleTimes) {
			return;
		}
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		lp.width = (int) (zoomViewWidth + distance); // 设置图片到当前宽
		// Height grows by the same ratio to keep the aspect: 300x200 with a distance of 60 becomes
		// 360x240.
		lp.height = (int) ((zoomViewHeight) * ((zoomViewWidth + distance) / zoomViewWidth));
		// 因为图片是居中缩放的,左右多出来宽度要除以2,要不然图片会偏右,而且要设置LeftMargin为负值,否则图片右侧会有空隙
		MarginLayoutParams mlp = (MarginLayoutParams) lp;
		// A negative left margin of half the extra width keeps the view centred (60px extra gives
		// -30). The header's layout params must be MarginLayoutParams for this cast.
		mlp.setMargins((int)-(lp.width -zoomViewWidth) / 2, 0, 0, 0);
		zoomView.setLayoutParams(lp);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldy) {
		super.onScrollChanged(x, y, oldX, oldy);

		Log.d(HeadZoomScrollView.class.getSimpleName(), "[onScrollChanged]");

		// Unlike scrollViewListener, this listener hears every scroll change.
		if (null != onScrollHeightChangedListener) {
			onScrollHeightChangedListener.onChanged(x, y, oldX, oldy);
		}

		// HeadZoomScrollView scrollY改变时间监听
		if (null != scrollViewListener) {
			// Only the first change of a burst notifies the listener and starts a thread. Later
			// changes just update that thread's y.
			if (!isScrolling) {
				scrollViewListener.onScrollChanged(this, x, y, oldX, oldy);
				// Create监听线程
				onScrollListenerThread = new OnScrollListenerThread(y);
				onScrollListenerThread.start();
				isScrolling = true;
			}
			if (null != onScrollListenerThread) {
				onScrollListenerThread.setY(y);
			}
		}

	}

	/**
	 * OnScrollListener滚动监听线程
	 */
	private class OnScrollListenerThread extends Thread {
		/**
		 * y is written by the UI thread through setY. oldY starts at 0, so a first check at y=0
		 * stops at once.
		 */
		private int y = -1;
		private int oldY;
		private boolean isChecking = true;

		public OnScrollListenerThread(int y) {
			this.y = y;
		}

		public void run() {
			while (isChecking) {
				// A stop is reported once two checks 100 ms apart see the same y.
				if (oldY == y) {
					// 滚动完成回调
					if (null != scrollViewListener) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								scrollViewListener.onScrollStop(HeadZoomScrollView.this);
							}
						});
					}
					// Cleared here so the next scroll change starts a new thread.
					isScrolling = false;
					isChecking = false;
				} else {
					oldY = y;
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			onScrollListenerThread = null;
		}

		public void setY(int y) {
			this.y = y;
		}
	}

	public void setOnScrollHeightChangedListener(OnScrollHeightChangedListener onScrollHeightChangedListener) {
		this.onScrollHeightChangedListener = onScrollHeightChangedListener;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * OnScrollHeightChangedListener滚动监听
	 */
	public interface OnScrollHeightChangedListener {
		void onChanged(int x, int y, int oldX, int oldy);
	}
}
