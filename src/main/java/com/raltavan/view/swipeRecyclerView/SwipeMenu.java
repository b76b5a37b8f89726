package com.raltavan.view.swipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side of a row's swipe menu, in order from the row's edge outwards.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * @return the width of all items together in px
     */
    public int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : menuItems) {
            width += item.getWidth();
        }
        return width;
    }
}
