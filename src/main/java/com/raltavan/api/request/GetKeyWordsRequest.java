/*
 * Fetches the system keywords for a token and parses the reply as GetKeyWordsResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetKeyWordsResponse;

import java.util.HashMap;
import java.util.Map;

public class GetKeyWordsRequest implements  HttpApiRequest<GetKeyWordsResponse> {

    private String token;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Map<String,String> GetParameters(){
        // A fresh map is built on every call, so setToken takes effect at any time. loginToken is
        // always sent with an empty value, and token is sent even when it is null.
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("loginToken","");
        params.put("token",token);
        return params;
    }

    @Override
    public Class<GetKeyWordsResponse> getResponseClass() {
        return GetKeyWordsResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/sys/getKeyWords.do";
    }


}
