/*
 * Looks up shops and their coupons from one ids string. GetParameters puts the token and the ids,
 * when set, into a fresh map for the coupon search endpoint, and the reply is read as
 * SearchByCouponIdResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchByCouponIdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops with their coupons by "couponId/shopId/..." ids, comma separated.
 */
public class SearchByCouponIdRequest implements HttpApiRequest<SearchByCouponIdResponse> {

    private String token;
    /**
     * The list is one value that this class neither splits nor checks; an empty string is not
     * null, so it is still sent.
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
    public Class<SearchByCouponIdResponse> getResponseClass() {
        return SearchByCouponIdResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/coupon/searchByCouponId.do";
    }
}
