/*
 * Holds either a picked photo's file path or the marker for the add-a-photo cell. It is
 * Serializable, so it can be put into an Intent or a Bundle.
 */
package com.raltavan.adapter.model;

import java.io.Serializable;

/**
 * A picked photo (its file path), or the "add a photo" cell of the photo grid.
 */
public class PhotosItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    /**
     * True marks the add-a-photo cell rather than a picked photo.
     */
    private boolean add;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
