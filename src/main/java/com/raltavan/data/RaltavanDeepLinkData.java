/*
 * Carries a deep link's target as two string IDs, an integer link type and an EventParamModel; the
 * setters store values unchecked, so nulls and any linkType number pass straight through.
 */
package com.raltavan.data;

import com.raltavan.api.model.EventParamModel;

public class RaltavanDeepLinkData {
	private String linkTargetID;
	private String linkTargetID2;
	private int linkType;
	/**
	 * Stays null until setEventParamModel is called, so getEventParamModel returns null before
	 * then.
	 */
	private EventParamModel eventParamModel;

	public String getLinkTargetID(){
		return linkTargetID;
	}
	public void setLinkTargetID(String LinkTargetID){
		this.linkTargetID = LinkTargetID;
	}

	public int getLinkType(){
		return linkType;
	}
	public void setLinkType(int LinkType){
		this.linkType = LinkType;
	}

	public String getLinkTargetID2(){
		return linkTargetID2;
	}
	public void setLinkTargetID2(String linkTargetID2){
		this.linkTargetID2 = linkTargetID2;
	}

	public EventParamModel getEventParamModel() {
		return eventParamModel;
	}

	public void setEventParamModel(EventParamModel eventParamModel) {
		this.eventParamModel = eventParamModel;
	}
}
