/*
 * Collects one user's profile and registration values as thirteen text fields with plain
 * accessors, together with the app id, token and user id that identify whose values they are.
 * Nothing is parsed, checked or filled in here, so every field stays null until its setter runs.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * The attributes a user enters: sex, age, residence, visit dates and areas, media.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String token;
	private String userId;
	private String sex;
	/**
	 * Age is kept as text, not as a number; nothing here checks its range.
	 */
	private String age;
	private String country;
	private String area;
	/**
	 * The visit period is two separate strings; nothing here checks that accessDateFrom comes
	 * before accessDateTo.
	 */
	private String accessDateFrom;
	private String accessDateTo;
	/**
	 * Two fixed slots hold the visit areas, so a third area has no field to go in.
	 */
	private String accessArea1;
	private String accessArea2;
	private String mediaId;
	/**
	 * A flag kept as text, so it is tested by string comparison.
	 */
	private String marketFlag;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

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

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMarketFlag() {
		return marketFlag;
	}

	public void setMarketFlag(String marketFlag) {
		this.marketFlag = marketFlag;
	}
}
