package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Features grouped under one tag on the top screen.
 */
public class TagFeature implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagName;
    private List<Feature> features;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }
}
