/*
 * Bundles the search conditions one event screen hands to the next, and is Serializable so it can
 * be passed as a whole. Every value except eventId is a String; eventId reads 0 until set.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Conditions handed to the event screens (areas, dates yyyy-MM-dd, category, event).
 */
public class EventParamModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The two area levels are held as text ids, and either may be null when no area of that level
	 * was chosen.
	 */
	private String areaIdByLevel1;
	private String areaIdByLevel2;
	/**
	 * Dates are kept as text in the format given in the class comment; nothing here parses or
	 * checks them, so a malformed value passes through unchanged.
	 */
	private String startDate;
	private String endDate;
	private String categoryId;
	private int eventId;
	private String eventName;

	public String getAreaIdByLevel1() {
		return areaIdByLevel1;
	}

	public void setAreaIdByLevel1(String areaIdByLevel1) {
		this.areaIdByLevel1 = areaIdByLevel1;
	}

	public String getAreaIdByLevel2() {
		return areaIdByLevel2;
	}

	public void setAreaIdByLevel2(String areaIdByLevel2) {
		this.areaIdByLevel2 = areaIdByLevel2;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}
}
