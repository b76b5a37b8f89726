/*
 * Asks api/user/getAccessInfo.do for a user's visit information. It sends the token and user id
 * set through the setters, and names GetAccessInfoResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetAccessInfoResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The visit information of the user.
 */
public class GetAccessInfoRequest implements HttpApiRequest<GetAccessInfoResponse> {

	private String token;
	private String userId;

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

	@Override
	public String GetApiPath() {
		return "api/user/getAccessInfo.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Null fields are skipped, so an unset userId sends only the token.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public Class<GetAccessInfoResponse> getResponseClass() {
		return GetAccessInfoResponse.class;
	}
}
