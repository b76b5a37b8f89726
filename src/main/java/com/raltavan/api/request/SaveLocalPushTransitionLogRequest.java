/*
 * Holds the fields for logging a transition from a local push to
 * /api/sys/saveLocalPushTransitionLog.do. Callers set the fields, and GetParameters copies each
 * one into the map under its own name. Unlike the plain push log request, every field here is
 * optional.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveLocalPushTransitionLogResponse;

import java.util.HashMap;
import java.util.Map;

public class SaveLocalPushTransitionLogRequest implements HttpApiRequest<SaveLocalPushTransitionLogResponse> {
    private String token;
    private String appId;
    private String transitionId;
    /**
     * readAction defaults to "2", so it is sent even if setReadAction is never called. Setting it
     * to null or "" removes it from the request.
     */
    private String readAction = "2";
    private String localPushId;
    private String transitionFrom;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public String getReadAction() {
        return readAction;
    }

    public void setReadAction(String readAction) {
        this.readAction = readAction;
    }

    public String getLocalPushId() {
        return localPushId;
    }

    public void setLocalPushId(String localPushId) {
        this.localPushId = localPushId;
    }

    public String getTransitionFrom() {
        return transitionFrom;
    }

    public void setTransitionFrom(String transitionFrom) {
        this.transitionFrom = transitionFrom;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Every field goes through the same TextUtils.isEmpty guard, so this map never holds a key
        // with a null or empty value. For example, with only token and localPushId set, the map
        // holds those two keys plus readAction=2.
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(token)){
            params.put("token",token);
        }
        if(!TextUtils.isEmpty(appId)){
            params.put("appId",appId);
        }
        if(!TextUtils.isEmpty(transitionId)){
            params.put("transitionId",transitionId);
        }
        if(!TextUtils.isEmpty(readAction)){
            params.put("readAction",readAction);
        }
        if(!TextUtils.isEmpty(localPushId)){
            params.put("localPushId",localPushId);
        }
        if(!TextUtils.isEmpty(transitionFrom)){
            params.put("transitionFrom",transitionFrom);
        }
        return params;
    }

    @Override
    public Class<SaveLocalPushTransitionLogResponse> getResponseClass() {
        return SaveLocalPushTransitionLogResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "/api/sys/saveLocalPushTransitionLog.do";
    }
}
