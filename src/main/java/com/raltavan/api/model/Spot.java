/*
 * Describes one spot of a plan as a stored record. The db.annotation markers tag spotId as the
 * primary key and every other field except serialVersionUID as a column. Name, image, times,
 * category, position, address, distance and remark are all text; only spotId and spotType are
 * ints.
 */
package com.raltavan.api.model;

import db.annotation.Column;
import db.annotation.PrimaryKey;
import java.io.Serializable;

/**
 * A spot (event, facility or shop) of a day plan, stored by spotId.
 */
public class Spot implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Because spotId is the key, two spots with the same spotId map to one stored record; an id
	 * that was never set is 0.
	 */
	@PrimaryKey
	private int spotId;
	/** 1: facility, 2: event, 3: shop */
	@Column
	private int spotType;
	@Column
	private String spotName;
	@Column
	private String spotImage;
	@Column
	private String spotDetail;
	/**
	 * spotTime, startTime and endTime are three independent strings; nothing here derives spotTime
	 * from the other two or checks their order.
	 */
	@Column
	private String spotTime;
	@Column
	private String startTime;
	@Column
	private String endTime;
	@Column
	private String categoryId;
	/**
	 * The position is kept as text, so it must be parsed before any distance or map calculation.
	 */
	@Column
	private String gpsLatitude;
	@Column
	private String gpsLongitude;
	/**
	 * The field name is spelled as it stands, and its getter and setter use the same spelling, so
	 * any mapping by name must use it too.
	 */
	@Column
	private String perfecture;
	@Column
	private String addressPart1;
	@Column
	private String addressPart2;
	/**
	 * distance is stored text and is not computed here from the coordinates.
	 */
	@Column
	private String distance;
	@Column
	private String remark;

	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public int getSpotType() {
		return spotType;
	}

	/**
	 * Accepts any int; nothing here limits it to the three type codes.
	 */
	public void setSpotType(int spotType) {
		this.spotType = spotType;
	}

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public String getSpotImage() {
		return spotImage;
	}

	public void setSpotImage(String spotImage) {
		this.spotImage = spotImage;
	}

	public String getSpotDetail() {
		return spotDetail;
	}

	public void setSpotDetail(String spotDetail) {
		this.spotDetail = spotDetail;
	}

	public String getSpotTime() {
		return spotTime;
	}

	public void setSpotTime(String spotTime) {
		this.spotTime = spotTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public String getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public String getPerfecture() {
		return perfecture;
	}

	public void setPerfecture(String perfecture) {
		this.perfecture = perfecture;
	}

	public String getAddressPart1() {
		return addressPart1;
	}

	public void setAddressPart1(String addressPart1) {
		this.addressPart1 = addressPart1;
	}

	public String getAddressPart2() {
		return addressPart2;
	}

	public void setAddressPart2(String addressPart2) {
		this.addressPart2 = addressPart2;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
