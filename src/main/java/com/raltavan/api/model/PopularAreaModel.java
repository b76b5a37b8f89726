/*
 * Serializable, persistable record of a popular area and its parent, with a bounding box given as
 * southwest and northeast coordinate strings. Fields marked with @PrimaryKey and @Column from
 * db.annotation map the record to storage, with areaId as the key, while selected and popularAreas
 * carry no annotation. Unlike MapPopularAreaModel, the area and parent ids are ints here, so they
 * read 0 until set, and the nested areas sit in a plain list with no leaf or id logic.
 */
package com.raltavan.api.model;

import db.annotation.Column;
import db.annotation.PrimaryKey;

import java.io.Serializable;
import java.util.List;

public class PopularAreaModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@PrimaryKey
	private int areaId;
	@Column
	private String areaName;
	@Column
	private String areaNameJP;
	/**
	 * Parent id as int, with parentName and parentNameJP kept alongside so the parent's names are
	 * available without a lookup.
	 */
	@Column
	private int parentAreaId;
	@Column
	private String parentName;
	@Column
	private String parentNameJP;
	/**
	 * Coordinates are strings; this class never parses or checks them.
	 */
	@Column
	private String southwestLat;
	@Column
	private String southwestLng;
	@Column
	private String northeastLat;
	@Column
	private String northeastLng;
	@Column
	private String seq;
	@Column
	private String deleteFlg;
	@Column
	private String createDate;
	@Column
	private String updateDate;
	/**
	 * Plain flag defaulting to false, changed only through setSelected.
	 */
	private boolean selected;

	/**
	 * Child areas of the same type, making the model a tree; null until setPopularAreas is called.
	 */
	private List<PopularAreaModel> popularAreas;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(int parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaNameJP() {
		return areaNameJP;
	}

	public void setAreaNameJP(String areaNameJP) {
		this.areaNameJP = areaNameJP;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getDeleteFlg() {
		return deleteFlg;
	}

	public void setDeleteFlg(String deleteFlg) {
		this.deleteFlg = deleteFlg;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public List<PopularAreaModel> getPopularAreas() {
		return popularAreas;
	}

	public void setPopularAreas(List<PopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getNortheastLat() {
		return northeastLat;
	}

	public void setNortheastLat(String northeastLat) {
		this.northeastLat = northeastLat;
	}

	public String getNortheastLng() {
		return northeastLng;
	}

	public void setNortheastLng(String northeastLng) {
		this.northeastLng = northeastLng;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentNameJP() {
		return parentNameJP;
	}

	public void setParentNameJP(String parentNameJP) {
		this.parentNameJP = parentNameJP;
	}

	public String getSouthwestLat() {
		return southwestLat;
	}

	public void setSouthwestLat(String southwestLat) {
		this.southwestLat = southwestLat;
	}

	public String getSouthwestLng() {
		return southwestLng;
	}

	public void setSouthwestLng(String southwestLng) {
		this.southwestLng = southwestLng;
	}

}
