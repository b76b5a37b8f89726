/*
 * Holds one residence area entry as parsed from the server: its id, its display name and the id of
 * the country it belongs to.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A residence area of the property master, under the country with countryId.
 */
public class AddArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private int areaId;
	private String areaName;
	/**
	 * Refers to a country entry by id; it reads 0 when the data leaves it out.
	 */
	private int countryId;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
}
