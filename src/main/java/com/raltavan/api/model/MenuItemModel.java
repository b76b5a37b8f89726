/*
 * Base of the menu entries. A plain instance is a leaf with a name, a temp id and a selection
 * flag. Its getId, isFoliage, getChilds and getChildData give the defaults that tree-shaped
 * subclasses override with their own ids and children.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the map and list menus (area, sort, filter and rank menus). Plain entries are built
 * by the menus themselves with a temp id and a name; the area and category models extend it and
 * supply their own id, name and children.
 */
public class MenuItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Shown name; subclasses fall back to their own name field while this is null.
     */
    protected String name;
    /**
     * Id of a menu entry that has no id of its own (the filter and rank menus number their entries).
     */
    protected String tempId;
    /**
     * Read directly by the menu adapters and GA helpers.
     */
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    /**
     * Reads the same field as the public isSelected, so writing that field directly has the same
     * effect as calling setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The id falls back to the temp id, so a plain entry that was never given one through
     * setTempId has a null id.
     */
    public String getId() {
        return tempId;
    }

    /**
     * A plain entry has no children, so it is a leaf.
     */
    public boolean isFoliage() {
        return true;
    }

    /**
     * Children of an area-type entry; a plain entry has none.
     */
    public <T extends BaseMapAreaTypeModel> List<T> getChilds() {
        // Returns null rather than an empty list, so callers must check isFoliage or test for null
        // before iterating.
        return null;
    }

    /**
     * Children of a category-type entry; a plain entry has none.
     */
    public List<? extends MenuItemModel> getChildData() {
        return null;
    }
}
