/*
 * Builds a paged event search for api/event/getEventList.do. The caller sets filters such as area,
 * start date range, category and flags, plus paging and the current position, all as strings.
 * GetParameters puts each non-null one into a new map under the same name, and getResponseClass
 * names EventListResponse as the reply type. Unlike the other requests here, it has no token
 * field, so no token is ever sent.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.EventListResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Events by area, start date range (yyyy-MM-dd), category, recommendation, paged.
 */
public class EventListRequest implements HttpApiRequest<EventListResponse> {

	private String areaId;
	/**
	 * Text in yyyy-MM-dd form per the class note. Nothing here parses or compares the two ends, so
	 * a "from" later than "to" is sent as is.
	 */
	private String startTimeFrom;
	private String startTimeTo;
	private String category;
	private String isListFlag;
	private String recommendFlag;
	/**
	 * Paging is text, for example pageNo "1" and pageLen "10". Neither value is checked or given a
	 * default here.
	 */
	private String pageNo;
	private String pageLen;
	/**
	 * Latitude and longitude travel as separate strings, and each is checked for null on its own.
	 * Setting only one of them sends just that one.
	 */
	private String currentLat;
	private String currentLong;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getStartTimeFrom() {
		return startTimeFrom;
	}

	public void setStartTimeFrom(String startTimeFrom) {
		this.startTimeFrom = startTimeFrom;
	}

	public String getStartTimeTo() {
		return startTimeTo;
	}

	public void setStartTimeTo(String startTimeTo) {
		this.startTimeTo = startTimeTo;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIsListFlag() {
		return isListFlag;
	}

	public void setIsListFlag(String isListFlag) {
		this.isListFlag = isListFlag;
	}

	public String getRecommendFlag() {
		return recommendFlag;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageLen() {
		return pageLen;
	}

	public void setPageLen(String pageLen) {
		this.pageLen = pageLen;
	}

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

	@Override
	public String GetApiPath() {
		return "api/event/getEventList.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every filter is optional: with no field set, the map is empty and the call sends no
		// filter at all.
		Map<String, String> params = new HashMap<String, String>();
		if (areaId != null) {
			params.put("areaId", areaId);
		}
		if (startTimeFrom != null) {
			params.put("startTimeFrom", startTimeFrom);
		}
		if (startTimeTo != null) {
			params.put("startTimeTo", startTimeTo);
		}
		if (category != null) {
			params.put("category", category);
		}
		if (isListFlag != null) {
			params.put("isListFlag", isListFlag);
		}
		if (recommendFlag != null) {
			params.put("recommendFlag", recommendFlag);
		}
		if (pageNo != null) {
			params.put("pageNo", pageNo);
		}
		if (pageLen != null) {
			params.put("pageLen", pageLen);
		}
		if (currentLat != null) {
			params.put("currentLat", currentLat);
		}
		if (currentLong != null) {
			params.put("currentLong", currentLong);
		}
		return params;
	}

	@Override
	public Class<EventListResponse> getResponseClass() {
		return EventListResponse.class;
	}
}
