/*
 * Callback interface for tab taps; implementers get one call per tap with the tab's new state.
 */
package com.raltavan.views;

/**
 * Tab click of a {@link MenuTitleView}: position is the tapped tab, show is true when the tap
 * selected it (its menu should open) and false when it unselected it.
 */
public interface OnItemClickListener {

    void onClicked(int position, boolean show);
}
