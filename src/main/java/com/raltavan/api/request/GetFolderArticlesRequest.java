/*
 * Requests the articles of one feature folder, parsed as GetFeatureArticlesResponse. folderId and
 * token are set first, and GetParameters copies them into a map that it then caches.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureArticlesResponse;

import java.util.HashMap;
import java.util.Map;

public class GetFolderArticlesRequest implements HttpApiRequest<GetFeatureArticlesResponse> {

	private String folderId;
	private String token;

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Map<String, String> parameters;

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Both values are captured only on the first call, so changing folderId afterwards still
		// sends the old one unless setParameters swaps in a new map. setParameters(null) makes the
		// next call rebuild the map.
		if (parameters == null) {
			parameters = new HashMap<String, String>() {{
				put("token", token);
				put("folderId", folderId);
			}};
		}
		return parameters;
	}


	@Override
	public Class<GetFeatureArticlesResponse> getResponseClass() {
		return GetFeatureArticlesResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/feature/getFolderArticles.do";
	}


}
