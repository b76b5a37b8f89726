/*
 * Builds the request for announcements. The caller sets a token and a timestamp, GetParameters
 * turns them into values for api/sys/getNotices.do, and getResponseClass names
 * AnnouncementResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.AnnouncementResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Announcements changed since the timestamp.
 */
public class AnnouncementRequest implements HttpApiRequest<AnnouncementResponse> {

	private String token;
	private String timestamp;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getNotices.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map is built on each call. A null field is left out rather than sent empty, so
		// with neither field set the map is empty.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (timestamp != null) {
			params.put("timestamp", timestamp);
		}
		return params;
	}

	@Override
	public Class<AnnouncementResponse> getResponseClass() {
		return AnnouncementResponse.class;
	}
}
