/*
 * Gathers the top-screen feature query. The app id, token and an optional latitude/longitude pair
 * are kept as strings, and GetParameters copies each non-null one into a new map for the top
 * features endpoint. The reply is read as TopFeatureResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.TopFeatureResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature areas, features and tags of the top screen, near the position when it is sent.
 */
public class TopFeatureRequest implements HttpApiRequest<TopFeatureResponse> {

    private String appId;
    private String token;
    /**
     * Leaving both coordinates null sends the request with no position; the two are checked apart,
     * so setting only one sends half a position.
     */
    private String gpsLatitude;
    private String gpsLongitude;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Coordinates go out as the text they were set to, so a latitude of "35.0" stays "35.0"
        // and is not reformatted.
        Map<String, String> params = new HashMap<String, String>();
        if (appId != null) {
            params.put("appId", appId);
        }
        if (token != null) {
            params.put("token", token);
        }
        if (gpsLatitude != null) {
            params.put("gpsLatitude", gpsLatitude);
        }
        if (gpsLongitude != null) {
            params.put("gpsLongitude", gpsLongitude);
        }
        return params;
    }

    @Override
    public Class<TopFeatureResponse> getResponseClass() {
        return TopFeatureResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getTopFeatures.do";
    }
}
