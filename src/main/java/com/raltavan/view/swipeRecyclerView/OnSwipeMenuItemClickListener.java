package com.raltavan.view.swipeRecyclerView;

/**
 * A tap on an item of a row's swipe menu.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       closes the open menu
     * @param adapterPosition the row
     * @param menuPosition    the item in its menu
     * @param direction       {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or
     *                        {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
