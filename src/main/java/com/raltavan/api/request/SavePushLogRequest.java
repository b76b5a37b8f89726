/*
 * Records the opening of a push. The push id, token, position and transitionFrom are kept as
 * strings and become the savePushLog parameters through GetParameters, and the reply is read as
 * SavePushLogResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SavePushLogResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs that a push was opened.
 */
public class SavePushLogRequest implements HttpApiRequest<SavePushLogResponse> {

	private String token;
	private String pushId;
	private String gpsLatitude;
	private String gpsLongitude;
	/**
	 * Sent as given under the key transitionFrom; this class puts no limit on its values.
	 */
	private String transitionFrom;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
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

	public String getTransitionFrom() {
		return transitionFrom;
	}

	public void setTransitionFrom(String transitionFrom) {
		this.transitionFrom = transitionFrom;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/savePushLog.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A field left null adds no key; with only pushId set, for example, the map holds the
		// single entry pushId. Latitude and longitude are checked apart, so half a position can be
		// sent.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (pushId != null) {
			params.put("pushId", pushId);
		}
		if (gpsLatitude != null) {
			params.put("gpsLatitude", gpsLatitude);
		}
		if (gpsLongitude != null) {
			params.put("gpsLongitude", gpsLongitude);
		}
		if (transitionFrom != null) {
			params.put("transitionFrom", transitionFrom);
		}
		return params;
	}

	@Override
	public Class<SavePushLogResponse> getResponseClass() {
		return SavePushLogResponse.class;
	}
}
