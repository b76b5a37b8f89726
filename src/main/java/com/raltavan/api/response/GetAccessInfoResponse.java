/*
 * Carries one AccessInfo object, not a list, on the paged response base. The field is null until
 * setAccessInfo stores a value, and it is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AccessInfo;

/**
 * The visit information the user registered.
 */
public class GetAccessInfoResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private AccessInfo accessInfo;

	public AccessInfo getAccessInfo() {
		return accessInfo;
	}

	public void setAccessInfo(AccessInfo accessInfo) {
		this.accessInfo = accessInfo;
	}
}
