/*
 * Sends only a token to the feature getFolder endpoint and parses the reply as
 * GetFeaturesFolderResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeaturesFolderResponse;

import java.util.HashMap;
import java.util.Map;

public class GetFeatureSecondFolderRequest implements HttpApiRequest<GetFeaturesFolderResponse> {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// The map is built lazily and then reused. The token is read only on the first call, and a
		// map given to setParameters is returned as is, even if it has no token.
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
		return "api/feature/getFolder.do";
	}


}
