/*
 * Holds the values of one push notification with plain accessors. needLogin is the only derived
 * value, and it is read from premiumFlg.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A push notification as its payload carries it.
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and parentId are ints, so values that were never set read as 0.
	 */
	private int id;
	private int parentId;
	private String pushId;
	private String title;
	private String content;
	/** transition type */
	private String type;
	private String premiumFlg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPremiumFlg() {
		return premiumFlg;
	}

	public void setPremiumFlg(String premiumFlg) {
		this.premiumFlg = premiumFlg;
	}
	/**
	 * メンバー限定
	 */
	public boolean needLogin() {
		// True only for the exact text "1"; null, "0" or " 1" all give false. Calling equals on
		// the constant keeps a null premiumFlg from throwing.
		return "1".equals(premiumFlg);
	}
}
