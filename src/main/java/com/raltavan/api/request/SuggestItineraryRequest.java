/*
 * Requests suggested trips and day plans for one user id, which GetParameters sends only when set;
 * the reply is read as SuggestItineraryResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SuggestItineraryResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Suggested trips and day plans.
 */
public class SuggestItineraryRequest implements HttpApiRequest<SuggestItineraryResponse> {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String GetApiPath() {
		return "api/itinerary/getSuggestItinerary.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Without a user id the map is empty and the request carries no parameters.
		Map<String, String> params = new HashMap<String, String>();
		if (userId != null) {
			params.put("userId", userId);
		}
		return params;
	}

	@Override
	public Class<SuggestItineraryResponse> getResponseClass() {
		return SuggestItineraryResponse.class;
	}
}
