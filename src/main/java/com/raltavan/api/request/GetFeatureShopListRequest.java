/*
 * Carries a token, an article id and an optional current position for the
 * api/feature/getArticleShops.do path, with GetFeatureShopListResponse as the reply type. The
 * setters fill the four fields, and GetParameters turns the non-null ones into a new map each time
 * it is called.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureShopListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops of a feature article, nearest first when the position is sent.
 */
public class GetFeatureShopListRequest implements HttpApiRequest<GetFeatureShopListResponse> {

    private String token;
    private String articleId;
    /**
     * Kept as a string and passed on unchanged. Nothing here parses it or checks its range.
     */
    private String currentLat;
    /**
     * Checked apart from currentLat. If only one of the two is set, only that key is sent; nothing
     * here enforces that they come as a pair.
     */
    private String currentLong;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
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

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (articleId != null) {
            params.put("articleId", articleId);
        }
        // Example: with articleId "a1" and currentLat "35.6" set, but currentLong left null, the
        // map is {articleId=a1, currentLat=35.6}.
        if (currentLat != null) {
            params.put("currentLat", currentLat);
        }
        if (currentLong != null) {
            params.put("currentLong", currentLong);
        }
        return params;
    }

    @Override
    public Class<GetFeatureShopListResponse> getResponseClass() {
        return GetFeatureShopListResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getArticleShops.do";
    }
}
