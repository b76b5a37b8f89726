/*
 * Holds the result of a login on the paged response base: a nested userInfo profile object plus
 * two separate string tokens, loginToken and token. The nested class is static and Serializable,
 * so the profile can be serialized apart from the outer answer. All fields are plain properties
 * read and written through getters and setters, with no checks.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import java.io.Serializable;

/**
 * Answer to a login: the profile and the two tokens to keep.
 */
public class LoginResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The field and its type share the lowercase name userInfo. Wherever userInfo appears in a
	 * type position inside this class, it means the nested class.
	 */
	private userInfo userInfo;
	private String loginToken;
	private String token;

	public userInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(userInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The profile as the server keeps it.
	 */
	public static class userInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String userId;
		private String nickName;
		/**
		 * Held as int, so an unset sex or age reads as 0; UpdateMyDetailRequest sends the same
		 * values as Integer instead.
		 */
		private int sex;
		private int age;
		/**
		 * Country and area are strings here, although UpdateMyDetailRequest sends them as Integer
		 * values. A caller moving a value between the two must convert it, for example with
		 * Integer.valueOf, which throws on non-numeric text.
		 */
		private String country;
		private String area;
		private String mail;
		private String iconUrl;
		private String iconUrlSmall;
		private String mediaId;
		private String mailMagazineAllow;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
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

		public String getMail() {
			return mail;
		}

		public void setMail(String mail) {
			this.mail = mail;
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

		public String getMailMagazineAllow() {
			return mailMagazineAllow;
		}

		public void setMailMagazineAllow(String mailMagazineAllow) {
			this.mailMagazineAllow = mailMagazineAllow;
		}
	}
}
