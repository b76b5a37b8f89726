/*
 * Holds one keyword entry: a numeric id, the text to show and a type code, with plain accessors.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A keyword of the quick search; keyWordType 1: shop, 2: product.
 */
public class KeyWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private int keyWordId;
	private String keyWordDisp;
	/**
	 * The type code is text, so it is compared as "1" or "2" by string equality and not as a
	 * number.
	 */
	private String keyWordType;

	public int getKeyWordId() {
		return keyWordId;
	}

	public void setKeyWordId(int keyWordId) {
		this.keyWordId = keyWordId;
	}

	public String getKeyWordDisp() {
		return keyWordDisp;
	}

	public void setKeyWordDisp(String keyWordDisp) {
		this.keyWordDisp = keyWordDisp;
	}

	public String getKeyWordType() {
		return keyWordType;
	}

	public void setKeyWordType(String keyWordType) {
		this.keyWordType = keyWordType;
	}
}
