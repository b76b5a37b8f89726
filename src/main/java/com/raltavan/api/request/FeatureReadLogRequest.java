/*
 * Records a read of one feature through api/feature/saveFeatureReadLog.do. It sends the token, the
 * feature id and the reader's location string, and names FeatureReadLogResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FeatureReadLogResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs that a feature was read, with the reader's location "lat,lng".
 */
public class FeatureReadLogRequest implements HttpApiRequest<FeatureReadLogResponse> {

    private String token;
    private String featureId;
    /**
     * A single string such as "1.5,2.5", in lat,lng order. This class neither joins nor checks the
     * two numbers.
     */
    private String location;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // A null location drops that key, so the request then goes out with just the token and the
        // feature id.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (featureId != null) {
            params.put("featureId", featureId);
        }
        if (location != null) {
            params.put("location", location);
        }
        return params;
    }

    @Override
    public Class<FeatureReadLogResponse> getResponseClass() {
        return FeatureReadLogResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/saveFeatureReadLog.do";
    }
}
