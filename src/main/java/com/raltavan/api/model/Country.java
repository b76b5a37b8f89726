/*
 * Holds one country of residence as parsed from the server, a numeric code with the name shown for
 * it; the code reads 0 when absent.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A country of residence of the property master (code and its display name).
 */
public class Country implements Serializable {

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
