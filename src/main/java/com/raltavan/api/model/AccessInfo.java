/*
 * Holds one access record as six plain strings: a from date, a to date, three area values and a
 * media id. Each field has a matching getter and setter.
 */
package com.raltavan.api.model;

public class AccessInfo {
	/**
	 * Dates are stored as unparsed strings. No format is checked here, and an unset field reads as
	 * null.
	 */
	private String accessDateFrom;// 出発日
	private String accessDateTo;// 帰着日
	/**
	 * The three area fields are independent, and nothing here requires that they differ or that
	 * all are set.
	 */
	private String accessArea1;// 出発都道府県
	private String accessArea2;// 広域都道府県
	private String accessArea3;// 帰着都道府県
	private String mediaId;// 媒体コード
	public String getAccessDateFrom() {
		return accessDateFrom;
	}
	public void setAccessDateFrom(String accessDateFrom) {
		this.accessDateFrom = accessDateFrom;
	}
	public String getAccessDateTo() {
		return accessDateTo;
	}
	public void setAccessDateTo(String accessDateTo) {
		this.accessDateTo = accessDateTo;
	}
	public String getAccessArea1() {
		return accessArea1;
	}
	public void setAccessArea1(String accessArea1) {
		this.accessArea1 = accessArea1;
	}
	public String getAccessArea2() {
		return accessArea2;
	}
	public void setAccessArea2(String accessArea2) {
		this.accessArea2 = accessArea2;
	}
	public String getAccessArea3() {
		return accessArea3;
	}
	public void setAccessArea3(String accessArea3) {
		this.accessArea3 = accessArea3;
	}
	public String getMediaId() {
		return mediaId;
	}
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
}
