/*
 * Carries a token, a user id and a new password to the password change path. GetParameters puts
 * each value that is set under its own key, and getResponseClass names ChangePwdResponse as the
 * reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ChangePwdResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Changes the password of the user.
 */
public class ChangePwdRequest implements HttpApiRequest<ChangePwdResponse> {

	private String token;
	private String userId;
	private String newPassword;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public String GetApiPath() {
		return "api/user/changePassword.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Null fields are skipped, so a request with no newPassword still goes out, only without
		// that key. Nothing here checks the password's length or content.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		if (newPassword != null) {
			params.put("newPassword", newPassword);
		}
		return params;
	}

	@Override
	public Class<ChangePwdResponse> getResponseClass() {
		return ChangePwdResponse.class;
	}
}
