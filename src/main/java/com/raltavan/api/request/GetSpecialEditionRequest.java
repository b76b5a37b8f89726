/*
 * Carries app, session and login identifiers, two feature-area ids and a level for the
 * api/feature/getSpecialEdition.do path, with SpecialEditionResponse as the reply type. Setters
 * fill the fields in any order, and GetParameters copies every non-null one into a new map. The
 * class does not link the level to which area id is present.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SpecialEditionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature areas, their features and banners of the special edition screen; level 1 asks by
 * featureAreaOneId, level 2 by featureAreaTwoId.
 */
public class GetSpecialEditionRequest implements HttpApiRequest<SpecialEditionResponse> {

    private String appId;
    private String token;
    /**
     * Sent under its own key, loginToken, and kept apart from token.
     */
    private String loginToken;
    /**
     * Not cleared when featureAreaTwoId is set. If both ids are set, both are sent, whatever the
     * level.
     */
    private String featureAreaOneId;
    private String featureAreaTwoId;
    /**
     * A string sent as given. This class never reads it, so a level that does not match the area
     * id supplied is not caught here.
     */
    private String level;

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

    public String getFeatureAreaOneId() {
        return featureAreaOneId;
    }

    public void setFeatureAreaOneId(String featureAreaOneId) {
        this.featureAreaOneId = featureAreaOneId;
    }

    public String getFeatureAreaTwoId() {
        return featureAreaTwoId;
    }

    public void setFeatureAreaTwoId(String featureAreaTwoId) {
        this.featureAreaTwoId = featureAreaTwoId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // Example: with level "1" and featureAreaOneId "a1" set and the rest null, the map is
        // {level=1, featureAreaOneId=a1}. Setting featureAreaTwoId as well would add a third key.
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
        if (featureAreaOneId != null) {
            params.put("featureAreaOneId", featureAreaOneId);
        }
        if (featureAreaTwoId != null) {
            params.put("featureAreaTwoId", featureAreaTwoId);
        }
        // A request reused for a second lookup still holds the earlier ids unless they are set
        // back to null.
        if (level != null) {
            params.put("level", level);
        }
        return params;
    }

    @Override
    public Class<SpecialEditionResponse> getResponseClass() {
        return SpecialEditionResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getSpecialEdition.do";
    }
}
