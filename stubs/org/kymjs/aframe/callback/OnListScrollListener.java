// Stand-in for the KJFrame (aframe) list scroll callback: KJListView tells it whether its rows
// moved up (the user scrolls down the list) or down.
package org.kymjs.aframe.callback;

public interface OnListScrollListener {
    void onScrollUp();

    void onScrollDown();
}
