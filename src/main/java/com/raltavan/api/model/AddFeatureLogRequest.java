/*
 * Describes one click-log call for the HTTP client. The fields the caller sets become form
 * parameters, and getResponseClass tells the client which class to parse the answer into.
 * GetApiPath gives the path that is appended to the base URL. All values are Strings, so areaType
 * is set as "1", "2" or "3".
 */
package com.raltavan.api.model;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.AddFeatureLogResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a click on a top area (areaType 1), a top label (2) or a feature (3).
 */
public class AddFeatureLogRequest implements HttpApiRequest<AddFeatureLogResponse> {

    private String userId;
    private String token;
    private String areaId;
    private String areaType;
    private String location;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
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
        // A new map is built on each call, so setter calls made later show up in the next request,
        // and callers may change the returned map freely.
        Map<String, String> params = new HashMap<String, String>();
        if (userId != null) {
            params.put("userId", userId);
        }
        if (token != null) {
            params.put("token", token);
        }
        if (areaId != null) {
            params.put("areaId", areaId);
        }
        if (areaType != null) {
            params.put("areaType", areaType);
        }
        if (location != null) {
            params.put("location", location);
        }
        return params;
    }

    @Override
    public Class<AddFeatureLogResponse> getResponseClass() {
        return AddFeatureLogResponse.class;
    }

    @Override
    public String GetApiPath() {
        // No leading slash; the client joins this path directly to a base that ends in a slash.
        return "api/feature/addFeatureLog.do";
    }
}
