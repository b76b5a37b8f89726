/*
 * One no-argument callback used to report that a popup window has closed.
 */
package com.raltavan.view.navigation.listener;

public interface OnNavigationPopupWindowListener {
    void onClosed();
}
