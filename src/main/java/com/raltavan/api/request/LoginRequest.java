/*
 * Carries the fields for both login modes for the api/user/login.do path, with LoginResponse as
 * the reply type. Every field is an optional string that a setter fills. GetParameters sends all
 * the non-null ones, so which mode is used depends only on which fields the caller has set.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.LoginResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Login by mail and password, or by another platform (openId, userType).
 */
public class LoginRequest implements HttpApiRequest<LoginResponse> {

	private String token;
	private String loginToken;
	/**
	 * Sent under the key userID, with a capital ID, unlike the userId key used by other requests.
	 */
	private String userID;
	/**
	 * Sent as given under userPSW; this class does not change it in any way.
	 */
	private String userPSW;
	private String openId;
	/**
	 * Passed on unchanged with openId. Nothing here checks that the two are set together.
	 */
	private String userType;
	private String nickName;
	private String sex;
	/**
	 * A string sent unchanged. It is not parsed as a URL here.
	 */
	private String snsIconUrl;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserPSW() {
		return userPSW;
	}

	public void setUserPSW(String userPSW) {
		this.userPSW = userPSW;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSnsIconUrl() {
		return snsIconUrl;
	}

	public void setSnsIconUrl(String snsIconUrl) {
		this.snsIconUrl = snsIconUrl;
	}

	@Override
	public String GetApiPath() {
		return "api/user/login.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Nothing clears the fields of the other mode. If a reused request has userID and openId
		// both set, both go out in one map.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (loginToken != null) {
			params.put("loginToken", loginToken);
		}
		if (userID != null) {
			params.put("userID", userID);
		}
		if (userPSW != null) {
			params.put("userPSW", userPSW);
		}
		if (openId != null) {
			params.put("openId", openId);
		}
		if (userType != null) {
			params.put("userType", userType);
		}
		if (nickName != null) {
			params.put("nickName", nickName);
		}
		if (sex != null) {
			params.put("sex", sex);
		}
		// Example: with openId "o1", userType "2" and nickName "n" set, the map holds those three
		// keys and no userID or userPSW.
		if (snsIconUrl != null) {
			params.put("snsIconUrl", snsIconUrl);
		}
		return params;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}
}
