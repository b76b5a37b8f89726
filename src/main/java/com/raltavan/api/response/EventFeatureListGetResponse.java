/*
 * Holds a list of Feature on the paged response base. setFeatures stores the given list itself, so
 * later changes to that list show through getFeatures.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Feature;
import java.util.List;

/**
 * The features that take up an event.
 */
public class EventFeatureListGetResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Feature> features;

	public List<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}
}
