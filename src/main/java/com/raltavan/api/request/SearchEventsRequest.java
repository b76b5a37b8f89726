/*
 * Searches events by a position, a distance, area ids, months, a keyword and a page number, all
 * held as strings. GetParameters copies each non-null one into a new map for the event search
 * endpoint, so any mix of filters can be sent, and the reply is read as SearchEventsResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchEventsResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Events for the trip spots, by position, areas, months and keyword, paged.
 */
public class SearchEventsRequest implements HttpApiRequest<SearchEventsResponse> {

	/**
	 * Latitude and longitude are checked apart, so a request can carry one without the other, and
	 * distance is sent even when no position is set.
	 */
	private String currentLat;
	private String currentLong;
	private String distance;
	private String areaIds;
	private String months;
	/**
	 * pageNo is text that this class never changes; to ask for another page, set a new value and
	 * call GetParameters again, which builds a fresh map.
	 */
	private String pageNo;
	private String key;

	public String getCurrentLat() {
		return currentLat;
	}

	public void setCurrentLat(String currentLat) {
		this.currentLat = currentLat;
	}

	public String getCurrentLong() {
		return currentLong;
	}

	public void setCurrentLong(String currentLong) {
		this.currentLong = currentLong;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String GetApiPath() {
		return "api/itinerary/searchEvents.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		if (currentLat != null) {
			params.put("currentLat", currentLat);
		}
		if (currentLong != null) {
			params.put("currentLong", currentLong);
		}
		if (distance != null) {
			params.put("distance", distance);
		}
		if (areaIds != null) {
			params.put("areaIds", areaIds);
		}
		if (months != null) {
			params.put("months", months);
		}
		if (pageNo != null) {
			params.put("pageNo", pageNo);
		}
		if (key != null) {
			params.put("key", key);
		}
		return params;
	}

	@Override
	public Class<SearchEventsResponse> getResponseClass() {
		return SearchEventsResponse.class;
	}
}
