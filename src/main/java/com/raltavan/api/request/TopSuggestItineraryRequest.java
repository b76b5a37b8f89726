/*
 * Builds the query for day plans on the top screen from an app id, a token and a position. Each
 * non-null field becomes one entry of a new map for the top suggest itinerary endpoint, and the
 * reply is read as TopSuggestItineraryResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.TopSuggestItineraryResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Day plans suggested on the top screen, near the position.
 */
public class TopSuggestItineraryRequest implements HttpApiRequest<TopSuggestItineraryResponse> {

	private String appId;
	private String token;
	private String gpsLatitude;
	private String gpsLongitude;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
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

	@Override
	public String GetApiPath() {
		return "api/itinerary/getTopSuggestItinerary.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// The keys match TopFeatureRequest's, so the same four values can fill both requests; only
		// the path and reply type differ, and null coordinates are simply left out.
		Map<String, String> params = new HashMap<String, String>();
		if (appId != null) {
			params.put("appId", appId);
		}
		if (token != null) {
			params.put("token", token);
		}
		if (gpsLatitude != null) {
			params.put("gpsLatitude", gpsLatitude);
		}
		if (gpsLongitude != null) {
			params.put("gpsLongitude", gpsLongitude);
		}
		return params;
	}

	@Override
	public Class<TopSuggestItineraryResponse> getResponseClass() {
		return TopSuggestItineraryResponse.class;
	}
}
