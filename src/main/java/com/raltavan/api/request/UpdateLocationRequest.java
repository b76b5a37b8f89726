/*
 * Holds the token, position and action of a location update and turns them into the form
 * parameters for api/sys/updateLocation.do. A caller fills the fields through the setters first,
 * then reads the path, the parameters and the response type through the HttpApiRequest methods.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the position ("lat,long"); action 1: app start, 0: background.
 */
public class UpdateLocationRequest implements HttpApiRequest<UpdateLocationResponse> {

	private String token;
	/**
	 * Kept as one string with no check of its form, so it is sent exactly as given.
	 */
	private String location;
	private String action;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/updateLocation.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built on each call, so setter calls after this one only affect later maps.
		// A null field leaves its key out; for example, with only token and action set, the map
		// has two entries.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (location != null) {
			params.put("location", location);
		}
		if (action != null) {
			params.put("action", action);
		}
		return params;
	}

	@Override
	public Class<UpdateLocationResponse> getResponseClass() {
		return UpdateLocationResponse.class;
	}
}
