/*
 * Holds two independent lists, trips of Trip and dayPlans of DayPlanInfo. Either may be null while
 * the other is set. Unlike the search answer, no total counts are kept, and both setters store the
 * lists by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import java.util.List;

/**
 * Suggested trips and day plans.
 */
public class SuggestItineraryResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Trip> trips;
	private List<DayPlanInfo> dayPlans;

	public List<Trip> getTrips() {
		return trips;
	}

	public void setTrips(List<Trip> trips) {
		this.trips = trips;
	}

	public List<DayPlanInfo> getDayPlans() {
		return dayPlans;
	}

	public void setDayPlans(List<DayPlanInfo> dayPlans) {
		this.dayPlans = dayPlans;
	}
}
