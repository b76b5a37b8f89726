/*
 * Requests a page of nearby events and parses the reply as RecommendEventListResponse. Every field
 * is a string set by the caller. GetParameters copies into a new map only the values that are
 * neither null nor empty, so the server sees only the inputs actually given.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.RecommendEventListResponse;

import java.util.HashMap;
import java.util.Map;

public class RecommendEventListRequest implements HttpApiRequest<RecommendEventListResponse> {
	
	private String token;
	private String appId;
	private String loginToken;
	private String eventId;
	/**
	 * Paging is carried as strings, so the caller formats the numbers, for example setPageNo("1").
	 * Left unset, no paging keys are sent at all.
	 */
	private String pageNo;
	private String pageLen;
	
	@Override
	public Map<String, String> GetParameters() {
		Map<String,String>  params = new HashMap<String, String>();
		// Each key is checked on its own with TextUtils.isEmpty, so a token of "" and a null token
		// both drop the key.
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		
		if (!TextUtils.isEmpty(appId)) {
			params.put("appId", appId);
		}
		
		if (!TextUtils.isEmpty(eventId)) {
			params.put("eventId", eventId);
		}
		
		if (!TextUtils.isEmpty(pageNo)) {
			params.put("pageNo", pageNo);
		}
		
		if (!TextUtils.isEmpty(pageLen)) {
			params.put("pageLen", pageLen);
		}
		return params;
	}
	
	@Override
	public Class<RecommendEventListResponse> getResponseClass() {
		return RecommendEventListResponse.class;
	}
	
	@Override
	public String GetApiPath() {
		return "api/event/getEventListForNear.do";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageLen() {
		return pageLen;
	}

	public void setPageLen(String pageLen) {
		this.pageLen = pageLen;
	}	
}
