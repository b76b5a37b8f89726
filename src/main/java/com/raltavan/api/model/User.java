/*
 * Holds a user's login, profile and session values in a serializable bean, and keeps one shared
 * instance that getInstance creates on its first call. Every screen that goes through getInstance
 * works on that same object, so a setter called in one place changes what all the others read. No
 * setter checks its input, and each field stays null, or 0 for age, until it is set.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * The logged-in user; getInstance() is the one profile the account screens share.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the login mail or id */
	private String userID;
	private String userPSW;
	/** verification code */
	private String pin;
	private String mail;
	private String nickname;
	private String gender;
	/**
	 * Defaults to 0 until set, so an unset age can't be told apart from an age of 0.
	 */
	private int age;
	private String country;
	private String area;
	private String iconUrl;
	private String iconUrlSmall;
	private String mediaId;
	private String openId;
	private String userType;
	private String userToken;
	private String mailMagazineAllow;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserPSW() {
		return userPSW;
	}

	public void setUserPSW(String userPSW) {
		this.userPSW = userPSW;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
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

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrlSmall() {
		return iconUrlSmall;
	}

	public void setIconUrlSmall(String iconUrlSmall) {
		this.iconUrlSmall = iconUrlSmall;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getMailMagazineAllow() {
		return mailMagazineAllow;
	}

	public void setMailMagazineAllow(String mailMagazineAllow) {
		this.mailMagazineAllow = mailMagazineAllow;
	}
	/**
	 * The shared profile is null until the first getInstance call, and nothing here resets it, so
	 * values set earlier stay until they are overwritten.
	 */
	private static User instance;

	/**
	 * synchronized makes the null check and the creation a single step, so two threads calling at
	 * once still get the same object. A User built with new or read back from a stream is a
	 * separate object, not this one.
	 */
	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}
}
