/*
 * Wraps one FacilityModel in a page-style response. It declares no serialVersionUID, so if
 * serialized, one is computed from the class shape.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FacilityModel;

public class GetFacilityResponse extends HttpApiPageReponse {

	private FacilityModel facility;

	public FacilityModel getFacility() {
		return facility;
	}

	public void setFacility(FacilityModel facility) {
		this.facility = facility;
	}
	
	
}
