/*
 * Carries only an app id and a token for the api/product/getProductCategoryMasters.do path, with
 * GetProductCategoryMastersResponse as the reply type. There is no category or product id, so
 * every call asks for the same data, limited only by those two values.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetProductCategoryMastersResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品カテゴリマスタ: the product category tree.
 */
public class GetProductCategoryMastersRequest implements HttpApiRequest<GetProductCategoryMastersResponse> {

    private String appId;
    private String token;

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

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Example: with appId "app" set and token left null, the map is {appId=app}.
        Map<String, String> params = new HashMap<String, String>();
        if (appId != null) {
            params.put("appId", appId);
        }
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public Class<GetProductCategoryMastersResponse> getResponseClass() {
        return GetProductCategoryMastersResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/product/getProductCategoryMasters.do";
    }
}
