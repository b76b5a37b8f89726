/*
 * Collects settings data in one page-style response: a Settings object, a String flag, two
 * TripType lists and a push token string. All fields are stored by reference and stay null until
 * set.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Settings;
import com.raltavan.api.model.TripType;

import java.util.List;

public class GetSettingsResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;
	private Settings sysSetting;
	/**
	 * Kept as a String rather than a boolean, so its values are compared as text by whoever reads
	 * it.
	 */
	private String propInputFlag;
	private List<TripType> tripTypes;
	/**
	 * Uses the same TripType element type as tripTypes, but the two lists are stored separately
	 * and filled independently.
	 */
	private List<TripType> tripSeasons;
	private String pushToken;

	public Settings getSysSetting() {
		return sysSetting;
	}

	public void setSysSetting(Settings sysSetting) {
		this.sysSetting = sysSetting;
	}

	public String getPropInputFlag() {
		return propInputFlag;
	}

	public void setPropInputFlag(String propInputFlag) {
		this.propInputFlag = propInputFlag;
	}

	public List<TripType> getTripTypes() {
		return tripTypes;
	}

	public void setTripTypes(List<TripType> tripTypes) {
		this.tripTypes = tripTypes;
	}

	public List<TripType> getTripSeasons() {
		return tripSeasons;
	}

	public void setTripSeasons(List<TripType> tripSeasons) {
		this.tripSeasons = tripSeasons;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	@Override
	public String translateErrorToCn(String errorMsg) {
		
		return super.translateErrorToCn(errorMsg);
	}
}
