/*
 * Keeps the user's own trips and the sample trips in two separate lists of Trip. Each is set on
 * its own, so either may be null, and both setters keep the list by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Trip;
import java.util.List;

/**
 * The trips of the user and the sample trips.
 */
public class MyTripResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Trip> trips;
	private List<Trip> sampleTrips;

	public List<Trip> getTrips() {
		return trips;
	}

	public void setTrips(List<Trip> trips) {
		this.trips = trips;
	}

	public List<Trip> getSampleTrips() {
		return sampleTrips;
	}

	public void setSampleTrips(List<Trip> sampleTrips) {
		this.sampleTrips = sampleTrips;
	}
}
