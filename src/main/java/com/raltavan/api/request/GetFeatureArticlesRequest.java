/*
 * Requests a feature's articles from api/feature/getFeatureArticles.do. Unlike the field-by-field
 * requests, this one takes a ready parameter map from the caller through setParameters.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureArticlesResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 特集記事一覧: the articles of a feature (featureId) with the feature itself.
 */
public class GetFeatureArticlesRequest implements HttpApiRequest<GetFeatureArticlesResponse> {

    /**
     * The caller builds the parameters itself and hands them over whole.
     */
    private Map<String, String> parameters;

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Returns the caller's map itself, not a copy, so later changes to that map reach this
        // request. When no map was set, a new empty one is returned.
        return parameters == null ? new HashMap<String, String>() : parameters;
    }

    @Override
    public Class<GetFeatureArticlesResponse> getResponseClass() {
        return GetFeatureArticlesResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFeatureArticles.do";
    }
}
