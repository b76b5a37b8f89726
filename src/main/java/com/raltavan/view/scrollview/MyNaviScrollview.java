/*
 * A ScrollView that tells one ScrollViewListener when a scroll begins and when it comes to rest.
 * The first change of a burst reports onScrollChanged and starts a polling thread, and later
 * changes only feed it the new Y. Every 100 ms the thread compares Y with the previous check. When
 * they match, it posts onScrollStop to the main thread and clears isScrolling, so the next change
 * starts a new burst.
 */
package com.raltavan.view.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyNaviScrollview extends ScrollView {
	private boolean isScrolling= false;
	private OnScrollListenerThread onScrollListenerThread;
	private ScrollViewListener scrollViewListener;
	/**
	 * Bound to the constructing thread's Looper, so posted callbacks and the reference clean-up
	 * run there.
	 */
	private Handler handler =new Handler();

	public MyNaviScrollview(Context context) {
		super(context);
	}

	public MyNaviScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNaviScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 监听滚动
		if (null != scrollViewListener) {
			// With no listener set, nothing is tracked and no thread starts.
			if (!isScrolling) {
				scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
				// Create监听线程
				onScrollListenerThread = new OnScrollListenerThread(t);
				onScrollListenerThread.start();
				isScrolling = true;
			}
			if (null != onScrollListenerThread) {
				onScrollListenerThread.setY(t);
			}
		}
	}
	
	/**
	 * MyNaviScrollview的滚动变化监听
	 * @param scrollViewListener
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * 滚动完成回调
	 *
	 */
	private class OnScrollListenerThread extends Thread {
		private int y = -1;
		private int oldY;
		private boolean isChecking = true;

		public OnScrollListenerThread(int y) {
			this.y = y;
		}

		public void run() {
			while (isChecking) {
				// oldY starts at 0, so a burst that begins at Y 0 is reported as stopped on the
				// first check.
				if (oldY == y) {
					if (null != scrollViewListener) {
						handler.post(() -> {
							scrollViewListener.onScrollStop(MyNaviScrollview.this);
						});
					}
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
			// The reference is cleared on the handler's thread, and only if it still points at
			// this thread, so a newer thread started in the meantime is kept.
			handler.post(() -> {
				if (onScrollListenerThread == OnScrollListenerThread.this) {
					onScrollListenerThread = null;
				}
			});
		}

		public void setY(int y) {
			this.y = y;
		}
	}
}
