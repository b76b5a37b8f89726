/*
 * Records the opening of a recommended shop's detail. The app id, both tokens, the shop id and two
 * flags are stored as strings and, when not null, copied into a new map for the recommend detail
 * log endpoint. The reply is read as ShopRecommendDetailLogResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ShopRecommendDetailLogResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs that a recommended shop of the map was opened.
 */
public class ShopRecommendDetailLogRequest implements HttpApiRequest<ShopRecommendDetailLogResponse> {

    private String appId;
    private String token;
    /**
     * Sent under its own key beside token, so a request can carry either, both or neither.
     */
    private String loginToken;
    private String shopId;
    /**
     * areaFlag and categoryFlag are strings, not booleans, so any text set is sent as it stands.
     * This class gives them no default, and a flag left null is left out rather than sent as
     * false.
     */
    private String areaFlag;
    private String categoryFlag;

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

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAreaFlag() {
        return areaFlag;
    }

    public void setAreaFlag(String areaFlag) {
        this.areaFlag = areaFlag;
    }

    public String getCategoryFlag() {
        return categoryFlag;
    }

    public void setCategoryFlag(String categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Each of the six checks adds at most one entry under its own key, so the map holds at
        // most six entries and no duplicates.
        Map<String, String> params = new HashMap<String, String>();
        if (appId != null) {
            params.put("appId", appId);
        }
        if (token != null) {
            params.put("token", token);
        }
        if (loginToken != null) {
            params.put("loginToken", loginToken);
        }
        if (shopId != null) {
            params.put("shopId", shopId);
        }
        if (areaFlag != null) {
            params.put("areaFlag", areaFlag);
        }
        if (categoryFlag != null) {
            params.put("categoryFlag", categoryFlag);
        }
        return params;
    }

    @Override
    public Class<ShopRecommendDetailLogResponse> getResponseClass() {
        return ShopRecommendDetailLogResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/shop/saveRecommendDetailLog.do";
    }
}
