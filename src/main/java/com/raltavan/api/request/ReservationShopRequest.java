/*
 * Builds the parameter map for the shop-list call at /api/appointment/getShopList.do. Callers fill
 * the string fields through setters. GetParameters, getResponseClass and GetApiPath are the three
 * HttpApiRequest methods: they give the key/value map, the type to parse the reply into and the
 * endpoint. Each field is sent under a key of the same name only when the imported
 * TextUtils.isEmpty reports it as not empty, so fields left unset are not sent at all.
 */
package com.raltavan.api.request;

import com.zenvora.android.framework.convenient.util.TextUtils;
import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ReservationShopResponse;

import java.util.HashMap;
import java.util.Map;

public class ReservationShopRequest implements HttpApiRequest<ReservationShopResponse> {

    private String appId;
    private String token;
    /**
     * jwt starts with a preset value, so it is sent even if setJwt is never called. It drops out
     * only if it is replaced with a value that TextUtils.isEmpty treats as empty.
     */
    private String jwt = "YOUR_JWT_TOKEN";
    private String longitude;
    private String latitude;
    /**
     * The four corner fields describe an area by its north-east and south-west corners.
     * GetParameters checks each one on its own, so a partly filled area sends only the corners
     * that were set.
     */
    private String northeastLat;
    private String northeastLng;
    private String southwestLat;
    private String southwestLng;
    private String flag = "1";


    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on every call, so a setter called after one GetParameters call shows
        // up in the next call.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(appId)) {
            params.put("appId", appId);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (!TextUtils.isEmpty(jwt)) {
            params.put("jwt", jwt);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(northeastLat)) {
            params.put("northeastLat", northeastLat);
        }
        if (!TextUtils.isEmpty(northeastLng)) {
            params.put("northeastLng", northeastLng);
        }
        if (!TextUtils.isEmpty(southwestLat)) {
            params.put("southwestLat", southwestLat);
        }
        if (!TextUtils.isEmpty(southwestLng)) {
            params.put("southwestLng", southwestLng);
        }
        return params;
    }

    @Override
    public Class<ReservationShopResponse> getResponseClass() {
        return ReservationShopResponse.class;
    }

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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getNortheastLat() {
        return northeastLat;
    }

    public void setNortheastLat(String northeastLat) {
        this.northeastLat = northeastLat;
    }

    public String getNortheastLng() {
        return northeastLng;
    }

    public void setNortheastLng(String northeastLng) {
        this.northeastLng = northeastLng;
    }

    public String getSouthwestLat() {
        return southwestLat;
    }

    public void setSouthwestLat(String southwestLat) {
        this.southwestLat = southwestLat;
    }

    public String getSouthwestLng() {
        return southwestLng;
    }

    public void setSouthwestLng(String southwestLng) {
        this.southwestLng = southwestLng;
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    @Override
    public String GetApiPath() {
        return "/api/appointment/getShopList.do";
    }
}
