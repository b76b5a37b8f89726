package com.raltavan.view.swipeRecyclerView;

/**
 * Drag to reorder in a {@link SwipeMenuRecyclerView}.
 */
public interface OnItemMoveListener {

    /**
     * A dragged row reached another row's place (adapter positions).
     *
     * @return true when the data was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The row at position was swiped away.
     */
    void onItemDismiss(int position);
}
