/*
 * Tab bar that finds its MenuItemViews depth-first and wires their clicks when a listener is set,
 * then keeps at most one tab selected. Tabs are found only in setOnItemClickListener, so it must
 * be called after the tabs are in the layout; calling it again rebuilds the list.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of menu tabs ({@link MenuItemView}s, in layout order) over a list or map. A tap on a tab
 * selects it and reports (index, true); a tap on the selected tab unselects it and reports
 * (index, false). Disabled tabs ignore taps.
 */
public class MenuTitleView extends LinearLayout {

    private final List<MenuItemView> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MenuTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Clearing first keeps repeated calls from adding each tab twice.
        items.clear();
        collectItems(this);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(v -> onItemClicked(index));
        }
    }

    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MenuItemView) {
                items.add((MenuItemView) child);
            } else if (child instanceof ViewGroup) {
                // Nested layouts are searched too, so indices follow depth-first layout order.
                collectItems((ViewGroup) child);
            }
        }
    }

    private void onItemClicked(int index) {
        MenuItemView item = items.get(index);
        if (!item.isEnable()) {
            return;
        }
        // Read before setAllUnSelect; after it, every tab is unselected and every tap would look
        // like an opening one.
        boolean show = !item.isSelected();
        setAllUnSelect();
        item.setSelected(show);
        if (onItemClickListener != null) {
            onItemClickListener.onClicked(index, show);
        }
    }

    public void setAllUnSelect() {
        for (MenuItemView item : items) {
            item.setSelected(false);
        }
    }
}
