/*
 * Parameterless request for the system last-update-date endpoint, parsed as
 * GetLastPushUpdateDateResponse. Each GetParameters call returns a new empty map, so callers may
 * add to it without affecting later calls.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetLastPushUpdateDateResponse;

import java.util.HashMap;
import java.util.Map;

public class GetLastPushUpdateDateRequest implements HttpApiRequest<GetLastPushUpdateDateResponse> {
	@Override
	public Map<String, String> GetParameters() {
		return new HashMap<String,String>();
	}

	@Override
	public Class<GetLastPushUpdateDateResponse> getResponseClass() {
		return GetLastPushUpdateDateResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/sys/getLastUpdateDate.do";
	}
}
