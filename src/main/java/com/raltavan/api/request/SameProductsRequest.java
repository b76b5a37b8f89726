/*
 * Sends a maker id and a product id, along with two tokens, to the same-products endpoint, and
 * names SameProductsResponse as the reply type. The fields are plain strings read only when
 * GetParameters runs, so they can be set in any order before the request is passed on.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SameProductsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Other products of the same maker as a product.
 */
public class SameProductsRequest implements HttpApiRequest<SameProductsResponse> {

    private String token;
    /**
     * Kept apart from token and sent under its own key, so both can travel in the same request.
     */
    private String loginToken;
    private String makerId;
    private String productId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getMakerId() {
        return makerId;
    }

    public void setMakerId(String makerId) {
        this.makerId = makerId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Each key is put at most once, so the map holds at most four entries. HashMap iteration
        // order is not fixed, so nothing may rely on the order of the parameters.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (loginToken != null) {
            params.put("loginToken", loginToken);
        }
        if (makerId != null) {
            params.put("makerId", makerId);
        }
        if (productId != null) {
            params.put("productId", productId);
        }
        return params;
    }

    @Override
    public Class<SameProductsResponse> getResponseClass() {
        return SameProductsResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/product/getSameProducts.do";
    }
}
