/*
 * Bundles map-tab data in one page-style response: popular areas, four coordinate bounds, a shop
 * list, area masters, categories, a ShopByAreaModel list, two flags and shop recommendations.
 * Every field is plain state behind a getter and setter with no validation, so any list may be
 * null and any bound may be absent. Lists are stored by reference, so caller changes after setting
 * show through the getters.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.api.model.ShopRecommendModel;

import java.util.List;

/**
 *  「地図タブ」から出発する配置を取得
 *
 */
public class ShopByLocationResponse extends HttpApiPageReponse {

	
	private static final long serialVersionUID = 1L;
	private List<MapPopularAreaModel> popularAreas;
	/**
	 * The four bounds are Strings, not numbers, so callers must parse them before any coordinate
	 * math; a null or unparsable value is not caught here.
	 */
	private String northeastLatMax;
	private String northeastLngMax;
	private String southwestLatMax;
	private String southwestLngMax;
	private List<Shop> shops;
	private List<MapAreaModel> areaMasters;
	private List<MapCategoriesModel> categories;
	private List<ShopByAreaModel> shopsNumList;
	/**
	 * Both flags are Strings, so readers compare them as text rather than as booleans or numbers.
	 */
	private String areaFlag;
	private String categoryFlag;
	private List<ShopRecommendModel> shopRecommends;
	
	/**
	 * The accessor names end in Models while the field is shopRecommends, so the property name
	 * seen by reflective tools follows the method names, not the field.
	 */
	public List<ShopRecommendModel> getShopRecommendModels() {
		return shopRecommends;
	}
	public void setShopRecommendModels(List<ShopRecommendModel> shopRecommendModels) {
		this.shopRecommends = shopRecommendModels;
	}
	
	public String getCategoryFlag() {
		return categoryFlag;
	}
	public void setCategoryFlag(String categoryFlag) {
		this.categoryFlag = categoryFlag;
	}
	
	public String getAreaFlag() {
		return areaFlag;
	}
	public void setAreaFlag(String areaFlag) {
		this.areaFlag = areaFlag;
	}
	public List<Shop> getShops() {
		return shops;
	}
	
	public List<ShopByAreaModel> getShopsNumList() {
		return shopsNumList;
	}
	public void setShopsNumList(List<ShopByAreaModel> shopsNumList) {
		this.shopsNumList = shopsNumList;
	}
	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}
	public String getNortheastLatMax() {
		return northeastLatMax;
	}
	public void setNortheastLatMax(String northeastLatMax) {
		this.northeastLatMax = northeastLatMax;
	}
	public String getNortheastLngMax() {
		return northeastLngMax;
	}
	public void setNortheastLngMax(String northeastLngMax) {
		this.northeastLngMax = northeastLngMax;
	}
	public String getSouthwestLatMax() {
		return southwestLatMax;
	}
	public void setSouthwestLatMax(String southwestLatMax) {
		this.southwestLatMax = southwestLatMax;
	}
	public String getSouthwestLngMax() {
		return southwestLngMax;
	}
	public void setSouthwestLngMax(String southwestLngMax) {
		this.southwestLngMax = southwestLngMax;
	}
	public List<MapPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}
	public void setPopularAreas(List<MapPopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}
	public List<MapAreaModel> getAreaMasters() {
		return areaMasters;
	}
	public void setAreaMasters(List<MapAreaModel> areaMasters) {
		this.areaMasters = areaMasters;
	}
	
	
	public List<MapCategoriesModel> getCategories() {
		return categories;
	}
	public void setCategories(List<MapCategoriesModel> categories) {
		this.categories = categories;
	}
	
	/**
	 * Forwards to the superclass unchanged.
	 */
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
