/*
 * Carries a token and an article id for the api/feature/getArticleProducts.do path and declares
 * GetFeatureProductListResponse as the reply type. GetParameters copies whichever of the two
 * fields are non-null into a new map each time it runs.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureProductListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Products of a feature article.
 */
public class GetFeatureProductListRequest implements HttpApiRequest<GetFeatureProductListResponse> {

    private String token;
    /**
     * Sent under the key articleId. GetFeatureProductRequest asks for products by featureId
     * instead, so the two requests are not interchangeable.
     */
    private String articleId;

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

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // With only articleId set, for example "a1", the result is {articleId=a1} and no token key
        // at all.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (articleId != null) {
            params.put("articleId", articleId);
        }
        return params;
    }

    @Override
    public Class<GetFeatureProductListResponse> getResponseClass() {
        return GetFeatureProductListResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getArticleProducts.do";
    }
}
