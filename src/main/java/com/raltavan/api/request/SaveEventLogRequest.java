/*
 * Records one event read. A token, an event id, a latitude/longitude pair and a read action are
 * stored as text and copied, when not null, into the parameter map sent to the event log endpoint.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveEventLogResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs that an event was read.
 */
public class SaveEventLogRequest implements HttpApiRequest<SaveEventLogResponse> {

	private String token;
	private String eventId;
	/**
	 * Latitude and longitude are separate fields, each checked on its own, so one can be sent
	 * without the other; nothing ties them together.
	 */
	private String gpsLatitude;
	private String gpsLongitude;
	private String readAction;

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

	public String getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public String getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public String getReadAction() {
		return readAction;
	}

	public void setReadAction(String readAction) {
		this.readAction = readAction;
	}

	@Override
	public String GetApiPath() {
		return "api/event/saveEventLog.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Values are sent exactly as stored, with no trimming or number check. For example, a
		// latitude set to "35.68" goes out as the string "35.68".
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (eventId != null) {
			params.put("eventId", eventId);
		}
		if (gpsLatitude != null) {
			params.put("gpsLatitude", gpsLatitude);
		}
		if (gpsLongitude != null) {
			params.put("gpsLongitude", gpsLongitude);
		}
		if (readAction != null) {
			params.put("readAction", readAction);
		}
		return params;
	}

	@Override
	public Class<SaveEventLogResponse> getResponseClass() {
		return SaveEventLogResponse.class;
	}
}
