/*
 * Carries a token and a folder id for the api/feature/getFolderShops.do path. The reply is
 * declared as GetFeatureShopResponse, the same type GetFeatureShopRequest uses. GetParameters
 * copies the non-null fields into a new map on each call.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureShopResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops of a feature folder.
 */
public class GetFolderShopRequest implements HttpApiRequest<GetFeatureShopResponse> {

    private String token;
    private String folderId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Example: with token "t" and folderId "f1", the map is {token=t, folderId=f1}.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (folderId != null) {
            params.put("folderId", folderId);
        }
        return params;
    }

    @Override
    public Class<GetFeatureShopResponse> getResponseClass() {
        return GetFeatureShopResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFolderShops.do";
    }
}
