/*
 * Pairs a trip name with an area name as two text fields for one list entry.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A sample trip plan of the suggest list: its name and areas.
 */
public class ItineraryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tripName;
	private String areaName;

	public String getTripName() {
		return tripName;
	}

	public void setTripName(String tripName) {
		this.tripName = tripName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	/**
	 * Being the only constructor, it removes Java's implicit no-argument one, so every instance
	 * must be built with both values.
	 */
	public ItineraryModel(String tripName, String areaName) {
		this.tripName = tripName;
		this.areaName = areaName;
	}
}
