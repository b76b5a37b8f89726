package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import java.io.Serializable;

/**
 * The profile after an update.
 */
public class UpdateMyDetailResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * The profile as the server keeps it.
	 */
	public static class UserInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String nickName;
		private int sex;
		private int age;
		private int country;
		private int area;
		private String iconUrl;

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

		public int getCountry() {
			return country;
		}

		public void setCountry(int country) {
			this.country = country;
		}

		public int getArea() {
			return area;
		}

		public void setArea(int area) {
			this.area = area;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
	}
}
