/*
 * Carries event-list results: a total, a timestamp, event categories and popular areas in both
 * list and single form, the event list and recommended events. It extends HttpApiResponse rather
 * than the page variant and adds no error translation override. Every field is stored by reference
 * with no validation.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventPopularAreaModel;

import java.util.List;

public class EventListResponse extends HttpApiResponse {

	/**
	 * The total is an int kept separately from events; nothing here keeps it equal to
	 * events.size(), so a caller can set one without the other.
	 */
	private int total;
	/**
	 * Zero until setTimestamp is called.
	 */
	private long timestamp;
	/*** イベントのジャンル*/
	private List<EventCategoryModel> eventCategorys;
	/*** イベントのジャンル*/
	private EventCategoryModel eventCategory;
	/*** 人気共通エリア*/
	private List<EventPopularAreaModel> popularAreas;
	/*** 人気共通エリア*/
	private EventPopularAreaModel popularArea;
	/*** エベント一覧*/
	private List<EventModel> events;
	/*** 注目のおすすめイベント*/
	private List<EventModel> eventRecommends;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<EventCategoryModel> getEventCategorys() {
		return eventCategorys;
	}

	public void setEventCategorys(List<EventCategoryModel> eventCategorys) {
		this.eventCategorys = eventCategorys;
	}

	public List<EventPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}

	public void setPopularAreas(List<EventPopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}

	public List<EventModel> getEvents() {
		return events;
	}

	public void setEvents(List<EventModel> events) {
		this.events = events;
	}

	public List<EventModel> getEventRecommends() {
		return eventRecommends;
	}

	public void setEventRecommends(List<EventModel> eventRecommends) {
		this.eventRecommends = eventRecommends;
	}

	/**
	 * The single popularArea and the popularAreas list are independent fields; setting one does
	 * not change the other, and the same holds for eventCategory and eventCategorys.
	 */
	public EventPopularAreaModel getPopularArea() {
		return popularArea;
	}

	public void setPopularArea(EventPopularAreaModel popularArea) {
		this.popularArea = popularArea;
	}

	public EventCategoryModel getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(EventCategoryModel eventCategory) {
		this.eventCategory = eventCategory;
	}
}
