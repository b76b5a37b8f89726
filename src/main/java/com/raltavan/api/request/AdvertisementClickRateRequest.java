/*
 * Describes one call to the ad log endpoint. The caller fills the token, adId and an optional
 * topFlag through the setters, then the request layer reads GetParameters, GetApiPath and
 * getResponseClass to send the call and parse the reply as AdvertisementClickRateResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.AdvertisementClickRateResponse;

import java.util.HashMap;
import java.util.Map;

public class AdvertisementClickRateRequest implements HttpApiRequest<AdvertisementClickRateResponse> {
	private String token;
	private int adId;
	private String topFlag;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	@Override
	public Map<String, String> GetParameters() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		// adId is an int, so it is always sent: left unset it goes out as "0", and 42 becomes
		// "42".
		params.put("adId", adId + "");
		// topFlag is left out only when it is null; an empty string is still sent.
		if (topFlag != null){
			params.put("topFlag", topFlag);
		}
		return params;
	}

	@Override
	public Class<AdvertisementClickRateResponse> getResponseClass() {
		return AdvertisementClickRateResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/shop/getAdLog.do";
	}
}
