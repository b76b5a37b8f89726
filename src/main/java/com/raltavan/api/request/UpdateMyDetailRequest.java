/*
 * Gathers the profile fields of a user update and builds the parameter map for
 * api/user/updateMyDetail.do, leaving out every field that is null. String fields go in as they
 * are, and the four Integer fields are turned into decimal strings. The caller fills the setters,
 * then the request machinery reads the path, the parameters and the response class.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Updates the profile; only what is set is sent.
 */
public class UpdateMyDetailRequest implements HttpApiRequest<UpdateMyDetailResponse> {

	private String token;
	private String loginToken;
	private String userId;
	private String nickName;
	private String mailMagazineAllow;
	/**
	 * These are boxed Integer rather than int so that null can mean "not set" and keep the key out
	 * of the map; an int field would always be sent, as 0 by default.
	 */
	private Integer sex;
	private Integer age;
	private Integer country;
	private Integer area;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMailMagazineAllow() {
		return mailMagazineAllow;
	}

	public void setMailMagazineAllow(String mailMagazineAllow) {
		this.mailMagazineAllow = mailMagazineAllow;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getCountry() {
		return country;
	}

	public void setCountry(Integer country) {
		this.country = country;
	}

	public Integer getArea() {
		return area;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	@Override
	public String GetApiPath() {
		return "api/user/updateMyDetail.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Rebuilt from the current fields on every call. An empty string still counts as set; only
		// null is dropped.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (loginToken != null) {
			params.put("loginToken", loginToken);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		if (nickName != null) {
			params.put("nickName", nickName);
		}
		if (mailMagazineAllow != null) {
			params.put("mailMagazineAllow", mailMagazineAllow);
		}
		if (sex != null) {
			// String.valueOf on the Integer yields its decimal text, so age 25 becomes "25". The
			// null check above matters, because String.valueOf would turn a null Integer into the
			// text "null".
			params.put("sex", String.valueOf(sex));
		}
		if (age != null) {
			params.put("age", String.valueOf(age));
		}
		if (country != null) {
			params.put("country", String.valueOf(country));
		}
		if (area != null) {
			params.put("area", String.valueOf(area));
		}
		return params;
	}

	@Override
	public Class<UpdateMyDetailResponse> getResponseClass() {
		return UpdateMyDetailResponse.class;
	}
}
