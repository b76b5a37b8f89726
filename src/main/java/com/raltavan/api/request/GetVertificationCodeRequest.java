/*
 * Asks the user endpoint to send a verification code, passing only the token, and parses the reply
 * as GetVertificationCodeResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetVertificationCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class GetVertificationCodeRequest implements HttpApiRequest<GetVertificationCodeResponse> {
    private String token;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String,String> parameters;
    @Override
    public Map<String,String> GetParameters(){
        // The map is cached after the first call. Set the token before the request is first sent,
        // or pass a full map to setParameters, which is returned unchanged.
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
        return "/api/user/sendVertificationCode.do";
    }


}
