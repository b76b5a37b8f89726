/*
 * Holds one album entry as parsed from the server; which of its two file fields is used follows
 * from itemType.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * One photo or video of a shop album. itemType 1 is a photo, 2 and 3 are videos played from fileName.
 */
public class AlbumItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Numeric, so an entry without itemType reads 0, which is neither a photo nor a video.
     */
    private int itemType;
    private String albumImage;
    private String fileName;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
