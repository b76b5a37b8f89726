/*
 * Describes one call to the push history endpoint: the start time is stored as text, GetParameters
 * turns it into the query map, and getResponseClass names the type the reply is read into.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.PushHistoryListResponse;
import java.util.HashMap;
import java.util.Map;

/**
 * Pushes sent since pushTimeFrom (milliseconds).
 */
public class PushHistoryListRequest implements HttpApiRequest<PushHistoryListResponse> {

	private String pushTimeFrom;

	public String getPushTimeFrom() {
		return pushTimeFrom;
	}

	public void setPushTimeFrom(String pushTimeFrom) {
		this.pushTimeFrom = pushTimeFrom;
	}

	@Override
	public String GetApiPath() {
		return "api/sys/getPushHistory.do";
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// When pushTimeFrom is null the map comes back empty and no lower time bound is sent; an
		// empty string is not null and is still sent.
		if (pushTimeFrom != null) {
			params.put("pushTimeFrom", pushTimeFrom);
		}
		return params;
	}

	@Override
	public Class<PushHistoryListResponse> getResponseClass() {
		return PushHistoryListResponse.class;
	}
}
