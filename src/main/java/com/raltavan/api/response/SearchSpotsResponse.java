/*
 * Holds one list of Spot and an int total count. The count is a separate field, not derived from
 * the list's size, and as a primitive it reads 0 when never set. The list is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Spot;
import java.util.List;

/**
 * Spots found, with the total count.
 */
public class SearchSpotsResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Spot> spots;
	private int spotsTotalCount;

	public List<Spot> getSpots() {
		return spots;
	}

	public void setSpots(List<Spot> spots) {
		this.spots = spots;
	}

	public int getSpotsTotalCount() {
		return spotsTotalCount;
	}

	public void setSpotsTotalCount(int spotsTotalCount) {
		this.spotsTotalCount = spotsTotalCount;
	}
}
