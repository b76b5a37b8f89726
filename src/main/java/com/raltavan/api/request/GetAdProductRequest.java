/*
 * Fetches the products of one advertisement from api/shop/getAdProducts.do. It sends the token and
 * the ad id, and names GetFeatureProductResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Products of an advertisement.
 */
public class GetAdProductRequest implements HttpApiRequest<GetFeatureProductResponse> {

    private String token;
    private String adId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Each call builds a new map that holds only the non-null values. For example, adId "7"
        // with no token gives a one-entry map.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (adId != null) {
            params.put("adId", adId);
        }
        return params;
    }

    @Override
    public Class<GetFeatureProductResponse> getResponseClass() {
        return GetFeatureProductResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/shop/getAdProducts.do";
    }
}
