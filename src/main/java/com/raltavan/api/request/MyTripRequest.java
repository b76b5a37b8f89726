/*
 * Carries only a user id for the api/itinerary/getMyTrips.do path, with MyTripResponse as the
 * reply type. GetParameters sends that id when it is set.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.MyTripResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The trips the user published.
 */
public class MyTripRequest implements HttpApiRequest<MyTripResponse> {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String GetApiPath() {
		return "api/itinerary/getMyTrips.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// With userId null the map is empty, and no other value stands in for it.
		Map<String, String> params = new HashMap<String, String>();
		if (userId != null) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public Class<MyTripResponse> getResponseClass() {
		return MyTripResponse.class;
	}
}
