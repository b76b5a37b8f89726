/*
 * Holds one event genre as parsed from the server, plus a selected flag for the list's choice
 * state; the flag starts false.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * An event genre of the event list.
 */
public class EventCategoryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric, so it reads 0 when the data has no id.
	 */
	private int categoryId;
	private String categoryName;
	private boolean selected;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
