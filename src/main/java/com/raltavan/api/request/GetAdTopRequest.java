/*
 * Requests the banner ads for the Top tab from api/shop/getAdTops.do. The token is its only value,
 * and getResponseClass names AdvertisingTopResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.AdvertisingTopResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner advertisements of the Top tab.
 */
public class GetAdTopRequest implements HttpApiRequest<AdvertisingTopResponse> {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token is sent only when it was set.
     */
    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call, and it is empty when no token is set.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public Class<AdvertisingTopResponse> getResponseClass() {
        return AdvertisingTopResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/shop/getAdTops.do";
    }
}
