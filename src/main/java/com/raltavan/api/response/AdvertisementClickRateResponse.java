/*
 * Response type with no fields of its own; its only override passes the error message straight to
 * the superclass.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/***
 * 広告をクリック行動な情報を保存するAPIです。
 */
public class AdvertisementClickRateResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 538266962726976740L;

	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
