/*
 * Describes one trip as a stored record with its day plans attached. localId is the primary key,
 * the other annotated fields are columns, and dayPlans carries no annotation. Next to the ids,
 * names, images, category, season, day count and flags sit the author details, five long time
 * values and three int markers for change, revision and deletion. No setter checks or links
 * values, so the caller must keep tripId, the flags and dayPlans consistent.
 */
package com.raltavan.api.model;

import db.annotation.Column;
import db.annotation.PrimaryKey;
import java.io.Serializable;
import java.util.List;

/**
 * A trip with its day plans. Stored by localId; tripId is the server id (0 until published).
 */
public class Trip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by localId rather than tripId, so several trips whose tripId is still 0 can be stored
	 * side by side without colliding.
	 */
	@PrimaryKey
	private int localId;
	/**
	 * An int, so a server id that was never set and one for an unpublished trip both read as 0.
	 */
	@Column
	private int tripId;
	@Column
	private int userId;
	@Column
	private String tripName;
	@Column
	private String areaName;
	/**
	 * image and localImage are separate fields; nothing here copies one to the other.
	 */
	@Column
	private String image;
	/** picture chosen on this device, sent when publishing */
	@Column
	private String localImage;
	@Column
	private String categoryId;
	@Column
	private String seasonId;
	/**
	 * The day count is text and is not derived from dayPlans; nothing here keeps the two equal.
	 */
	@Column
	private String dayNum;
	@Column
	private String tripFlag;
	@Column
	private String suggestFlg;
	@Column
	private String nickName;
	@Column
	private String iconUrl;
	@Column
	private String authorName;
	/**
	 * The times are longs that stay 0 until set; nothing checks that endDate is not before
	 * startDate.
	 */
	@Column
	private long startDate;
	@Column
	private long endDate;
	/**
	 * postDate, createDate and updateDate are never stamped here; the caller must set each one.
	 */
	@Column
	private long postDate;
	@Column
	private long createDate;
	@Column
	private long updateDate;
	/** 1 when it has changes not yet published */
	@Column
	private int change;
	/** not 0 when changed on this device */
	@Column
	private int reviseFlg;
	/** 1 when deleted on this device */
	@Column
	private int delFlag;
	private List<DayPlanInfo> dayPlans;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public int getTripId() {
		return tripId;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTripName() {
		return tripName;
	}

	public void setTripName(String tripName) {
		this.tripName = tripName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLocalImage() {
		return localImage;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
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

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public String getTripFlag() {
		return tripFlag;
	}

	public void setTripFlag(String tripFlag) {
		this.tripFlag = tripFlag;
	}

	public String getSuggestFlg() {
		return suggestFlg;
	}

	public void setSuggestFlg(String suggestFlg) {
		this.suggestFlg = suggestFlg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public long getPostDate() {
		return postDate;
	}

	public void setPostDate(long postDate) {
		this.postDate = postDate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public int getChange() {
		return change;
	}

	public void setChange(int change) {
		this.change = change;
	}

	public int getReviseFlg() {
		return reviseFlg;
	}

	public void setReviseFlg(int reviseFlg) {
		this.reviseFlg = reviseFlg;
	}

	public int getDelFlag() {
		return delFlag;
	}

	/**
	 * Only sets the field; nothing here removes the trip or its day plans.
	 */
	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public List<DayPlanInfo> getDayPlans() {
		return dayPlans;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getDayPlans.
	 */
	public void setDayPlans(List<DayPlanInfo> dayPlans) {
		this.dayPlans = dayPlans;
	}
}
