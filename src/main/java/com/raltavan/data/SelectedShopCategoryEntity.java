package com.raltavan.data;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A selected shop category (type 1 to 3 by level) or a yes/no filter flag (type 9: visa, duty
 * free, coupon; the flag is in categoryNameCH).
 */
@Table(name = "SelectedShopCategory")
public class SelectedShopCategoryEntity {

	/** ID. */
	@Id(column = "id")
	private int id;

	/** カテゴリーID. */
	@Property(column = "category_id")
	private int categoryId;

	/** カテゴリ名(繁体), or "yes"/"no" for a flag row. */
	@Property(column = "category_name_ch")
	private String categoryNameCH;

	/** Level 1 to 3, or 9 for a flag row. */
	@Property(column = "type")
	private int type;

	/** ソートID. */
	@Property(column = "sort_id")
	private int sortId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryNameCH() {
		return categoryNameCH;
	}

	public void setCategoryNameCH(String categoryNameCH) {
		this.categoryNameCH = categoryNameCH;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
}
