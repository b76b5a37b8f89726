/*
 * Holds a list of EventModel in events on the paged response base. The field starts null, and the
 * setter keeps the list it receives by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.EventModel;
import java.util.List;

/**
 * Events recommended beside an event.
 */
public class RecommendEventListResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<EventModel> events;

	public List<EventModel> getEvents() {
		return events;
	}

	public void setEvents(List<EventModel> events) {
		this.events = events;
	}
}
