/*
 * Holds one exchange-rate record as four text fields with plain getters and setters; nothing is
 * parsed or checked, and every field is null until set.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * An exchange rate of a currency against the yen.
 */
public class ExchangeRate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rateType;
	private String rateName;
	/**
	 * Kept as text, so a caller that calculates with the rate must parse it and handle a null or
	 * malformed value itself.
	 */
	private String rateValue;
	private String rateDate;

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public String getRateName() {
		return rateName;
	}

	public void setRateName(String rateName) {
		this.rateName = rateName;
	}

	public String getRateValue() {
		return rateValue;
	}

	public void setRateValue(String rateValue) {
		this.rateValue = rateValue;
	}

	public String getRateDate() {
		return rateDate;
	}

	public void setRateDate(String rateDate) {
		this.rateDate = rateDate;
	}
}
