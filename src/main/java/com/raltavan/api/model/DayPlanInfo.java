/*
 * Holds one day of a trip, both as stored on the device and as exchanged with the server. Fields
 * marked @Column are stored with the row, keyed by localId. spots and features carry no
 * annotation, so they live only in memory and must be loaded or saved apart from the row.
 */
package com.raltavan.api.model;

import db.annotation.Column;
import db.annotation.PrimaryKey;
import java.io.Serializable;
import java.util.List;

/**
 * One day of a trip. Stored by localId; tripId is the localId of the stored trip. dayPlanId is the server id.
 */
public class DayPlanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	private int localId;
	/**
	 * The server id is kept apart from the local key and reads 0 until it is set.
	 */
	@Column
	private long dayPlanId;
	@Column
	private int tripId;
	@Column
	private int dispRank;
	@Column
	private String dayPlanName;
	@Column
	private String areaName;
	/**
	 * A single String column, so however many ids it holds, they are stored and read back as one
	 * text value.
	 */
	@Column
	private String areaIds;
	@Column
	private String image;
	@Column
	private String categoryId;
	@Column
	private String seasonId;
	/**
	 * planDate and updateDate are longs stored as given; this class does no date conversion.
	 */
	@Column
	private long planDate;
	@Column
	private long updateDate;
	/** stored through DayPlanSpot */
	private List<Spot> spots;
	/**
	 * Not annotated and not covered by DayPlanSpot, so features are neither stored with the row
	 * nor loaded with it.
	 */
	private List<Feature> features;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public long getDayPlanId() {
		return dayPlanId;
	}

	public void setDayPlanId(long dayPlanId) {
		this.dayPlanId = dayPlanId;
	}

	public int getTripId() {
		return tripId;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public int getDispRank() {
		return dispRank;
	}

	public void setDispRank(int dispRank) {
		this.dispRank = dispRank;
	}

	public String getDayPlanName() {
		return dayPlanName;
	}

	public void setDayPlanName(String dayPlanName) {
		this.dayPlanName = dayPlanName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(String seasonId) {
		this.seasonId = seasonId;
	}

	public long getPlanDate() {
		return planDate;
	}

	public void setPlanDate(long planDate) {
		this.planDate = planDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public List<Spot> getSpots() {
		return spots;
	}

	public void setSpots(List<Spot> spots) {
		this.spots = spots;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}
}
