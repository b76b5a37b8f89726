/*
 * Request for the user exit endpoint that carries no parameters: GetParameters returns a new empty
 * map on each call, and the reply is parsed as ExitResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ExitResponse;

import java.util.HashMap;
import java.util.Map;

public class ExitRequest implements HttpApiRequest<ExitResponse> {
	private final String TAG = ExitRequest.class.getName();
	public ExitRequest(){
	}

	@Override
	public Map<String, String> GetParameters() {
		HashMap<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public Class<ExitResponse> getResponseClass() {
		return ExitResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "api/user/exit.do";
	}
}
