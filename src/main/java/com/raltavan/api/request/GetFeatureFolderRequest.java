/*
 * Request for the feature folder endpoint, parsed as GetFeaturesFolderResponse, whose parameter
 * map is built once and then kept in the public parameters field.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeaturesFolderResponse;

import java.util.HashMap;
import java.util.Map;

public class GetFeatureFolderRequest implements HttpApiRequest<GetFeaturesFolderResponse> {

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
		// The map is cached on the first call with the token held at that moment, so setToken must
		// come first. Later setToken calls don't change it, while setParameters replaces it
		// outright.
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
    public Class<GetFeaturesFolderResponse> getResponseClass() {
        return GetFeaturesFolderResponse.class;
    }

    @Override
    public String GetApiPath() {
        return "api/feature/getFeatureFolder.do";
    }


}
