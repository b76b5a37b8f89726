/*
 * Stores a list of Feature in features on top of the paged response base. The list is null until
 * set and is passed through uncopied.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Feature;

import java.util.List;

/**
 * 特集一覧.
 */
public class FeatureListGetResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<Feature> features;

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }
}
