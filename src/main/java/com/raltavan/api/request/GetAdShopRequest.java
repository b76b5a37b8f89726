/*
 * Fetches the shops of one advertisement from api/shop/getAdShops.do. It sends the token and the
 * ad id, and names GetFeatureShopResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureShopResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops of an advertisement.
 */
public class GetAdShopRequest implements HttpApiRequest<GetFeatureShopResponse> {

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
    public Class<GetFeatureShopResponse> getResponseClass() {
        return GetFeatureShopResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/shop/getAdShops.do";
    }
}
