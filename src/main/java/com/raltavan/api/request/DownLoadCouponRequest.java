/*
 * Takes a shop's coupon for the user through api/coupon/downloadCoupon.do. The caller sets the
 * token, the coupon and shop ids, a position string and a timestamp. GetParameters copies the
 * non-null ones into a new map, and getResponseClass names DownloadCouponResponse as the reply
 * type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.DownloadCouponResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * クーポンダウンロード: takes a coupon of a shop.
 */
public class DownLoadCouponRequest implements HttpApiRequest<DownloadCouponResponse> {

    private String token;
    private String couponId;
    private String shopId;
    /**
     * Passed through as a single string; this class neither builds nor checks its format.
     */
    private String positionInfo;
    /**
     * Also text; any formatting of the time is left to the caller.
     */
    private String timestamp;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(String positionInfo) {
        this.positionInfo = positionInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Only null leaves a key out. For example, with couponId "10" and shopId "3" set and the
        // rest null, the map holds just couponId and shopId.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (couponId != null) {
            params.put("couponId", couponId);
        }
        if (shopId != null) {
            params.put("shopId", shopId);
        }
        if (positionInfo != null) {
            params.put("positionInfo", positionInfo);
        }
        if (timestamp != null) {
            params.put("timestamp", timestamp);
        }
        return params;
    }

    @Override
    public Class<DownloadCouponResponse> getResponseClass() {
        return DownloadCouponResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/coupon/downloadCoupon.do";
    }
}
