/*
 * Response with no payload fields; its error translation defers entirely to the superclass.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class ExitResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
