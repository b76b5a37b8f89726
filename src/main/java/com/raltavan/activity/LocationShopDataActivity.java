/*
 * Loads shops for a map screen from the shop-by-location API, filtered by the visible map bounds
 * or by distance from the current location, plus category and payment or feature filters. The
 * filters live in static fields that every instance shares and that callers set through the static
 * setters. getShops turns the recorded bounds into coordinates and calls loadShops, which sends
 * the request on a background thread. The worker stores the response lists in instance fields and
 * posts a message to handler, which calls the subclass hooks onRecommendDataChanged and
 * onShopDataChanged. The static IS_LOADING_SHOP_DATA flag allows one request at a time.
 */
package com.raltavan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationShopDataActivity extends LocationFeaturesActivity {
	/**
	 * Message codes the worker thread posts to handler, one for a parsed response and one for any
	 * failure.
	 */
	private static final int WHAT_GET_SHOPS_SUCCESS = 1000;
	private static final int WHAT_GET_SHOPS_FAILURE = 1001;

	/**
	 * Static, so it is shared by every instance: loadShops returns early while it is true, and
	 * handler clears it on both success and failure.
	 */
	public static boolean IS_LOADING_SHOP_DATA = false;
	/**
	 * Starts true and is set false by the first message handler handles. getShops passes it as
	 * needAdvertisement, so only requests sent before that first response ask for recommendations.
	 */
	protected static boolean NEED_GET_ADVERTISEMENT = true;


	/**
	 * Sent as the prefecture flag, and only when recommendations are requested.
	 */
	protected static String MAIN_AREA_ID;

	/**
	 * Last map bounds searched. setAreaRectF writes it, and getShops(int, int) reads it to repeat
	 * the search over the same area.
	 */
	private static BaseMapAreaTypeModel AREA_RECORD_MODEL;
	/**
	 * Three category levels; a null slot means that level is not filtered. loadShops reads indexes
	 * 0 to 2, so any array set here needs at least three slots.
	 */
	private static String[] CATEGORIE_ID_ARRAY = new String[3];
	protected static String AREA_FLAG;
	protected static String CATEGORY_FLAG;
	private static List<MenuItemModel> FILTER_RECORD_MODELS;
	private static RangeRectF POPULAR_AREA_FOR_ALL;
	private static String sortFlag = "2";

	/**
	 * When non-empty, searches switch from map bounds to a radius around the current location.
	 */
	protected String distance;//根据距离搜索参数
	protected int pageNo = 0;
	protected int pageLen = 20;
	protected boolean needReset = true;
	/**
	 * Paging returns to the first page of 20 and starts a new empty shopData list.
	 */
	public void resetPageParams() {
		pageNo = 0;
		pageLen = 20;
		needReset = true;
		shopData = new ArrayList<>();
	}

	private boolean needRecommend;

	private RaltaVanLocationModel raltaVanLocationModel;
	private List<ShopRecommendModel> shopRecommends;
	private List<Shop> shops;
	private List<MapPopularAreaModel> popularAreas;
	private List<MapAreaModel> areaMasters;
	private List<MapCategoriesModel> categories;

	protected List<Object> shopData;

	private OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity. This lets the worker thread hand results back to that thread. The
     * worker writes shops, popularAreas and the other lists before posting, and this handler only
     * reads them after the message arrives.
     */
    protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			NEED_GET_ADVERTISEMENT = false;
			switch (msg.what) {
				case WHAT_GET_SHOPS_SUCCESS:
					if (onMapMenuItemDataChangedListener != null) {
						onMapMenuItemDataChangedListener.onAreaChanged(popularAreas, areaMasters);
						onMapMenuItemDataChangedListener.onCategorieChanged(categories);
					}
                    IS_LOADING_SHOP_DATA = false;
					if (needRecommend) onRecommendDataChanged(shopRecommends);
					// arg1 is 1 when the server found shops and -1 when it answered "NoResult", so
					// the third argument is false in the no-result case.
					onShopDataChanged(true, shops, msg.arg1 == 1);
					break;
				case WHAT_GET_SHOPS_FAILURE:
                    IS_LOADING_SHOP_DATA = false;
					onShopDataChanged(false, null, false);
				default:

			}
		}

	};

	protected abstract void onRecommendDataChanged(List<ShopRecommendModel> shopRecommends);

	protected abstract void onShopDataChanged(boolean success, List<Shop> shops, boolean isLoadMore);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the shared static filters are back to their defaults
		// before the base class creation runs.
		resetRecords();

		super.onCreate(savedInstanceState);
	}

	/**
	 * 根据当前地图显示区域，搜索店铺信息。如果静态变量AREA_RECORD_MODEL为空或坐标不完整，
	 * 则搜索所有范围内的店铺信息。
	 */
	public void getShops(int pageNo, int pageLen) {
		if (AREA_RECORD_MODEL != null && !TextUtils.isEmpty(AREA_RECORD_MODEL.getSouthwestLat()) && !TextUtils.isEmpty(AREA_RECORD_MODEL.getSouthwestLng())
				&& !TextUtils.isEmpty(AREA_RECORD_MODEL.getNortheastLat()) && !TextUtils.isEmpty(AREA_RECORD_MODEL.getNortheastLng())) {
			// RangeRectF takes southwest longitude, northeast latitude, northeast longitude and
			// southwest latitude, in that order; getShops(RangeRectF, ...) reads the corners back
			// through its getters.
			RangeRectF rangeRectF = new RangeRectF(AREA_RECORD_MODEL.getSouthwestLng(), AREA_RECORD_MODEL.getNortheastLat(), AREA_RECORD_MODEL.getNortheastLng(), AREA_RECORD_MODEL.getSouthwestLat());
			getShops(rangeRectF, NEED_GET_ADVERTISEMENT ,pageNo, pageLen);
		} else getShops(null, NEED_GET_ADVERTISEMENT, pageNo, pageLen);
	}

	/**
	 * 根据地图显示区域的坐标范围，搜索店铺信息。如果rangeRectF为NULL或已设定距离，
	 * 则不限定坐标范围进行搜索；
	 * 否则，设定当前静态变量AREA_RECORD_MODEL的值，并搜索当前范围内的店铺信息。
	 */
	public void getShops(RangeRectF rangeRectF, boolean needAdvertisement, int pageNo, int pageLen) {
		// A set distance takes priority: the bounds are neither recorded nor sent, and loadShops
		// is called with null corners.
		if (rangeRectF != null && TextUtils.isEmpty(distance)) {
			setAreaRectF(rangeRectF);
			loadShops(rangeRectF.getSouthwestLongitude(), rangeRectF.getSouthwestLatitude(), rangeRectF.getNortheastLongitude(), rangeRectF.getNortheastLatitude(), needAdvertisement, pageNo, pageLen);
		} else
			loadShops(null, null, null, null, needAdvertisement, pageNo, pageLen);
	}

	/**
	 * 根据地图坐标，筛选店铺信息
	 *
	 * @param X_min     最小经度
	 * @param Y_Min     最小纬度
	 */
	private void loadShops(final String X_min, final String Y_Min, final String X_Max, final String Y_Max, final boolean needRecommend, final int pageNo, final int pageLen) {
        // A call made while another request is still running is dropped, not queued.
        if (IS_LOADING_SHOP_DATA) return;

        IS_LOADING_SHOP_DATA = true;
        // Saved on the instance so handler knows whether to call onRecommendDataChanged for this
        // response.
        this.needRecommend = needRecommend;
        // the location kept by now (the fix the screen asked for at its start)
        raltaVanLocationModel = RaltaVanLocationUtil.get(this);
		new Thread(() -> {
			App app = App.getInstance();
			ShopByLocationRequest request = new ShopByLocationRequest();
			request.setApiPath("api/shop/getFeatureForShops.do");
			request.setToken(app.getToken());
			request.setPageNo(String.valueOf(pageNo));
			request.setPageLen(String.valueOf(pageLen));
			// Location and distance are added only if both location permissions are granted, a
			// distance is set and a location is known; otherwise the request carries no position.
			if(ActivityCompat.checkSelfPermission(LocationShopDataActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(LocationShopDataActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& !TextUtils.isEmpty(distance)
					&& raltaVanLocationModel != null){
				request.setCurrentLat(raltaVanLocationModel.getLatitude());
				request.setCurrentLong(raltaVanLocationModel.getLongitude());
				request.setDistance(distance);
			}

			if (!TextUtils.isEmpty(Y_Min) && !TextUtils.isEmpty(X_min))
				request.setStart(Y_Min + "," + X_min);
			if (!TextUtils.isEmpty(Y_Max) && !TextUtils.isEmpty(X_Max)) request.setEnd(Y_Max + "," + X_Max);
			String[] categoryIds = getCATEGORIE_ID_ARRAY();
			if (categoryIds[0] != null) request.setCategory1(categoryIds[0]);
			if (categoryIds[1] != null) request.setCategory2(categoryIds[1]);
			if (categoryIds[2] != null) request.setCategory3(categoryIds[2]);
			List<MenuItemModel> menuItemModelList = FILTER_RECORD_MODELS;
			if (menuItemModelList != null) {
				for (int i = 0, size = menuItemModelList.size(); i < size; i++) {
					MenuItemModel item = menuItemModelList.get(i);
					String value = null;
					// A selected item sends "1" and an unselected one sends null. Each tempId from
					// 1 to 14 maps to one flag, and any other id sets nothing.
					if (item.isSelected()) value = "1";
					switch (Integer.valueOf(item.getTempId())) {
						case 1://免税
							request.setTaxFreeFlg(value);
							break;
						case 2://优惠券
							request.setCouponFlg(value);
							break;
						case 3://applepay
							request.setApplePay(value);
							break;
						case 4://银联在线
							request.setUnionPlayFlg(value);
							break;
						case 5://微信支付
							request.setWechatPay(value);
							break;
						case 6://支付宝
							request.setAliPay(value);
							break;
						case 7://支持中文
							request.setChinese(value);
							break;
						case 8://visa
							request.setVisa(value);
							break;
						case 9://Master
							request.setMaster(value);
							break;
						case 10://AmericanExpress
							request.setAmex(value);
							break;
						case 11://JCB
							request.setJcb(value);
							break;
						case 12://UC
							request.setUc(value);
							break;
						case 13://Diners
							request.setDiners(value);
							break;
						case 14://可预约旅遊体验
							request.setAppointExperFlg(value);
							break;
					}
				}
			}

			if (needRecommend) {
				request.setRecommendFlag("1");
				if (MAIN_AREA_ID != null) {
					request.setPerfectureIdFlg(MAIN_AREA_ID);
				}
			}

			try {
				ShopByLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
				Message msg = new Message();
				// A null response or a non-zero code is turned into an exception, so the outer
				// catch posts the failure message.
				if (response == null || response.getCode().intValue() != 0)
					throw new Exception();

				shopRecommends = response.getShopRecommendModels();
				CATEGORY_FLAG = response.getCategoryFlag();
				AREA_FLAG = response.getAreaFlag();
				shops = response.getShops();
				popularAreas = response.getPopularAreas();
				areaMasters = response.getAreaMasters();
				categories = response.getCategories();

				// If the overall bounds cannot be built from the response, the error is ignored so
				// the shop results are still delivered.
				try {
					RangeRectF r = new RangeRectF(response.getSouthwestLngMax(), response.getNortheastLatMax(), response.getNortheastLngMax(), response.getSouthwestLatMax());
					MapDataApplication.setPOPULAR_AREA_FOR_ALL(r);
				} catch (Exception e) {
				}
				if (!"NoResult".equals(response.getMsg())) {
					msg.what = WHAT_GET_SHOPS_SUCCESS;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = WHAT_GET_SHOPS_SUCCESS;
					msg.arg1 = -1;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception in building, sending or parsing the request ends here and is
				// reported as a failure.
				handler.obtainMessage(WHAT_GET_SHOPS_FAILURE).sendToTarget();
				e.printStackTrace();
			}

		}).start();
	}

	public static BaseMapAreaTypeModel getAREA_RECORD_MODEL() {
		return AREA_RECORD_MODEL;
	}

	public static void setAREA_RECORD_MODEL(BaseMapAreaTypeModel AREA_RECORD_MODEL) {
		LocationShopDataActivity.AREA_RECORD_MODEL = AREA_RECORD_MODEL;
	}

	/**
	 * A null rectangle leaves the record unchanged; otherwise the record is created if needed and
	 * all four corners are copied into it.
	 */
	public static void setAreaRectF(RangeRectF rangeRectF) {
		if (rangeRectF != null) {
			if (AREA_RECORD_MODEL == null)
				AREA_RECORD_MODEL = new BaseMapAreaTypeModel();
			AREA_RECORD_MODEL.setSouthwestLng(rangeRectF.getSouthwestLongitude());
			AREA_RECORD_MODEL.setSouthwestLat(rangeRectF.getSouthwestLatitude());
			AREA_RECORD_MODEL.setNortheastLng(rangeRectF.getNortheastLongitude());
			AREA_RECORD_MODEL.setNortheastLat(rangeRectF.getNortheastLatitude());
		}
	}

	public static String[] getCATEGORIE_ID_ARRAY() {
		return CATEGORIE_ID_ARRAY;
	}

	public static void setCATEGORIE_ID_ARRAY(String[] CATEGORIE_ID_ARRAY) {
		LocationShopDataActivity.CATEGORIE_ID_ARRAY = CATEGORIE_ID_ARRAY;

	}

	/**
	 * Builds a new three-slot array in which a null entry or id "0" becomes null, meaning no
	 * filter at that level. For example, ids "12" and "0" give {"12", null, null}. The input needs
	 * at most three entries.
	 */
	public static void setCATEGORIE_ID_ARRAY(MapCategoriesModel[] categories) {
		CATEGORIE_ID_ARRAY = new String[3];
		if (categories != null) {
			for (int i = 0, size = categories.length; i < size; i++) {
				MapCategoriesModel value = categories[i];
				if (value != null && !"0".equals(value.getCategoryId()))
					CATEGORIE_ID_ARRAY[i] = value.getCategoryId();
				else CATEGORIE_ID_ARRAY[i] = null;
			}
		}
	}

	public static List<MenuItemModel> getFILTER_RECORD_MODELS() {
		return FILTER_RECORD_MODELS;
	}

	public static void setFILTER_RECORD_MODELS(List<MenuItemModel> FILTER_RECORD_MODELS) {
		LocationShopDataActivity.FILTER_RECORD_MODELS = FILTER_RECORD_MODELS;
	}

	public static RangeRectF getPOPULAR_AREA_FOR_ALL() {
		return POPULAR_AREA_FOR_ALL;
	}

	public static void setPOPULAR_AREA_FOR_ALL(RangeRectF POPULAR_AREA_FOR_ALL) {
		LocationShopDataActivity.POPULAR_AREA_FOR_ALL = POPULAR_AREA_FOR_ALL;
	}

	public static String getSortFlag() {
		return sortFlag;
	}

	public static void setSortFlag(String sortFlag) {
		LocationShopDataActivity.sortFlag = sortFlag;
	}

	protected void resetRecords() {
		AREA_RECORD_MODEL = null;
		// Clears the current array in place rather than replacing it, so an array handed in
		// through setCATEGORIE_ID_ARRAY(String[]) is emptied too.
		CATEGORIE_ID_ARRAY[0] = CATEGORIE_ID_ARRAY[1] = CATEGORIE_ID_ARRAY[2] = null;
		sortFlag = "2";
		resetFilters();
	}

	protected void resetFilters() {
		FILTER_RECORD_MODELS = null;
	}

	public void setOnMapMenuItemDataChangedListener(OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener) {
		this.onMapMenuItemDataChangedListener = onMapMenuItemDataChangedListener;
	}
}
