/*
 * Sends a caller-built parameter map to the api/product/getProduct.do path, with
 * GetProductResponse as the reply type. Unlike the field-based requests, this class neither names
 * nor checks any key.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品詳細: one product (productId) with its shop.
 */
public class GetProductRequest implements HttpApiRequest<GetProductResponse> {

    /**
     * The caller builds the parameters itself and hands them over whole.
     */
    private Map<String, String> parameters;

    /**
     * Keeps the caller's map reference as it is, so later changes the caller makes to that map
     * show up in what is sent.
     */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Returns that same map rather than a copy. If no map was set, it returns a new empty one
        // on each call.
        return parameters == null ? new HashMap<String, String>() : parameters;
    }

    @Override
    public Class<GetProductResponse> getResponseClass() {
        return GetProductResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/product/getProduct.do";
    }
}
