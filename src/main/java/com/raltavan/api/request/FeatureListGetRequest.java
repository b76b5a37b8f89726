/*
 * Requests the feature list from api/feature/getFeatureList.do. The token is the only value it
 * sends, and getResponseClass names FeatureListGetResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FeatureListGetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 特集一覧.
 */
public class FeatureListGetRequest implements HttpApiRequest<FeatureListGetResponse> {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // With no token set, the map is empty and the call carries no parameters.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public Class<FeatureListGetResponse> getResponseClass() {
        return FeatureListGetResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFeatureList.do";
    }
}
