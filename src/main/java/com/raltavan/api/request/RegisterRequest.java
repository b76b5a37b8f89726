/*
 * Carries the values for device registration. Setters may be called in any order and any number of
 * times, because GetParameters reads the fields only when it runs and copies each non-null one
 * into a fresh map. The last value set before that call is the one sent.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.RegisterResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device for pushes.
 */
public class RegisterRequest implements HttpApiRequest<RegisterResponse> {

	private String token;
	private String channelId;
	private String userId;
	private String pushToken;
	private String appVersion;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/registerDevice.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// With all five fields null the map is empty; a field set to "" is not null and so is
		// still sent as an empty value.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (channelId != null) {
			params.put("channelId", channelId);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		if (pushToken != null) {
			params.put("pushToken", pushToken);
		}
		if (appVersion != null) {
			params.put("appVersion", appVersion);
		}
		return params;
	}

	@Override
	public Class<RegisterResponse> getResponseClass() {
		return RegisterResponse.class;
	}
}
