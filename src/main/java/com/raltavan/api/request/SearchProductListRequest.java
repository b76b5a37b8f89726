/*
 * Asks for one page of products by a free keyword or a keyword id. The six string fields are read
 * only when GetParameters runs, which puts each non-null one into a new map for the product search
 * endpoint. The reply is read as GetFeatureProductResponse, the same type SearchByProductIdRequest
 * uses.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品検索: one page of products found by keyword or keyword id.
 */
public class SearchProductListRequest implements HttpApiRequest<GetFeatureProductResponse> {

    private String token;
    /**
     * key and keywordId are both sent when both are set; this class does not choose between them,
     * and setting one does not clear the other.
     */
    private String key;
    private String keywordId;
    /**
     * Sent as given; the values searchMode may take are not fixed here.
     */
    private String searchMode;
    /**
     * pageNo and pageLen are text with no range check, so "0" or a negative number goes out
     * unchanged.
     */
    private String pageNo;
    private String pageLen;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(String keywordId) {
        this.keywordId = keywordId;
    }

    public String getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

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

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (key != null) {
            params.put("key", key);
        }
        if (keywordId != null) {
            params.put("keywordId", keywordId);
        }
        if (searchMode != null) {
            params.put("searchMode", searchMode);
        }
        if (pageNo != null) {
            params.put("pageNo", pageNo);
        }
        if (pageLen != null) {
            params.put("pageLen", pageLen);
        }
        return params;
    }

    @Override
    public Class<GetFeatureProductResponse> getResponseClass() {
        return GetFeatureProductResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/product/searchProducts.do";
    }
}
