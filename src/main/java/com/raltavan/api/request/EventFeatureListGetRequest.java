/*
 * Asks api/event/getEventFeatures.do for the features tied to one event. It sends the token and
 * event id set through the setters, and names EventFeatureListGetResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.EventFeatureListGetResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The features that take up an event.
 */
public class EventFeatureListGetRequest implements HttpApiRequest<EventFeatureListGetResponse> {

	private String token;
	private String eventId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@Override
	public String GetApiPath() {
		return "api/event/getEventFeatures.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Null values are left out, so a missing eventId sends a request with only the token.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (eventId != null) {
			params.put("eventId", eventId);
		}
		return params;
	}

	@Override
	public Class<EventFeatureListGetResponse> getResponseClass() {
		return EventFeatureListGetResponse.class;
	}
}
