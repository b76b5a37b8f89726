/*
 * Holds one trip type or season as a numeric code with its display name, in a plain serializable
 * bean that checks nothing.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A trip type or season as the settings send it.
 */
public class TripType implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;
	private String codeName;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
}
