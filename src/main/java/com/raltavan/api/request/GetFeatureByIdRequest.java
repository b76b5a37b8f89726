/*
 * Collects a token and a feature id, then hands them to the caller as a name-to-value map for the
 * api/feature/getFeatureById.do path, with GetFeatureByIdResponse as the reply type. The setters
 * can be called in any order before GetParameters, which reads the fields as they stand at that
 * moment.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureByIdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * One feature by its id.
 */
public class GetFeatureByIdRequest implements HttpApiRequest<GetFeatureByIdResponse> {

    private String token;
    private String featureId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on every call, so a caller may change it without touching this
        // request. It is empty when neither field is set.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (featureId != null) {
            params.put("featureId", featureId);
        }
        return params;
    }

    @Override
    public Class<GetFeatureByIdResponse> getResponseClass() {
        return GetFeatureByIdResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFeatureById.do";
    }
}
