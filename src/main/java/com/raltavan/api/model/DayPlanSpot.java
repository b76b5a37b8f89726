/*
 * Serializable row that links a spot to a day plan and adds a display rank and a remark. Its
 * fields carry db.annotation markers for persistence.
 */
package com.raltavan.api.model;

import db.annotation.Column;
import db.annotation.PrimaryKey;

import java.io.Serializable;

public class DayPlanSpot implements Serializable {

    @PrimaryKey
    private int localId;

    /** 建立时间 */
    @PrimaryKey
    private long dayPlanId;
	/**
	 * スポットID
	 */
    @PrimaryKey
	private int spotId;

	/**
	 * 表示順番
	 */
	@Column()
    private int dispRank = 0;

	/**
	 * 备注
	 */
	@Column()
    private String remark;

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

	public int getSpotId() {
		return spotId;
	}
	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	/**
	 * Returns 0 until setDispRank is called, because the field is initialised to 0.
	 */
	public int getDispRank() {
		return dispRank;
	}
	public void setDispRank(int dispRank) {
		this.dispRank = dispRank;
	}

	/**
	 * Null until set, because the remark has no initial value.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
