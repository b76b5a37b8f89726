/*
 * Fetches products for a comma-separated id string. The token and ids are copied, when set, into a
 * new map for the product-by-id endpoint, and the reply is read as GetFeatureProductResponse, the
 * same type SearchProductListRequest names.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Products by id, comma separated (favourites).
 */
public class SearchByProductIdRequest implements HttpApiRequest<GetFeatureProductResponse> {

    private String token;
    /**
     * Sent as one value with no split, trim or check, so "1, 2" goes out with its space.
     */
    private String ids;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (ids != null) {
            params.put("ids", ids);
        }
        return params;
    }

    @Override
    public Class<GetFeatureProductResponse> getResponseClass() {
        return GetFeatureProductResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/product/searchByProductId.do";
    }
}
