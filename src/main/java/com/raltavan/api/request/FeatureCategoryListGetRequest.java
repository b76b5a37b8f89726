/*
 * Fetches the features of one tag from api/feature/getTagFeatures.do. It sends the token and tag
 * id the caller set, and names FeatureCategoryListGetResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FeatureCategoryListGetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Features of one tag.
 */
public class FeatureCategoryListGetRequest implements HttpApiRequest<FeatureCategoryListGetResponse> {

    private String token;
    private String tagId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // A fresh map is built on each call. Any value that is still null is left out, so with no
        // tagId only the token is sent.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (tagId != null) {
            params.put("tagId", tagId);
        }
        return params;
    }

    @Override
    public Class<FeatureCategoryListGetResponse> getResponseClass() {
        return FeatureCategoryListGetResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getTagFeatures.do";
    }
}
