/*
 * Bundles one event's details with related data: its EventModel, a list of its photos, further
 * events, features and two int flags. Every field is plain get/set state with no checks, so any of
 * the lists or the event may be null.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventPhotosModel;
import com.raltavan.api.model.Feature;

import java.util.List;

/***
 *イベント詳細取得
 *
 */
public class EventDetailInfoResponse extends HttpApiPageReponse {
	private EventModel eventInfo;
	private List<EventPhotosModel> eventPhotos;
	private List<EventModel> events;
	private List<Feature> features;
	/**
	 * Both int flags default to 0 when never set, so a stored 0 cannot be told apart from a value
	 * that was never supplied.
	 */
	private int nearFlag;
	private int featureFlag;


	public EventModel getEventInfo() {
		return eventInfo;
	}

	public void setEventInfo(EventModel eventInfo) {
		this.eventInfo = eventInfo;
	}

	public List<EventPhotosModel> getEventPhotos() {
		return eventPhotos;
	}

	public void setEventPhotos(List<EventPhotosModel> eventPhotos) {
		this.eventPhotos = eventPhotos;
	}

	public List<EventModel> getEvents() {
		return events;
	}

	public void setEvents(List<EventModel> events) {
		this.events = events;
	}
	
	public List<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}

	public int getNearFlag() {
		return nearFlag;
	}

	public void setNearFlag(int nearFlag) {
		this.nearFlag = nearFlag;
	}

	public int getFeatureFlag() {
		return featureFlag;
	}

	public void setFeatureFlag(int featureFlag) {
		this.featureFlag = featureFlag;
	}
}
