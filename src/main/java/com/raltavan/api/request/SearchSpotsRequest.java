/*
 * Builds the spot search sent to api/itinerary/searchSpots.do. It covers paging, the current
 * position, distance, a keyword, area and category id lists, and an optional coupon flag. Most
 * fields start with a non-null default, so GetParameters sends nearly every key on every call.
 * Only couponFlg is left out when it is empty.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchSpotsResponse;

import java.util.HashMap;
import java.util.Map;

public class SearchSpotsRequest implements HttpApiRequest<SearchSpotsResponse> {
    private final String TAG = SearchSpotsRequest.class.getName();

    public String getTAG() {
        return TAG;
    }

    /**
     * userId has no setter in this class, so every search sends userId=1.
     */
    private String userId = "1";
    /**
     * These fields start as "" rather than null, so a field that is never set goes out as an empty
     * value. Passing null to a setter puts a null value in the map instead.
     */
    private String pageNo = "";
    private String pageLen = "";
    /**
     * Both coordinates default to "0.0", so a position is always sent, even before the caller sets
     * a real location.
     */
    private String currentLat = "0.0";
    private String currentLong = "0.0";
    private String distance = "";
    private String key = "";
    private String areaIds = "";
    private String categoryIds = "";
    private String couponFlg;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageLen() {
        return pageLen;
    }

    public void setPageLen(String pageLen) {
        this.pageLen = pageLen;
    }

    public String getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public String getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(String currentLong) {
        this.currentLong = currentLong;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }


    public String getCouponFlg() {
        return couponFlg;
    }

    public void setCouponFlg(String couponFlg) {
        this.couponFlg = couponFlg;
    }
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("pageLen", pageLen);
        params.put("currentLat", currentLat);
        params.put("currentLong", currentLong);
        params.put("distance", distance);
        params.put("categoryIds", categoryIds);
        params.put("key", key);
        params.put("areaIds", areaIds);
        // couponFlg has no default. When it is null or "" it is left out, and when it is "1" the
        // map gets couponFlg=1.
        if (!TextUtils.isEmpty(couponFlg)) {
            params.put("couponFlg", couponFlg);
        }
        return params;
    }

    @Override
    public Class<SearchSpotsResponse> getResponseClass() {
        return SearchSpotsResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/itinerary/searchSpots.do";
    }
}
