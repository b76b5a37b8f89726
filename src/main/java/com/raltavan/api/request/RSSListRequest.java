/*
 * Builds the request for the RSS article list from an app id and a token, each sent only when set,
 * and pairs the endpoint path with RSSListResponse as the type the reply is read into.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.RSSListResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * RSS articles.
 */
public class RSSListRequest implements HttpApiRequest<RSSListResponse> {

	private String appId;
	private String token;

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

	@Override
	public String GetApiPath() {
		return "api/sys/getRssList.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is made on every call, so changes made to it never reach this object's fields.
		Map<String, String> params = new HashMap<String, String>();
		if (appId != null) {
			params.put("appId", appId);
		}
		if (token != null) {
			params.put("token", token);
		}
		return params;
	}

	@Override
	public Class<RSSListResponse> getResponseClass() {
		return RSSListResponse.class;
	}
}
