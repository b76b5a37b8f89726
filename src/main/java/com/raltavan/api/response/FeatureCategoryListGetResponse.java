/*
 * Stores one list of Feature in the field tagFeatureInfo, unlike the other feature answers, which
 * use features. The getter and setter pass the list through without copying, and it is null until
 * set.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Feature;

import java.util.List;

/**
 * Features of one tag (category).
 */
public class FeatureCategoryListGetResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<Feature> tagFeatureInfo;

    public List<Feature> getTagFeatureInfo() {
        return tagFeatureInfo;
    }

    public void setTagFeatureInfo(List<Feature> tagFeatureInfo) {
        this.tagFeatureInfo = tagFeatureInfo;
    }
}
