/*
 * Holds one advertisement page as parsed from the server: its id, the picture to show, its text
 * and a link.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * One advertisement page of the advertisement screen.
 */
public class Ad implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Numeric, so it reads 0 when the data has no id.
     */
    private int adId;
    private String image;
    private String content;
    /**
     * The link is kept as text exactly as received; nothing here parses or checks it.
     */
    private String url;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
