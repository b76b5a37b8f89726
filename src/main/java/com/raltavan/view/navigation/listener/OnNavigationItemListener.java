package com.raltavan.view.navigation.listener;

public interface OnNavigationItemListener {
    /**
     * on post clicked
     * @param link  the link of post
     */
    void onPostClicked(String link);
}
