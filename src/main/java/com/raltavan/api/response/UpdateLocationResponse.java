/*
 * Carries one ResponseInfo object in responseInfo on the paged response base. It stays null until
 * setResponseInfo stores a value, which is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ResponseInfo;

/**
 * Answer to a location update.
 */
public class UpdateLocationResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private ResponseInfo responseInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}
}
