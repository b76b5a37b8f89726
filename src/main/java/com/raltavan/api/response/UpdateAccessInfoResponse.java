/*
 * Carries one string token, null until setToken runs. This class only holds the value in its own
 * field.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer to the visit information update with a new token.
 */
public class UpdateAccessInfoResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
