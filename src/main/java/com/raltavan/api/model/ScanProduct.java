/*
 * Holds one scanned product: its item id, texts, image list, page URL and the time of the scan,
 * with plain accessors and no checks.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product read by the scanner; scanTimestamp (ms) keys the scan history.
 */
public class ScanProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemId;
    /**
     * title and name are separate fields; nothing here fills one from the other.
     */
    private String title;
    private String name;
    private String detail;
    private String spec;
    /**
     * setImages keeps the caller's list itself, so later changes to that list show through
     * getImages, and a null list is stored as null.
     */
    private List<String> images;
    private String url;
    /**
     * A long that stays 0 until it is set, so a product that was never stamped reads as time 0.
     */
    private long scanTimestamp;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getScanTimestamp() {
        return scanTimestamp;
    }

    public void setScanTimestamp(long scanTimestamp) {
        this.scanTimestamp = scanTimestamp;
    }
}
