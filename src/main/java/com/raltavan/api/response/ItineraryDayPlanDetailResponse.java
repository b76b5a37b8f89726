/*
 * Carries one DayPlanInfo in dayPlanDetail on the paged response base. It is null until
 * setDayPlanDetail runs, and the setter keeps the object itself.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.DayPlanInfo;

/**
 * One day plan with its spots.
 */
public class ItineraryDayPlanDetailResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private DayPlanInfo dayPlanDetail;

	public DayPlanInfo getDayPlanDetail() {
		return dayPlanDetail;
	}

	public void setDayPlanDetail(DayPlanInfo dayPlanDetail) {
		this.dayPlanDetail = dayPlanDetail;
	}
}
