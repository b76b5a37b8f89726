package com.raltavan.view.scrollview;

/**
 * OnScrollListener滚动监听
 */
public interface OnScrollListener {
	/**
	 * 变换监听
	 */
	void onScrollChanged(int x,int y,int oldX,int oldy);
}
