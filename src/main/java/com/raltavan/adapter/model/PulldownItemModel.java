/*
 * Holds a node of a pulldown tree: an id, two display names and the child items below it. Because
 * the children are the same type, nesting could go deeper than two levels. The bean itself does
 * nothing to stop that.
 */
package com.raltavan.adapter.model;

import java.util.List;

/**
 * An item of a two-level pulldown: id, display name, second name and the items under it.
 */
public class PulldownItemModel {

    private String itemId;
    private String itemName;
    private String itemName2;
    /**
     * Null until set; a node without children is a leaf.
     */
    private List<PulldownItemModel> subItems;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName2() {
        return itemName2;
    }

    public void setItemName2(String itemName2) {
        this.itemName2 = itemName2;
    }

    public List<PulldownItemModel> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<PulldownItemModel> subItems) {
        this.subItems = subItems;
    }
}
