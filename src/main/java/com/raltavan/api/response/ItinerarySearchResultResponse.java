/*
 * Carries two lists, trips of Trip and dayPlans of DayPlanInfo, each with its own int total count
 * on the paged response base. The lists and counts are separate fields, so nothing here keeps a
 * count equal to its list's size; a page may hold fewer items than the total.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import java.util.List;

/**
 * Trips and day plans found, with their total counts.
 */
public class ItinerarySearchResultResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Trip> trips;
	/**
	 * These counts are plain ints, so an answer that never sets them reads as 0, the same as a
	 * real count of zero.
	 */
	private int tripsTotalCount;
	private List<DayPlanInfo> dayPlans;
	private int dayPlansTotalCount;

	public List<Trip> getTrips() {
		return trips;
	}

	public void setTrips(List<Trip> trips) {
		this.trips = trips;
	}

	public int getTripsTotalCount() {
		return tripsTotalCount;
	}

	public void setTripsTotalCount(int tripsTotalCount) {
		this.tripsTotalCount = tripsTotalCount;
	}

	public List<DayPlanInfo> getDayPlans() {
		return dayPlans;
	}

	public void setDayPlans(List<DayPlanInfo> dayPlans) {
		this.dayPlans = dayPlans;
	}

	public int getDayPlansTotalCount() {
		return dayPlansTotalCount;
	}

	public void setDayPlansTotalCount(int dayPlansTotalCount) {
		this.dayPlansTotalCount = dayPlansTotalCount;
	}
}
