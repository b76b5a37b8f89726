/*
 * Serializable description of a map position: an area and organisation, a level, a
 * southwest/northeast bounding box and a zoom. Every String field starts with a sentinel value
 * rather than null, so the getters return non-null text until a setter stores null.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class MapPositionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids and level default to "-1" and orgName to the empty string instead of null.
	 */
	private String areaId = "-1";
	private String orgId = "-1";
	private String orgName = "";
	private String level = "-1";
	/**
	 * Corners are kept as decimal strings defaulting to "0.0"; callers must parse them before use,
	 * and no setter checks the format.
	 */
	private String southwestLng = "0.0";
	private String southwestLat = "0.0";
	private String northeastLng = "0.0";
	private String northeastLat = "0.0";
	private String parentAreaId = "-1";
	/**
	 * Primitive int with no initialiser, so zoom is 0 until set.
	 */
	private int zoom;
	
	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getSouthwestLng() {
		return southwestLng;
	}

	public void setSouthwestLng(String southwestLng) {
		this.southwestLng = southwestLng;
	}

	public String getSouthwestLat() {
		return southwestLat;
	}

	public void setSouthwestLat(String southwestLat) {
		this.southwestLat = southwestLat;
	}

	public String getNortheastLng() {
		return northeastLng;
	}

	public void setNortheastLng(String northeastLng) {
		this.northeastLng = northeastLng;
	}

	public String getNortheastLat() {
		return northeastLat;
	}

	public void setNortheastLat(String northeastLat) {
		this.northeastLat = northeastLat;
	}

	public String getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(String parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

}
