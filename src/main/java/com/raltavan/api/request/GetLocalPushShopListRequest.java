/*
 * Carries app, session and login identifiers, a local push id and an optional position for the
 * api/sys/getLocalPushShopList.do path, with GetLocalPushShopListResponse as the reply type. All
 * six fields are optional strings that the setters fill in any order. GetParameters copies the
 * non-null ones into a new map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetLocalPushShopListResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The shops of a local push.
 */
public class GetLocalPushShopListRequest implements HttpApiRequest<GetLocalPushShopListResponse> {

	private String appId;
	private String token;
	/**
	 * Kept apart from token and sent under its own key, loginToken; this class never derives one
	 * from the other.
	 */
	private String loginToken;
	/**
	 * Not checked for presence. Without it, the request still builds and simply has no localPushId
	 * key.
	 */
	private String localPushId;
	/**
	 * Passed on unchanged as a string, and independent of currentLong.
	 */
	private String currentLat;
	private String currentLong;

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

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getLocalPushId() {
		return localPushId;
	}

	public void setLocalPushId(String localPushId) {
		this.localPushId = localPushId;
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
		return "api/sys/getLocalPushShopList.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Example: appId "app", localPushId "p9" and currentLat/currentLong "35.6"/"139.7" give
		// four keys. A null loginToken leaves that key out rather than sending an empty value.
		Map<String, String> params = new HashMap<String, String>();
		if (appId != null) {
			params.put("appId", appId);
		}
		if (token != null) {
			params.put("token", token);
		}
		if (loginToken != null) {
			params.put("loginToken", loginToken);
		}
		if (localPushId != null) {
			params.put("localPushId", localPushId);
		}
		if (currentLat != null) {
			params.put("currentLat", currentLat);
		}
		if (currentLong != null) {
			params.put("currentLong", currentLong);
		}
		return params;
	}

	@Override
	public Class<GetLocalPushShopListResponse> getResponseClass() {
		return GetLocalPushShopListResponse.class;
	}
}
