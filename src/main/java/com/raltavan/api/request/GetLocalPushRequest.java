/*
 * Carries a token and two points for the api/sys/getLocalPush.do path, with GetLocalPushResponse
 * as the reply type. Each point is a single string, and GetParameters sends whichever of the three
 * fields are non-null.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetLocalPushResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Local pushes between two points ("lat,long").
 */
public class GetLocalPushRequest implements HttpApiRequest<GetLocalPushResponse> {

	private String token;
	/**
	 * A single "lat,long" string, passed on as given. It is not split or checked here.
	 */
	private String startPoint;
	/**
	 * Independent of startPoint; if only one point is set, only that key goes out.
	 */
	private String endPoint;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getLocalPush.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map on each call; an unset point simply leaves its key out.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (startPoint != null) {
			params.put("startPoint", startPoint);
		}
		if (endPoint != null) {
			params.put("endPoint", endPoint);
		}
		return params;
	}

	@Override
	public Class<GetLocalPushResponse> getResponseClass() {
		return GetLocalPushResponse.class;
	}
}
