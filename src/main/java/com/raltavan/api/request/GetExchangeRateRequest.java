/*
 * Requests exchange rates from api/sys/getExchangeRate.do, sending only the token when it is set.
 * getResponseClass names GetExchangeRateResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetExchangeRateResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Exchange rates.
 */
public class GetExchangeRateRequest implements HttpApiRequest<GetExchangeRateResponse> {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getExchangeRate.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// The map is empty when the token is null.
		Map<String, String> params = new HashMap<String, String>();
		if (token != null) {
			params.put("token", token);
		}
		return params;
	}

	@Override
	public Class<GetExchangeRateResponse> getResponseClass() {
		return GetExchangeRateResponse.class;
	}
}
