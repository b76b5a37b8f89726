/*
 * Reports a single long notice timestamp, 0 until set; the annotation silences the missing
 * serialVersionUID warning.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

@SuppressWarnings("serial")
public class NoticeLastUpdateDateResponse extends HttpApiPageReponse {

	
	private long noticeTimestamp;

	public long getNoticeTimestamp() {
		return noticeTimestamp;
	}

	public void setNoticeTimestamp(long noticeTimestamp) {
		this.noticeTimestamp = noticeTimestamp;
	}
	
	
	
   
}
