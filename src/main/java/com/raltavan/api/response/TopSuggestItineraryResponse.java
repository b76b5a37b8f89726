/*
 * Holds a single list of DayPlanInfo in dayPlans on the paged response base. The field is null
 * until setDayPlans runs, and the setter keeps the list uncopied.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.DayPlanInfo;
import java.util.List;

/**
 * Day plans suggested on the top screen.
 */
public class TopSuggestItineraryResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<DayPlanInfo> dayPlans;

	public List<DayPlanInfo> getDayPlans() {
		return dayPlans;
	}

	public void setDayPlans(List<DayPlanInfo> dayPlans) {
		this.dayPlans = dayPlans;
	}
}
