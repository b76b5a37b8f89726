/*
 * Serializable bean for one category, made of five strings: an id, a name, a JP name, a parent id
 * and a sort key.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Category  implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String categoryId;
	private String categoryName;
	private String categoryNameJP;
	/**
	 * The parent is linked by its id string rather than by object reference, so building a
	 * hierarchy means matching ids across Category instances.
	 */
	private String parentCategoryId;
	/**
	 * Stored as text, so a plain string sort puts "10" before "9" unless the value is parsed
	 * first.
	 */
	private String sortId;
	
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryNameJP() {
		return categoryNameJP;
	}
	public void setCategoryNameJP(String categoryNameJP) {
		this.categoryNameJP = categoryNameJP;
	}
	public String getParentCategoryId() {
		return parentCategoryId;
	}
	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	
	
}
