/*
 * Holds one menu entry's label and a selected flag. The bean keeps no link to other entries, so
 * keeping the menu to a single choice is up to whoever changes the flags.
 */
package com.raltavan.adapter.model;

/**
 * One entry of a single-choice map menu.
 */
public class MenuItemBean {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
