/*
 * Carries only a trip id for the api/itinerary/getTripDetail.do path, with
 * ItineraryTripPlanResponse as the reply type. There is no token field, so nothing else goes with
 * the id.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ItineraryTripPlanResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * One trip with its day plans.
 */
public class ItineraryTripPlanRequest implements HttpApiRequest<ItineraryTripPlanResponse> {

	private String tripId;

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	@Override
	public String GetApiPath() {
		return "api/itinerary/getTripDetail.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// An unset tripId leaves the map empty instead of failing.
		Map<String, String> params = new HashMap<String, String>();
		if (tripId != null) {
			params.put("tripId", tripId);
		}
		return params;
	}

	@Override
	public Class<ItineraryTripPlanResponse> getResponseClass() {
		return ItineraryTripPlanResponse.class;
	}
}
