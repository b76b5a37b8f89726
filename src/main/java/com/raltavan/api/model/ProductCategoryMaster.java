/*
 * Models one node of a product category tree and plugs into MenuItemModel through the overridden
 * getTempId, getName, isFoliage and getChildData. Child nodes live in productCategoryMasters.
 * getProductCategoryMasters, getCategorys and getChildData all return that same list, and both
 * setters replace it.
 */
package com.raltavan.api.model;

import java.util.List;

public class ProductCategoryMaster extends MenuItemModel {
    private static final long serialVersionUID = 1L;

    private String categoryId;
    private String categoryName;
    private String categoryNameJP;
    private String parentCategoryId;
    /**
     * Sort key kept as text; nothing in this class sorts by it.
     */
    private String sortId;

    private List<ProductCategoryMaster> productCategoryMasters;

    @Override
    public String getTempId() {
        return categoryId;
    }

    @Override
    public String getName() {
        // Uses the inherited name when it is set; otherwise falls back to categoryName, so a null
        // name shows the category's own name.
        return name == null ? getCategoryName() : name;
    }

    @Override
    public boolean isFoliage() {
        // True when the child list is null or empty. For example, a node given setCategorys(new
        // ArrayList<>()) counts the same as one never given children.
        return productCategoryMasters == null || productCategoryMasters.size() == 0;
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

    public String getSortId() {
        return sortId;
    }

    public List<ProductCategoryMaster> getProductCategoryMasters() {
        return productCategoryMasters;
    }

    public void setProductCategoryMasters(List<ProductCategoryMaster> productCategoryMasters) {
        this.productCategoryMasters = productCategoryMasters;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public List<ProductCategoryMaster> getCategorys() {
        return productCategoryMasters;
    }

    public void setCategorys(List<ProductCategoryMaster> categorys) {
        this.productCategoryMasters = categorys;
    }

    @Override
    public List<ProductCategoryMaster> getChildData() {
        return productCategoryMasters;
    }
}
