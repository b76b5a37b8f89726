/*
 * Carries one Trip in tripDetail on the paged response base. It is null until setTripDetail stores
 * a value.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Trip;

/**
 * One trip with its day plans.
 */
public class ItineraryTripPlanResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private Trip tripDetail;

	public Trip getTripDetail() {
		return tripDetail;
	}

	public void setTripDetail(Trip tripDetail) {
		this.tripDetail = tripDetail;
	}
}
