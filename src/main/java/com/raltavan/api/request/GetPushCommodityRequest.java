/*
 * Carries a token and a push id for the api/sys/getPushProducts.do path. The reply is declared as
 * GetPushShopsResponse, the same type GetPushShopsRequest uses, so both replies are read into one
 * class.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetPushShopsResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The products of a push.
 */
public class GetPushCommodityRequest implements HttpApiRequest<GetPushShopsResponse> {

	private String token;
	/**
	 * Sent under the key pushId and not checked for presence.
	 */
	private String pushId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getPushProducts.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map on each call, with a key only for each non-null field.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (pushId != null) {
			params.put("pushId", pushId);
		}
		return params;
	}

	@Override
	public Class<GetPushShopsResponse> getResponseClass() {
		return GetPushShopsResponse.class;
	}
}
