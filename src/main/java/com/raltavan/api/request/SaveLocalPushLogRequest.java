/*
 * Holds the fields for logging a local push notification to api/sys/saveLocalPushLog.do. Setters
 * fill the fields, and GetParameters turns them into the request map that is paired with
 * SaveLocalPushLogResponse.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveLocalPushLogResponse;

import java.util.HashMap;
import java.util.Map;

public class SaveLocalPushLogRequest implements HttpApiRequest<SaveLocalPushLogResponse> {

    private String token;
    private final String TAG = SaveLocalPushLogRequest.class.getName();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTAG() {
        return TAG;
    }

    private String shopId;
    private String readAction;
    private String localPushId;
    private String transitionFrom;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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
        Map<String, String> params = new HashMap<>();
        // token, shopId, readAction and localPushId are put in every time. An unset one is stored
        // as a null value, which HashMap allows, and the sending code decides how that null is
        // encoded.
        params.put("token", token);
        params.put("shopId", shopId);
        params.put("readAction", readAction);
        params.put("localPushId",localPushId);
        // transitionFrom is the only optional key. Android's TextUtils.isEmpty is true for both
        // null and "", so either one leaves the key out.
        if(!TextUtils.isEmpty(transitionFrom)){
            params.put("transitionFrom",transitionFrom);
        }
        return params;
    }

    @Override
    public Class<SaveLocalPushLogResponse> getResponseClass() {
        return SaveLocalPushLogResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/sys/saveLocalPushLog.do";
    }
}
