/*
 * Carries the token and up to ten user attributes for the api/user/registerProperty.do path, with
 * PropertyRegisterResponse as the reply type. Each attribute has its own setter and getter.
 * GetParameters sends only the non-null ones, so a caller can send any subset of them.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.PropertyRegisterResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the attributes of the user.
 */
public class PropertyRegisterRequest implements HttpApiRequest<PropertyRegisterResponse> {

	private String token;
	private String sex;
	/**
	 * A string sent as given. Nothing here checks that it is a number or falls within any range.
	 */
	private String age;
	private String liveCountry;
	private String liveCity;
	/**
	 * Sent unchanged as a string, and independent of visitDateEnd. No format or start-before-end
	 * check happens here.
	 */
	private String visitDateStart;
	private String visitDateEnd;
	/**
	 * visitArea1 and visitArea2 are separate keys; setting one never fills or clears the other.
	 */
	private String visitArea1;
	private String visitArea2;
	private String mediaId;
	/**
	 * The same key is sent by GetSettingsRequest, but each request holds its own value.
	 */
	private String marketFlag;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getLiveCountry() {
		return liveCountry;
	}

	public void setLiveCountry(String liveCountry) {
		this.liveCountry = liveCountry;
	}

	public String getLiveCity() {
		return liveCity;
	}

	public void setLiveCity(String liveCity) {
		this.liveCity = liveCity;
	}

	public String getVisitDateStart() {
		return visitDateStart;
	}

	public void setVisitDateStart(String visitDateStart) {
		this.visitDateStart = visitDateStart;
	}

	public String getVisitDateEnd() {
		return visitDateEnd;
	}

	public void setVisitDateEnd(String visitDateEnd) {
		this.visitDateEnd = visitDateEnd;
	}

	public String getVisitArea1() {
		return visitArea1;
	}

	public void setVisitArea1(String visitArea1) {
		this.visitArea1 = visitArea1;
	}

	public String getVisitArea2() {
		return visitArea2;
	}

	public void setVisitArea2(String visitArea2) {
		this.visitArea2 = visitArea2;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMarketFlag() {
		return marketFlag;
	}

	public void setMarketFlag(String marketFlag) {
		this.marketFlag = marketFlag;
	}

	@Override
	public String GetApiPath() {
		return "api/user/registerProperty.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new map on each call. The order of keys in a HashMap is not fixed, so nothing should
		// rely on parameter order.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		if (sex != null) {
			params.put("sex", sex);
		}
		if (age != null) {
			params.put("age", age);
		}
		if (liveCountry != null) {
			params.put("liveCountry", liveCountry);
		}
		if (liveCity != null) {
			params.put("liveCity", liveCity);
		}
		if (visitDateStart != null) {
			params.put("visitDateStart", visitDateStart);
		}
		if (visitDateEnd != null) {
			params.put("visitDateEnd", visitDateEnd);
		}
		if (visitArea1 != null) {
			params.put("visitArea1", visitArea1);
		}
		if (visitArea2 != null) {
			params.put("visitArea2", visitArea2);
		}
		if (mediaId != null) {
			params.put("mediaId", mediaId);
		}
		// Example: with only token "t", age "30" and visitArea1 "v1" set, the map is {token=t,
		// age=30, visitArea1=v1}. The other eight keys are left out, not sent empty.
		if (marketFlag != null) {
			params.put("marketFlag", marketFlag);
		}
		return params;
	}

	@Override
	public Class<PropertyRegisterResponse> getResponseClass() {
		return PropertyRegisterResponse.class;
	}
}
