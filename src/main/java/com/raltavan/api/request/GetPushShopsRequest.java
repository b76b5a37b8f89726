/*
 * Carries a token, a push id and an optional position for the api/sys/getPushShops.do path, with
 * GetPushShopsResponse as the reply type. GetParameters copies the non-null fields into a new map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetPushShopsResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The shops of a push.
 */
public class GetPushShopsRequest implements HttpApiRequest<GetPushShopsResponse> {

	private String token;
	private String pushId;
	/**
	 * A string passed on unchanged. It is checked apart from currentLong, so one can be sent
	 * without the other.
	 */
	private String currentLat;
	private String currentLong;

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

	public String getCurrentLat() {
		return currentLat;
	}

	public void setCurrentLat(String currentLat) {
		this.currentLat = currentLat;
	}

	public String getCurrentLong() {
		return currentLong;
	}

	public void setCurrentLong(String currentLong) {
		this.currentLong = currentLong;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getPushShops.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Example: with token "t" and pushId "p1" and no position, the map is {token=t,
		// pushId=p1}.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (pushId != null) {
			params.put("pushId", pushId);
		}
		if (currentLat != null) {
			params.put("currentLat", currentLat);
		}
		if (currentLong != null) {
			params.put("currentLong", currentLong);
		}
		return params;
	}

	/**
	 * GetPushCommodityRequest declares this same reply type.
	 */
	@Override
	public Class<GetPushShopsResponse> getResponseClass() {
		return GetPushShopsResponse.class;
	}
}
