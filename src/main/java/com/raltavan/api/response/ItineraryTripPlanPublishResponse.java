/*
 * Carries one Trip in trip, which is null until setTrip runs. The setter keeps the given object,
 * not a copy.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Trip;

/**
 * The trip as the server keeps it after publishing.
 */
public class ItineraryTripPlanPublishResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private Trip trip;

	public Trip getTrip() {
		return trip;
	}

	public void setTrip(Trip trip) {
		this.trip = trip;
	}
}
