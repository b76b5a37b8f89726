/*
 * Fetches the feature list for a token and parses the reply as GetFeaturesResponse. The parameter
 * map lives in a public field that GetParameters fills on first use.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeaturesResponse;

import java.util.HashMap;
import java.util.Map;

public class GetFeaturesRequest implements HttpApiRequest<GetFeaturesResponse> {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> parameters;

    @Override
    public Map<String, String> GetParameters() {
        if (parameters == null) {
            // The double-brace map is an anonymous HashMap subclass that holds a reference to this
            // request. A null token is stored as a null value rather than skipped.
            parameters = new HashMap<String, String>() {{
                put("token", token);
            }};
        }
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Class<GetFeaturesResponse> getResponseClass() {
        return GetFeaturesResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFeatures.do";
    }
}
