/*
 * Extends HttpApiResponse rather than the paged base, and adds a long timeStamp and a userId
 * string. timeStamp is a primitive long, so it reads 0 when never set.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/**
 * The user the scan partner registered and when.
 */
public class ScanUserRegistResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private long timeStamp;
	private String userId;

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
