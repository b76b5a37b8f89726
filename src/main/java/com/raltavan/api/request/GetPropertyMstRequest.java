/*
 * Asks the api/user/getPropertyMst.do path for GetPropertyMstResponse and sends no parameters.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetPropertyMstResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * The countries, areas and visit areas of the attribute screens.
 */
public class GetPropertyMstRequest implements HttpApiRequest<GetPropertyMstResponse> {

	@Override
	public String GetApiPath() {
		return "api/user/getPropertyMst.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		// Always an empty map, since this request has no fields to send.
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public Class<GetPropertyMstResponse> getResponseClass() {
		return GetPropertyMstResponse.class;
	}
}
