/*
 * Holds one shop category for a selection list: an int id, parent id and sort order, a name, a
 * second name in categoryNameCH, and a selected flag.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A shop category as listed in the category selection; categoryId 0 is "no restriction".
 */
public class SelectedShopCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int that defaults to 0, so an instance whose id was never set reads as the no-restriction
     * category.
     */
    private int categoryId;
    private String categoryName;
    private String categoryNameCH;
    /**
     * Points to the parent only by id; no child list is held here, so finding children means
     * scanning a list for matching parentCategoryId values.
     */
    private int parentCategoryId;
    private int sortId;
    private boolean selected;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameCH() {
        return categoryNameCH;
    }

    public void setCategoryNameCH(String categoryNameCH) {
        this.categoryNameCH = categoryNameCH;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
