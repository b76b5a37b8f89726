/*
 * Holds the matching names as plain strings in tripNames. The list is null until setTripNames runs
 * and is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import java.util.List;

/**
 * Trip names that match the name typed.
 */
public class TripNameListResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<String> tripNames;

	public List<String> getTripNames() {
		return tripNames;
	}

	public void setTripNames(List<String> tripNames) {
		this.tripNames = tripNames;
	}
}
