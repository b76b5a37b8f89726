/*
 * Each constant carries the top category id as text, and callers read it through getValue; CUSTOM
 * and RESERVATION carry null, which callers must handle.
 */
package com.raltavan.utils;

/**
 * The kind of shops the map shows, with the top category it asks the server for (EAT 1, BUY 2,
 * PLAY 3); CUSTOM (the categories chosen in the menu) and RESERVATION (all shops, with the
 * reservable ones asked for on their own) name none.
 */
public enum ShopType {
	CUSTOM(null), EAT("1"), BUY("2"), PLAY("3"), RESERVATION(null);

	private final String value;

	ShopType(String value) {
		this.value = value;
	}

	/** The top category id, null for none. */
	public String getValue() {
		return value;
	}
}
