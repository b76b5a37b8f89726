/*
 * Holds one list of EventModel and an int total count. The count is its own field, not derived
 * from the list, so it may differ from the list's size. As a primitive, it reads 0 when unset. The
 * list is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.EventModel;
import java.util.List;

/**
 * Events found for the trip spots, with the total count.
 */
public class SearchEventsResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<EventModel> events;
	private int eventsTotalCount;

	public List<EventModel> getEvents() {
		return events;
	}

	public void setEvents(List<EventModel> events) {
		this.events = events;
	}

	public int getEventsTotalCount() {
		return eventsTotalCount;
	}

	public void setEventsTotalCount(int eventsTotalCount) {
		this.eventsTotalCount = eventsTotalCount;
	}
}
