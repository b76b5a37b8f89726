/*
 * Has no payload fields and declares no serialVersionUID; its error translation simply calls the
 * superclass.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
	 * 【アカウント】確認コード入力画面
		* get verification code
 * 
 *
 */
public class GetVertificationCodeResponse extends HttpApiPageReponse {
	
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
