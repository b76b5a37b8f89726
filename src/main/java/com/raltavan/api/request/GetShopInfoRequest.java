/*
 * Carries a shop id, an optional location, a token and a user id for the api/shop/getShopInfo.do
 * path, with GetShopInfoResponse as the reply type. GetParameters turns the non-null fields into a
 * new map. The field names do not all match the keys sent.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetShopInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 店舗詳細: one shop by id.
 */
public class GetShopInfoRequest implements HttpApiRequest<GetShopInfoResponse> {

    /**
     * Sent under the key shopId, not id. Renaming this field does not change the wire key, and
     * changing that key breaks the request.
     */
    private String id;
    /**
     * A single string sent as location and not checked here.
     */
    private String location;
    private String token;
    /**
     * Optional. When null, no userId key is sent.
     */
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Example: with id "s1" and token "t", the map is {shopId=s1, token=t}.
        Map<String, String> params = new HashMap<String, String>();
        if (id != null) {
            params.put("shopId", id);
        }
        if (location != null) {
            params.put("location", location);
        }
        if (token != null) {
            params.put("token", token);
        }
        if (userId != null) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    public Class<GetShopInfoResponse> getResponseClass() {
        return GetShopInfoResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/shop/getShopInfo.do";
    }
}
