/*
 * Callbacks for a scroll view's position changes and for when its scrolling stops.
 */
package com.raltavan.view.scrollview;

import android.widget.ScrollView;

public interface ScrollViewListener {
	void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);

	void onScrollStop(ScrollView scrollView);
}
