/*
 * Carries an app id, a first-use marker, an app version and a market flag for the
 * api/sys/getSettings.do path, with GetSettingsResponse as the reply type. Unlike most requests
 * here, it has no token field. GetParameters sends the non-null fields in a new map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetSettingsResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the app.
 */
public class GetSettingsRequest implements HttpApiRequest<GetSettingsResponse> {

	private String appId;
	/**
	 * A string, not a boolean. Whatever text the caller sets is sent as it is, and nothing here
	 * limits its values.
	 */
	private String isFirstUse;
	private String appVersion;
	/**
	 * Passed on as given; this class never interprets it.
	 */
	private String marketFlag;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getIsFirstUse() {
		return isFirstUse;
	}

	public void setIsFirstUse(String isFirstUse) {
		this.isFirstUse = isFirstUse;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getMarketFlag() {
		return marketFlag;
	}

	public void setMarketFlag(String marketFlag) {
		this.marketFlag = marketFlag;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getSettings.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Example: with appId "app" and appVersion "3" set, the map is {appId=app, appVersion=3};
		// isFirstUse and marketFlag are left out.
		Map<String, String> params = new HashMap<String, String>();
		if (appId != null) {
			params.put("appId", appId);
		}
		if (isFirstUse != null) {
			params.put("isFirstUse", isFirstUse);
		}
		if (appVersion != null) {
			params.put("appVersion", appVersion);
		}
		if (marketFlag != null) {
			params.put("marketFlag", marketFlag);
		}
		return params;
	}

	@Override
	public Class<GetSettingsResponse> getResponseClass() {
		return GetSettingsResponse.class;
	}
}
