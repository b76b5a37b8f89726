/*
 * Holds one category name with a flag that marks it selected.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A category of the RSS list.
 */
public class RSSCategoryModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category;
	/**
	 * Defaults to false, so a newly built category is not selected until setSelected(true) is
	 * called.
	 */
	private boolean selected;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
