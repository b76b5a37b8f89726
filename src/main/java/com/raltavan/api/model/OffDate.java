/*
 * Serializable wrapper for one long value, returned boxed as a never-null Long.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class OffDate implements Serializable {

	long off_date;

	public Long getOff_date() {
		return off_date;
	}

	public void setOff_date(long off_date) {
		this.off_date = off_date;
	}
}
