/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package com.raltavan.view.swipeRecyclerView.example;

/**
 * A tap on a row of the itinerary lists (its adapter position).
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
