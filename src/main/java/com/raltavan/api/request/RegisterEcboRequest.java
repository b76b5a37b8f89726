/*
 * Sends the token to the user registerEcbo endpoint and parses the reply as
 * GetVertificationCodeResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetVertificationCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterEcboRequest implements HttpApiRequest<GetVertificationCodeResponse> {
    private String token;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This field is public and mutable, so callers can also edit the cached map directly once it
     * exists.
     */
    public Map<String,String> parameters;
    @Override
    public Map<String,String> GetParameters(){
        // The map is cached after the first call. A token set later is ignored unless
        // setParameters(null) clears the map, and a map passed to setParameters is sent exactly as
        // given.
        if (parameters == null) {
            parameters = new HashMap<String, String>() {{
                put("token", token);
            }};
        }
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Class<GetVertificationCodeResponse> getResponseClass() {
        return GetVertificationCodeResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "/api/user/registerEcbo.do";
    }


}
