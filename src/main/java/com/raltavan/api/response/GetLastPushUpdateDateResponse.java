/*
 * Reports two timestamps, one for notices and one for pushes, each a long that reads 0 when never
 * set. It extends HttpApiResponse, not the page variant.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;

/***
 * 
 *プッシュの最終更新日を取得するAPI
 */
public class GetLastPushUpdateDateResponse extends HttpApiResponse {

	private long noticeTimestamp;
	private long pushTimestamp;


	public long getNoticeTimestamp() {
		return noticeTimestamp;
	}

	public void setNoticeTimestamp(long noticeTimestamp) {
		this.noticeTimestamp = noticeTimestamp;
	}

	public long getPushTimestamp() {
		return pushTimestamp;
	}

	public void setPushTimestamp(long pushTimestamp) {
		this.pushTimestamp = pushTimestamp;
	}

	
}
