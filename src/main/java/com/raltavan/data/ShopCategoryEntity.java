package com.raltavan.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * ショップカテゴリ情報.
 */
@Table(name = "ShopCategory")
public class ShopCategoryEntity {

	/** ID. */
	@Id(column = "id")
	private int id;
	
	/** カテゴリーID. */
	@Property(column = "category_id")
	private int categoryId;
	
	/** カテゴリ名. */
	@Property(column = "category_name")
	private String categoryName;
	
	/** カテゴリ名(繁体). */
	@Property(column = "category_name_ch")
	private String categoryNameCH;
	
	/** 親カテゴリ. */
	@Property(column = "parent_category_id")
	private int parentCategoryId;
	
	/** ソートID. */
	@Property(column = "sort_id")
	private int sortId;
	
	/** 登録日. */
	@Property(column = "create_date")
	private String createDate;

	/**
	 * ID.
	 *
	 * @return the id
	 */
	public int getId() {
		// This is the afinal primary key, which is separate from categoryId.
		return id;
	}
	
	/**
	 * ID.
	 *
	 * @param id the new id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * カテゴリーID.
	 *
	 * @return the categoryId
	 */
	public int getCategoryId() {
		// This is the category's own id. The table key is the separate id field.
		return categoryId;
	}
	
	/**
	 * カテゴリーID.
	 *
	 * @param categoryId the categoryId to set
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	/**
	 * カテゴリ名.
	 *
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}
	
	/**
	 * カテゴリ名.
	 *
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * カテゴリ名(繁体).
	 *
	 * @return the categoryNameCH
	 */
	public String getCategoryNameCH() {
		return categoryNameCH;
	}
	
	/**
	 * カテゴリ名(繁体).
	 *
	 * @param categoryNameCH the categoryNameCH to set
	 */
	public void setCategoryNameCH(String categoryNameCH) {
		this.categoryNameCH = categoryNameCH;
	}

	
	/**
	 * 親カテゴリ.
	 *
	 * @return the parentCategoryId
	 */
	public int getParentCategoryId() {
		// This holds the parent's categoryId. As an int it defaults to 0 when unset.
		return parentCategoryId;
	}

	/**
	 * 親カテゴリ.
	 *
	 * @param parentCategoryId the parentCategoryId to set
	 */
	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	/**
	 * ソートID.
	 *
	 * @return the sortId
	 */
	public int getSortId() {
		// This sets the display order, and nothing here requires it to be unique.
		return sortId;
	}
	
	/**
	 * ソートID.
	 *
	 * @param sortId the sortId to set
	 */
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	
	/**
	 * 登録日.
	 *
	 * @return the createDate
	 */
	public String getCreateDate() {
		// This is stored as a string, unlike FavoriteShopEntity, which uses a Long for its create
		// date.
		return createDate;
	}
	
	/**
	 * 登録日.
	 *
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
}
