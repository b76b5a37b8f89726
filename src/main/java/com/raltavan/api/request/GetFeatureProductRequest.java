/*
 * Carries a token and a feature id for the api/feature/getFeatureProducts.do path, with
 * GetFeatureProductResponse as the reply type. Nothing is checked when a field is set;
 * GetParameters just picks up whatever values are non-null when it is called.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 特集商品: the products of a feature.
 */
public class GetFeatureProductRequest implements HttpApiRequest<GetFeatureProductResponse> {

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
        // Both keys are optional here, so a request with no feature id still builds an empty map
        // rather than failing.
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
    public Class<GetFeatureProductResponse> getResponseClass() {
        return GetFeatureProductResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFeatureProducts.do";
    }
}
