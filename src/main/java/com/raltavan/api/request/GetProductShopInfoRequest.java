/*
 * Sends a caller-built parameter map to the api/product/getProductShops.do path, with
 * GetProductShopInfoResponse as the reply type. The class does not check for productId, location
 * or any other key.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetProductShopInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops that sell a product (productId), nearest first when "location" is sent.
 */
public class GetProductShopInfoRequest implements HttpApiRequest<GetProductShopInfoResponse> {

    /**
     * The caller builds the parameters itself and hands them over whole.
     */
    private Map<String, String> parameters;

    /**
     * The reference is stored, not copied, and passing null brings back the empty-map case.
     */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Map<String, String> GetParameters() {
        // The same map object is handed out on every call once one is set, so changes made through
        // the result affect this request.
        return parameters == null ? new HashMap<String, String>() : parameters;
    }

    @Override
    public Class<GetProductShopInfoResponse> getResponseClass() {
        return GetProductShopInfoResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/product/getProductShops.do";
    }
}
