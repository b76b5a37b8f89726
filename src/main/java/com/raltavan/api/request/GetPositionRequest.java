/*
 * Carries an app id, a token and one "lat,long" string for the api/sys/getPosition.do path, with
 * GetPositionResponse as the reply type. GetParameters sends whichever of the three are non-null,
 * in a new map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetPositionResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The initial map position for a location ("lat,long").
 */
public class GetPositionRequest implements HttpApiRequest<GetPositionResponse> {

	private String appId;
	private String token;
	/**
	 * The coordinates travel as one string under the key latlng, not as separate lat and long keys
	 * as in the shop requests.
	 */
	private String latlng;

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

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getPosition.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// With all fields null the map is empty and the request still carries its path.
		Map<String, String> params = new HashMap<String, String>();
		if (appId != null) {
			params.put("appId", appId);
		}
		if (token != null) {
			params.put("token", token);
		}
		if (latlng != null) {
			params.put("latlng", latlng);
		}
		return params;
	}

	@Override
	public Class<GetPositionResponse> getResponseClass() {
		return GetPositionResponse.class;
	}
}
