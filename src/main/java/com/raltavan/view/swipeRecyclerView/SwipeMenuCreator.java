package com.raltavan.view.swipeRecyclerView;

/**
 * Fills the menus of the rows of a view type: leftMenu opens with a swipe to the right,
 * rightMenu with a swipe to the left.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
