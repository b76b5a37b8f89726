/*
 * Keeps map-screen state in static fields shared across the app process: the main area bounds,
 * three category id slots, the filter menu items, the sort flag, the device location, the selected
 * shop type and several flags. Screens write this state through the setters and read it back
 * later. Setting a new area model also drops the saved screen-move rectangle. resetRecords and
 * resetFilters put the area, categories, sort and filters back to their starting values. When the
 * application is created, it initializes the database helper with itself as context.
 */
package com.raltavan.app;

import android.graphics.RectF;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.utils.MapRecordModel;
import com.raltavan.utils.ShopType;

import db.util.DatabaseUtil;

import java.util.List;

public abstract class MapDataApplication extends MultiDexApplication {

	/* ArgumentGeographicRegionModel Map画面の主エリア情報 */
	private static BaseMapAreaTypeModel AREA_RECORD_MODEL;
	/**
	 * resetRecords clears indices 0 to 2 in place, so any array passed to the String[] setter
	 * needs at least three slots.
	 */
	private static String[] CATEGORIE_ID_ARRAY = new String[3];// 0 右上 categoryId
	private static List<MenuItemModel> FILTER_RECORD_MODELS;//おすすめ Arguments・ArgumentOptions
	// Get Advertisement  弹出一个广告页面的标志： true：需要弹出广告，false：不需要弹出广告
	public static boolean  NEED_GET_ADVERTISEMENT;
	// Set Advertisement  点击广告出现广告页面的标志： true：清空广告，false：不清空广告
	public static boolean  CLEAR_ADVERTISEMENT;
	public static String CATEGORY_FLAG = null;
	public static String AREA_FLAG = null;
	public static boolean AREA_NEARBY = false;
	/**
	 * Both coordinates stay -1 until some code assigns a location.
	 */
	public static double MY_LOCATION_LAT = -1;
	public static double MY_LOCATION_LNG = -1;
	private static String key;
	//人気 エリア
	private static RangeRectF POPULAR_AREA_FOR_ALL;
	public static String MAIN_AREA_ID;
	private static boolean isInitMapArea = true;
	/**
	 * resetRecords restores this same default of "2".
	 */
	private static String sortFlag = "2";
	private static MapRecordModel mapRecordModel;
	private static boolean isShowProduct;
	private static ShopType SELECT_TYPE = ShopType.CUSTOM;
	private static RangeRectF SCREEN_MOVE_RECTF;

	public static long SHOP_DATA_CHANGED_TIME;

	private static boolean isFromFeature2Map = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so this database setup happens
		// before the screens start.
		DatabaseUtil.init(this, "cyrb", 1,null);
	}

	public static boolean isFromFeature2Map() {
		return isFromFeature2Map;
	}

	public static void setIsFromFeature2Map(boolean isFromFeature2Map) {
		Log.d("isFromFeature2Map","[setIsFromFeature2Map]--> "+isFromFeature2Map);
		MapDataApplication.isFromFeature2Map = isFromFeature2Map;
	}

	public static ShopType getSELECT_TYPE() {
		return SELECT_TYPE;
	}

	public static void setSELECT_TYPE(ShopType SELECT_TYPE) {
		MapDataApplication.SELECT_TYPE = SELECT_TYPE;
	}

	public static BaseMapAreaTypeModel getAREA_RECORD_MODEL() {
		return AREA_RECORD_MODEL;
	}

	public static void setAREA_RECORD_MODEL(BaseMapAreaTypeModel AREA_RECORD_MODEL) {
		MapDataApplication.AREA_RECORD_MODEL = AREA_RECORD_MODEL;
		// The saved move rectangle belonged to the previous area, so getSCREEN_MOVE_RECTF returns
		// null until a new one is set.
		MapDataApplication.SCREEN_MOVE_RECTF = null;
	}

	/**
	 * A null argument is ignored. Otherwise the area model is created if absent and its four
	 * corners are overwritten as strings, so a longitude of 139.7 is stored as "139.7". Unlike
	 * setAREA_RECORD_MODEL, this keeps SCREEN_MOVE_RECTF.
	 */
	public static void setAreaRectF(RangeRectF rangeRectF) {
		if (rangeRectF != null) {
			if (AREA_RECORD_MODEL == null) {
				AREA_RECORD_MODEL = new BaseMapAreaTypeModel();
			}
			AREA_RECORD_MODEL.setSouthwestLng(String.valueOf(rangeRectF.getSouthwestLongitude()));
			AREA_RECORD_MODEL.setSouthwestLat(String.valueOf(rangeRectF.getSouthwestLatitude()));
			AREA_RECORD_MODEL.setNortheastLng(String.valueOf(rangeRectF.getNortheastLongitude()));
			AREA_RECORD_MODEL.setNortheastLat(String.valueOf(rangeRectF.getNortheastLatitude()));
		}
	}

	public static void setAreaRectF(RectF rectF) {
		if (rectF == null) {
			return;
		}

		// Passes left, top, right and bottom in that order, so which corner each becomes is
		// decided by the RangeRectF constructor.
		RangeRectF rangeRectF = new RangeRectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
		setAreaRectF(rangeRectF);
	}

	public static RangeRectF getSCREEN_MOVE_RECTF() {
		return SCREEN_MOVE_RECTF;
	}

	public static void setSCREEN_MOVE_RECTF(RangeRectF SCREEN_MOVE_RECTF) {
		MapDataApplication.SCREEN_MOVE_RECTF = SCREEN_MOVE_RECTF;
	}

	public static String[] getCATEGORIE_ID_ARRAY() {
		return CATEGORIE_ID_ARRAY;
	}

	public static void setCATEGORIE_ID_ARRAY(String[] CATEGORIE_ID_ARRAY) {
		MapDataApplication.CATEGORIE_ID_ARRAY = CATEGORIE_ID_ARRAY;
	}

	/**
	 * Always replaces the array with a fresh three-slot one, and category i fills slot i. A null
	 * model or a category id of "0" gives null, so ids {"5", "0", "7"} become {"5", null, "7"}.
	 * Callers must pass at most three categories, or the index runs past the array.
	 */
	public static void setCATEGORIE_ID_ARRAY(MapCategoriesModel[] categories) {
		CATEGORIE_ID_ARRAY = new String[3];
		// A null categories array leaves all three slots null.
		if (categories != null) {
			int length = categories.length;
			for (int index = 0; index < length; index++) {
				MapCategoriesModel model = categories[index];
				CATEGORIE_ID_ARRAY[index] = model != null && !"0".equals(model.getCategoryId()) ? model.getCategoryId() : null;
			}
		}
	}

	public static List<MenuItemModel> getFILTER_RECORD_MODELS() {
		return FILTER_RECORD_MODELS;
	}

	public static void setFILTER_RECORD_MODELS(List<MenuItemModel> FILTER_RECORD_MODELS) {
		MapDataApplication.FILTER_RECORD_MODELS = FILTER_RECORD_MODELS;
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(String key) {
		MapDataApplication.key = key;
	}

	public static RangeRectF getPOPULAR_AREA_FOR_ALL() {
		return POPULAR_AREA_FOR_ALL;
	}

	public static void setPOPULAR_AREA_FOR_ALL(RangeRectF POPULAR_AREA_FOR_ALL) {
		MapDataApplication.POPULAR_AREA_FOR_ALL = POPULAR_AREA_FOR_ALL;
	}

	public static boolean isInitMapArea() {
		return isInitMapArea;
	}

	public static void setInitMapArea(boolean isInitMapArea) {
		MapDataApplication.isInitMapArea = isInitMapArea;
	}

	public static String getSortFlag() {
		return sortFlag;
	}

	public static void setSortFlag(String sortFlag) {
		MapDataApplication.sortFlag = sortFlag;
	}

	public static MapRecordModel getMapRecordModel() {
		return mapRecordModel;
	}

	public static void setMapRecordModel(MapRecordModel mapRecordModel) {
		MapDataApplication.mapRecordModel = mapRecordModel;
	}

	public static boolean isShowProduct() {
		return isShowProduct;
	}

	public static void setShowProduct(boolean isShowProduct) {
		MapDataApplication.isShowProduct = isShowProduct;
	}

	/**
	 * The category slots are nulled in place, so an array already handed out by
	 * getCATEGORIE_ID_ARRAY also sees the change. The key, popular area, location, shop type and
	 * flags are left as they are.
	 */
	public static void resetRecords() {
		MAIN_AREA_ID = null;
		AREA_RECORD_MODEL = null;
		CATEGORIE_ID_ARRAY[0] = null;
		CATEGORIE_ID_ARRAY[1] = null;
		CATEGORIE_ID_ARRAY[2] = null;
		sortFlag = "2";
		resetFilters();
	}

	public static void resetFilters() {
		// After this, getFILTER_RECORD_MODELS returns null, not an empty list.
		FILTER_RECORD_MODELS = null;
	}

}
