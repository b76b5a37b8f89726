/*
 * Groups the title, open and expiry dates and notes of one feature as four text fields with plain
 * accessors. It holds no list of its own, so the articles, shops or products shown under it are
 * carried separately.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * 特集情報: the feature a list of articles, shops or products belongs to.
 */
public class FeatureInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String featureTitle;
    /**
     * Both dates are kept as text; nothing here parses them or checks that openDate comes before
     * expireDate.
     */
    private String openDate;
    private String expireDate;
    private String featureNotepad;

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getFeatureNotepad() {
        return featureNotepad;
    }

    public void setFeatureNotepad(String featureNotepad) {
        this.featureNotepad = featureNotepad;
    }
}
