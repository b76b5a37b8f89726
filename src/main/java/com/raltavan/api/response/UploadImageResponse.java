/*
 * Holds the reply to an image upload: a LoginResponse.userInfo object and two token strings,
 * loginToken and token, each behind a plain getter and setter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class UploadImageResponse extends HttpApiPageReponse {
   
	private static final long serialVersionUID = 1L;
	
	/*
	userId是用户在服务器的Id，
	IconUrl是图片的路径，
	*/
	public LoginResponse.userInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(LoginResponse.userInfo userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * Declared after its accessors; field order has no effect on behaviour.
	 */
	private LoginResponse.userInfo userInfo;
	/*
	 * 服务器返回loginToken给外侧，外侧保存该值
	 */
	private String loginToken;
	/*
	 * 服务器返回的token给外侧，外侧保存该值
	 */
	private String token;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * Calls straight through to the base class, so error text is translated exactly as in
	 * HttpApiPageReponse.
	 */
	@Override
	public String translateErrorToCn(String mess) {
		return super.translateErrorToCn(mess);
	}
	public String getLoginToken() {
		return loginToken;
	}
	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
}
