/*
 * Describes one node of a category tree whose children are more MapCategoriesModel instances, held
 * in categories. It answers MenuItemModel's entry methods from its own fields: the id and temp id
 * from categoryId, the name from categoryName unless a name was set, and the children from
 * categories.
 */
package com.raltavan.api.model;

import java.util.List;

/**
 * Shop category of the map sort menu (categories of the shop search by location), with its sub
 * categories nested below it. Category id "-100" stands for the featured (reservation) shops and
 * "0" for all.
 */
public class MapCategoriesModel extends MenuItemModel {
    private static final long serialVersionUID = 1L;

    /**
     * Text, so the special ids are matched by string equality, for example
     * "-100".equals(getCategoryId()).
     */
    private String categoryId;
    private String categoryName;
    private String categoryNameJP;
    private String parentCategoryId;

    private List<MapCategoriesModel> categories;

    /**
     * Both getTempId and getId return categoryId, so a value stored with setTempId is never read
     * back through either of them.
     */
    @Override
    public String getTempId() {
        return categoryId;
    }

    @Override
    public String getId() {
        return categoryId;
    }

    @Override
    public String getName() {
        return name == null ? categoryName : name;
    }

    /**
     * Leaf when categories is null or empty; getChildData still returns that null or empty list,
     * so callers should check this first.
     */
    @Override
    public boolean isFoliage() {
        return categories == null || categories.size() == 0;
    }

    @Override
    public List<MapCategoriesModel> getChildData() {
        return categories;
    }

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

    public List<MapCategoriesModel> getCategories() {
        return categories;
    }

    public void setCategories(List<MapCategoriesModel> categories) {
        this.categories = categories;
    }
}
