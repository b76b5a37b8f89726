/*
 * Holds a pulldown row's text, fixed at construction with no setter, and an optional icon
 * resource.
 */
package com.raltavan.adapter.model;

/**
 * One row of a pulldown list: its text and an optional icon.
 */
public class PulldownItemData {

    private String itemName;
    /**
     * Stays 0 until setIconRes is called; 0 is not a valid resource id, so it means no icon.
     */
    private int iconRes;

    public PulldownItemData(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
