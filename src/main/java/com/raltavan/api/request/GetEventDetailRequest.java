/*
 * Asks api/event/getEventDetail.do for one event's details, sending the token and the event id,
 * with EventDetailInfoResponse as the reply type. The class has setters but no getters, so the
 * values can be read back only through GetParameters.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.EventDetailInfoResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * イベント詳細取得: an event with its photos and whether near events and features of it exist.
 */
public class GetEventDetailRequest implements HttpApiRequest<EventDetailInfoResponse> {

	private String token;
	private String eventId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@Override
	public String GetApiPath() {
		return "api/event/getEventDetail.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Null values are left out, so an unset eventId sends only the token.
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
	public Class<EventDetailInfoResponse> getResponseClass() {
		return EventDetailInfoResponse.class;
	}
}
