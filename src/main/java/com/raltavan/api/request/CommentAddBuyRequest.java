/*
 * Builds the call that adds or takes back a user's "want to buy" or "bought" mark on a target,
 * sent to api/comment/addBuy.do. The caller fills the six string fields through the setters.
 * GetParameters then copies each non-null field into a fresh map under a key of the same name, and
 * getResponseClass names the reply type. All values are strings, so codes such as actionType and
 * actionFlag travel as text, for example "1" or "0".
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentAddBuyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a "want to buy" (actionType 1) or "bought" mark of a user on a product or shop;
 * actionFlag 1 adds the mark, 0 takes it back.
 */
public class CommentAddBuyRequest implements HttpApiRequest<CommentAddBuyResponse> {

    private String token;
    private String userId;
    private String targetId;
    private String targetType;
    private String actionType;
    private String actionFlag;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(String actionFlag) {
        this.actionFlag = actionFlag;
    }

    /**
     * Only the values that were set are sent.
     */
    @Override
    public Map<String, String> GetParameters() {
        // The keys match the field names exactly, so renaming one here changes the parameter that
        // is sent. For example, token "t" and actionFlag "0" with the rest null give a map of just
        // those two entries.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        if (userId != null) {
            params.put("userId", userId);
        }
        if (targetId != null) {
            params.put("targetId", targetId);
        }
        if (targetType != null) {
            params.put("targetType", targetType);
        }
        if (actionType != null) {
            params.put("actionType", actionType);
        }
        if (actionFlag != null) {
            params.put("actionFlag", actionFlag);
        }
        return params;
    }

    @Override
    public Class<CommentAddBuyResponse> getResponseClass() {
        return CommentAddBuyResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/comment/addBuy.do";
    }
}
