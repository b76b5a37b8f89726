/*
 * A ScrollView that never shows over-scroll effects and passes each scroll position change to an
 * optional OnScrollListener, after the base class has handled it.
 */
package com.raltavan.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定制ScrollView,不显示顶部和底部到阴影
 */
public class CustomScrollView extends ScrollView {
	private OnScrollListener onScrollListener;

	/**
	 * Only the XML-inflation constructor is defined, so the view cannot be built in code from a
	 * Context alone.
	 */
	public CustomScrollView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if(onScrollListener != null){
			onScrollListener.onScrollChanged(x, y, oldx, oldy);
		}
	}
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
}
