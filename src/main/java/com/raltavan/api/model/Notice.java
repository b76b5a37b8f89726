/*
 * Holds one notice as six text fields: title, body, a time, an image, and a link with its label.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * An announcement; dateTime is a timestamp in milliseconds.
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	/**
	 * Stored as text, so it must be parsed to a long before use as a time; Long.parseLong throws
	 * on null or non-numeric text.
	 */
	private String dateTime;
	private String imageUrl;
	/**
	 * targetUrl and targetUrlName are set separately, so one may be present without the other.
	 */
	private String targetUrl;
	private String targetUrlName;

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

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrlName() {
		return targetUrlName;
	}

	public void setTargetUrlName(String targetUrlName) {
		this.targetUrlName = targetUrlName;
	}
}
