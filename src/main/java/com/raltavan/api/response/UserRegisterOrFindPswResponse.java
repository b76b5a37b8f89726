package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer to registration or password reset; on success its body (getResopnse) is a login answer.
 */
public class UserRegisterOrFindPswResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

}
