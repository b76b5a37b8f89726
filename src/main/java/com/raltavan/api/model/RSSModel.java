/*
 * Holds one feed item as four text fields: title, link, category name and an enclosure URL.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * An RSS article.
 */
public class RSSModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	/**
	 * The link is stored as given; nothing here checks that it is a valid URL.
	 */
	private String link;
	private String categoryName;
	/**
	 * A single string, so at most one enclosure is kept per item.
	 */
	private String enclosuresUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getEnclosuresUrl() {
		return enclosuresUrl;
	}

	public void setEnclosuresUrl(String enclosuresUrl) {
		this.enclosuresUrl = enclosuresUrl;
	}
}
