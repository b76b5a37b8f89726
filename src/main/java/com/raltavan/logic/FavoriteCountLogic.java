package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that a product (or shop) was added to the favourites, so that it counts it.
 */
public class FavoriteCountLogic {

	private String token;
	private String appId;
	private String favoriteType;
	private String targetId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setFavoriteType(String favoriteType) {
		this.favoriteType = favoriteType;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * Sends the favourite of targetId to api/sys/favoriteCount.do; the server's answer.
	 */
	public HttpApiResponse getFavoriteCount() throws HttpApiException {
		return DefaultHttpApiClient.getDefaulRestApiClient().execute(new FavoriteCountRequest());
	}

	private class FavoriteCountRequest implements HttpApiRequest<HttpApiResponse> {

		@Override
		public String GetApiPath() {
			return "api/sys/favoriteCount.do";
		}

		@Override
		public Map<String, String> GetParameters() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("appId", appId);
			params.put("favoriteType", favoriteType);
			params.put("targetId", targetId);
			return params;
		}

		@Override
		public Class<HttpApiResponse> getResponseClass() {
			return HttpApiResponse.class;
		}
	}
}
