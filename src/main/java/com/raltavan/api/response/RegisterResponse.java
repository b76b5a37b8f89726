/*
 * Carries no data beyond the superclass; the override only forwards errorMsg to the parent's
 * translation.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * 【アカウント】特総合登録 
 *
 */
public class RegisterResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
