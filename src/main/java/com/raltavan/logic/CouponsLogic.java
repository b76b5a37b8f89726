/*
 * Keeps a local store of downloaded coupons and their shops, and keeps it in step with the remote
 * coupon API. Each network method builds a request from a Condition and runs it through the
 * default HTTP client, blocking until a response returns. A failed response becomes an exception;
 * a good one is written through saveCouponInfo. The outcome then goes to the IDataLaunch delegate
 * through launchData or launchDataError. Local reads select coupon rows whose download_flg is '1'
 * and pair them with shop rows by shop_id. Dropping a downloaded coupon clears that flag and keeps
 * the row, so a later save can restore it.
 */
package com.raltavan.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.DownLoadCouponRequest;
import com.raltavan.api.request.SearchByCouponIdRequest;
import com.raltavan.api.response.DownloadCouponResponse;
import com.raltavan.api.response.SearchByCouponIdResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.data.FavoriteShopEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.LogicDataUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class CouponsLogic extends RaltavanBaseLogic {
	/**
	 * The full class name is used as the tag for every Logger call here.
	 */
	private static String TAG = CouponsLogic.class.getName();
	/**
	 * Used only to fetch the local FinalDb through CommonUtil.getLocalDb on each call; no database
	 * handle is kept between calls.
	 */
	private Context context;
	/**
	 * Receives the results of the network methods. While it is null, successes vanish and failures
	 * are only logged.
	 */
	private IDataLaunch delegate;
	
	/**
	 * The delegate starts out null, so call setDelegate before any network method whose result
	 * matters.
	 */
	public CouponsLogic(Context context) {
		this.context = context;

	}

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Counts every coupon row, whatever its download_flg.
	 */
	public int getCouponCount() {
		FinalDb db = CommonUtil.getLocalDb(context);
		return db.findCount(CouponsInfoEntity.class);
	}

	public int getDownloadCouponCountById(String couponId, String shopId) {
		FinalDb db = CommonUtil.getLocalDb(context);
		// Both ids go through quote. For example couponId "12" and shopId "7" give coupon_id =
		// '12' and shop_id='7'. A null id becomes the bare keyword null, and a comparison with
		// null matches no row.
		return db.findCountByWhere(CouponsInfoEntity.class,
				" download_flg = '1' and coupon_id = " + quote(couponId) + " and shop_id=" + quote(shopId));
	}
	
	public int getDownloadCouponCount() {
		FinalDb db = CommonUtil.getLocalDb(context);
		return db.findCountByWhere(CouponsInfoEntity.class,
				" download_flg = '1' ");
	}

	/**
	 * Deletes all coupon rows, downloaded or not; shop rows are left as they are.
	 */
	public void clearCoupon() {

		FinalDb db = CommonUtil.getLocalDb(context);
		db.deleteAll(CouponsInfoEntity.class);

	}

	/**
	 * Runs the join from makeSearchCouponListSql and copies each selected column into a new
	 * entity. Fields outside the select list keep their defaults, including the download flag and
	 * date. Rows come newest download first. The result is empty when nothing matches.
	 */
	public List<CouponsInfoEntity> getdownloadCouponList() {
		List<CouponsInfoEntity> coupons = new ArrayList<CouponsInfoEntity>();
		FinalDb db = CommonUtil.getLocalDb(context);

		List<DbModel> dbModels = db.findDbModelListBySQL(makeSearchCouponListSql());
		for (DbModel dbModel : dbModels) {
			CouponsInfoEntity coupon = new CouponsInfoEntity();
			coupon.setCouponId(dbModel.getInt("coupon_id"));
			coupon.setShopId(dbModel.getInt("shop_id"));
			coupon.setCouponTypeFlg(dbModel.getString("coupon_type_flg"));
			coupon.setCouponPer(dbModel.getString("coupon_per"));
			coupon.setCouponCash(dbModel.getInt("coupon_cash"));
			coupon.setCouponInfoCh(dbModel.getString("coupon_info_ch"));
			coupon.setStartTime(dbModel.getLong("start_time"));
			coupon.setEndTime(dbModel.getLong("end_time"));
			coupon.setUseAttentCh(dbModel.getString("use_attent_ch"));
			coupon.setFreeTax(dbModel.getString("free_tax"));
			coupon.setShopNameCh(dbModel.getString("shop_name_ch"));
			coupon.setPerBudgetDay(dbModel.getInt("per_budget_day"));
			coupon.setPerBudgetNight(dbModel.getInt("per_budget_night"));

			coupon.setCategoryStep1Id(dbModel.getString("category_step1_id"));
			coupon.setCategoryStep2Id(dbModel.getString("category_step2_id"));
			coupon.setPerfectureCh(dbModel.getString("perfecture_ch"));
			coupon.setAddressPart1Ch(dbModel.getString("address_part1_ch"));
			coupon.setAddressPart2Ch(dbModel.getString("address_part2_ch"));
			coupon.setShopImage(dbModel.getString("shop_image_min"));
			coupon.setEcboSpaceId(dbModel.getString("ecbo_space_id"));
			coupon.setAppointUrl(dbModel.getString("appoint_url"));
			coupons.add(coupon);
		}
		return coupons;
	}
	
	/**
	 * Loads whole entities for downloaded coupons so checkCouponByIds can build its id list from
	 * them.
	 */
	private List<CouponsInfoEntity> getdownloadCouponIds() {
		FinalDb db = CommonUtil.getLocalDb(context);
		List<CouponsInfoEntity> coupons = db.findAllByWhere(CouponsInfoEntity.class, " download_flg = '1' ");
		return coupons;
	}
	
	/**
	 * Opens the local database and hands it to the private overload below.
	 */
	public CouponsInfoEntity getdownloadCoupon(int couponId, int shopId) {
		CouponsInfoEntity coupon = null;
		FinalDb db = CommonUtil.getLocalDb(context);
		
		coupon = getdownloadCoupon(db, couponId, shopId);
		
		return coupon;
	}
	
	/**
	 * Returns null unless a downloaded row matches both ids. Otherwise it takes the first match
	 * and overwrites its shop fields from the first shop row with the same shop_id. With no shop
	 * row, the coupon keeps the shop fields stored on it.
	 */
	private CouponsInfoEntity getdownloadCoupon(FinalDb db, int couponId, int shopId) {
		CouponsInfoEntity coupon = null;
		// The ints are joined into the SQL unquoted, for example coupon_id = 12 and shop_id = 7.
		List<CouponsInfoEntity> coupons = db.findAllByWhere(CouponsInfoEntity.class, " download_flg = '1' and coupon_id = " + couponId + " and shop_id = " + shopId + " ");
		if (coupons != null && coupons.size() > 0) {
			coupon = coupons.get(0);
			
			List<FavoriteShopEntity> shops = db.findAllByWhere(FavoriteShopEntity.class, " shop_id = " + shopId + " ");
			if (shops != null && shops.size() > 0) {
				FavoriteShopEntity shop = shops.get(0);
				copyShopInfo(coupon, shop);
			}
			
		}
		return coupon;
	}

	public void downloadCoupon(Condition condition) {
		
		// Uses the default DOWNLOAD_COUPON action and sends no payload with an error.
		downloadCoupon(condition, ACTION.DOWNLOAD_COUPON, null);
		
	}
	
	/**
	 * On success the delegate gets the saved coupon; on failure it gets the caller's data object
	 * back, so the caller can tell which request failed.
	 */
	public void downloadCoupon(Condition condition, ACTION action, Object data) {
		
		DownloadCouponResponse response = null;
		
		DownLoadCouponRequest request = new DownLoadCouponRequest();
		request.setCouponId(condition.getCouponId());
		request.setShopId(condition.getShopId());
		request.setPositionInfo(condition.getPositionInfo());
		request.setToken(condition.getToken());
		request.setTimestamp(condition.getTimestamp());
		Logger.i(TAG, new Gson().toJson(request));
		try {
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// A code of 0 means success. A code of -1 with NoResult, DataDelete or NoChanged
			// becomes an Exception carrying that message. Any other failure, including a null
			// response, is reported as a SocketException.
			if(response==null || response.getCode() != 0) {
            	
            	if(response != null) {
            		if(response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
            			throw new Exception("NoResult");
            		} else if(response.getCode() == -1 && "DataDelete".equals(response.getMsg())) {
            			throw new Exception("DataDelete");
            		} else if(response.getCode() == -1 && "NoChanged".equals(response.getMsg())) {
            			throw new Exception("NoChanged");
            		}
            	}
            	throw new SocketException();
            } 
			
			FinalDb db = CommonUtil.getLocalDb(context);
			ShopInfo shopInfo = response.getShopInfo();
			// A good code without shop data is handled the same as a NoResult reply.
			if (shopInfo == null) {
				throw new Exception("NoResult");
			}
			
			CouponsInfoEntity coupon = null;
			try {
				// A failure while saving is rethrown into the outer catch, so it reaches the
				// delegate as an error.
				coupon = saveCouponInfo(db, shopInfo);
			} catch (Exception e) {
				throw e;
			}
			
			if(delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(action);
				// This may be null when no coupon entity could be built; the shop row has still
				// been written.
				info.setData(coupon);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			// Every exception reaches this point, including request, parse and database errors,
			// and each is reported with the command type.
			Logger.w(TAG, e);
			if(delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				info.setData(data);
				delegate.launchDataError(info);
			}
		}
	}
	
	public void checkCoupon(Condition condition) {
		// Uses the default CHECK_COUPON action.
		checkCoupon(condition, ACTION.CHECK_COUPON, null);
	}
	
	public void checkCoupon(Condition condition, ACTION action, Object data) {
		
		SearchByCouponIdResponse response = null;
		
		SearchByCouponIdRequest request = new SearchByCouponIdRequest();
		// The ids take the form coupon/shop/0, for example "12/7/0" for coupon 12 at shop 7.
		request.setIds(condition.getCouponId() + "/" + condition.getShopId() + "/0");
		request.setToken(condition.getToken());
		
		Logger.i(TAG, new Gson().toJson(request));
		try {
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			if (response == null || response.getCode() != 0) {

				if (response != null) {
					if (response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
						throw new Exception("NoResult");
					} else if (response.getCode() == -1 && "DataDelete".equals(response.getMsg())) {
						throw new Exception("DataDelete");
					} else if (response.getCode() == -1 && "NoChanged".equals(response.getMsg())) {
						throw new Exception("NoChanged");
					}
				}
				throw new SocketException();
			}

			FinalDb db = CommonUtil.getLocalDb(context);

			List<ShopInfo> shopInfos = response.getShopInfos();
			
			String deleteFlg = null;
			// Only the first returned shop is checked.
			if(shopInfos.size() > 0) {
				ShopInfo shopInfo = shopInfos.get(0);
				// A shop id that is not numeric throws NumberFormatException, which ends in the
				// outer catch.
				int tShopId = Integer.valueOf(shopInfo.getShopId());
				List<Coupon> coupons = shopInfo.getCoupons();
				// Stays 0 when the shop has no coupons, and then the guard below skips every
				// write.
				int tCouponId = 0;
				if(coupons != null && coupons.size() > 0) {
					tCouponId = Integer.valueOf(coupons.get(0).getCouponId());
				}
				
				deleteFlg = shopInfo.getDeleteFlg();
				if(tShopId > 0 && tCouponId > 0) {
					// A delete flag of "1" clears the local download flag. Any other value saves
					// the coupon again, which also marks it downloaded.
					if("1".equals(deleteFlg)) {
						deleteDownloadCoupon(tCouponId, tShopId);
					} else {
						saveCouponInfo(db, shopInfo);
					}
				}
			}

			if (delegate != null) {
				// 当该券已不存在时，返回错误码2
				if("1".equals(deleteFlg)) {
					ErrorInfo info = new ErrorInfo();
					info.setThrowable(new Exception());
					info.setCommandType(action);
					info.setErrorCode(2);
					// Both branches hand back the requested coupon id parsed as an Integer, so the
					// listener knows which coupon was checked.
					info.setData(Integer.valueOf(condition.getCouponId()));
					delegate.launchDataError(info);
				} else {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(action);
					info.setData(Integer.valueOf(condition.getCouponId()));
					delegate.launchData(info);
				}

			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				info.setData(Integer.valueOf(condition.getCouponId()));
				delegate.launchDataError(info);
			}
		}
	}

	public void checkCouponByIds(Condition condition, ACTION action) {

		SearchByCouponIdResponse response = null;

		// Only coupons already marked downloaded are sent for checking.
		List<CouponsInfoEntity> coupons =	getdownloadCouponIds();
		// With nothing downloaded, error code 1 is reported and no request is made.
		if (coupons == null || coupons.size() == 0) {
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(new Exception());
				info.setCommandType(action);
				info.setErrorCode(1);
				delegate.launchDataError(info);
			}
			return;
		}
		String couponIds = "";
		for (CouponsInfoEntity coupon : coupons) {
			// The string keeps a trailing comma. For example coupons (12,7) and (30,9) give
			// "12/7/0,30/9/0,".
			couponIds += coupon.getCouponId()+"/"+coupon.getShopId()+"/0,";
		}
		SearchByCouponIdRequest request = new SearchByCouponIdRequest();
		request.setIds(couponIds);
		request.setToken(condition.getToken());

		Logger.i(TAG, new Gson().toJson(request));
		try {
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(
					request);
			if (response == null || response.getCode() != 0) {

				if (response != null) {
					if (response.getCode() == -1
							&& "NoResult"
									.equals(response.getMsg())) {
						throw new Exception("NoResult");
					} else if (response.getCode() == -1
							&& "DataDelete"
									.equals(response.getMsg())) {
						throw new Exception(
								"DataDelete");
					} else if (response.getCode() == -1
							&& "NoChanged"
									.equals(response.getMsg())) {
						throw new Exception("NoChanged");
					}
				}
				throw new SocketException();
			}

			FinalDb db = CommonUtil.getLocalDb(context);

			List<ShopInfo> shopInfos = response.getShopInfos();

			// Each shop is handled as in checkCoupon. An exception partway through leaves the
			// earlier writes in place and reports one error.
			for (ShopInfo shopInfo : shopInfos) {

				int tShopId = Integer.valueOf(shopInfo.getShopId());
				List<Coupon> coupons2 = shopInfo.getCoupons();
				int tCouponId = 0;
				if(coupons2 != null && coupons2.size() > 0) {
					tCouponId = Integer.valueOf(coupons2.get(0).getCouponId());
				}
				
				String deleteFlg = shopInfo.getDeleteFlg();
				if (tShopId > 0 && tCouponId > 0) {
					if("1".equals(deleteFlg)) {
						deleteDownloadCoupon(tCouponId, tShopId);
					} else {
						saveCouponInfo(db, shopInfo);
					}
				}
			}
			
			// The success report carries no data; callers re-read the local store to see the
			// changes.
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(action);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				delegate.launchDataError(info);
			}
		}
	}
	
	/**
	 * Updates or inserts the shop row first, then the coupon row. It returns the built coupon, or
	 * null when none could be built from the shop data.
	 */
	private CouponsInfoEntity saveCouponInfo(FinalDb db, ShopInfo shopInfo) {
	    
		CouponsInfoEntity coupon = null;
		
		FavoriteShopEntity shop = LogicDataUtil.makeShopEntityByShopInfo(shopInfo);
		String shopId = shopInfo.getShopId();
		// The shop id is quoted as text here, while the coupon lookup below joins plain ints.
		List<FavoriteShopEntity> shops = db.findAllByWhere(FavoriteShopEntity.class, "shop_id=" + quote(shopId));
		if(shops != null && shops.size() > 0) {
			// If the shop already exists, one raw UPDATE overwrites every listed column; otherwise
			// a new row is saved.
			String sql = makeUpdateSqlForShop(shop);
			db.execSQL(sql);
		} else {
			db.save(shop);
		}
		
		// When this is null only the shop row is stored.
		coupon = LogicDataUtil.makeCouponEntityInfo(shopInfo);
		
		if(coupon != null) {
			
			CouponsInfoEntity dbCoupon = null;
			
			int tCouponId = coupon.getCouponId();
			int tShopId = coupon.getShopId();
			List<CouponsInfoEntity> coupons = db.findAllByWhere(CouponsInfoEntity.class, " coupon_id = "+tCouponId+" and shop_id = "+tShopId);
			if(coupons != null && coupons.size() > 0) {
				dbCoupon =coupons.get(0); 
			}
			// Every coupon saved here is marked downloaded, whether it is new or updated.
			coupon.setDownloadFlg("1");
			// A new row gets the current time as its download date.
			if(dbCoupon == null) {
				coupon.setDownloadDate(DateUtil.getDateObj().getTime());
				db.save(coupon);
			} else {
				// An already downloaded coupon keeps its first download date. A row whose flag was
				// cleared gets the current time, so it moves to the top of the list, which is
				// sorted by download_date descending.
				if(dbCoupon.getDownloadFlg().equals("1")) {
					coupon.setDownloadDate(dbCoupon.getDownloadDate());
				} else {
					coupon.setDownloadDate(DateUtil.getDateObj().getTime());
				}
				
				// Matches on both ids, so another shop's row with the same coupon id is left
				// alone.
				db.update(coupon, "coupon_id=" + coupon.getCouponId() + " and shop_id=" + quote(shopInfo.getShopId()));
			} 
		} 
		
		return coupon;
	}
	
	// check table field exists
	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows, but the cursor still carries the column names, so
			// getColumnIndex returns -1 only when the column is absent.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = null != cursor && -1 != cursor.getColumnIndex(columnName);
		} catch (Exception e) {
			// Any error, such as a missing table, leaves the result false.
			Log.e("checkColumnExists1...", e.getMessage() + "");
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Only builds the statement and does not run it. For example ("myCoupon", "x", "TEXT") gives
	 * ALTER TABLE 'myCoupon' ADD 'x' TEXT ;
	 */
	private String addColum(String tableName, String colName, String dataType) {
		StringBuffer sql = new StringBuffer();
		sql.append("ALTER TABLE " + "'" + tableName + "'"
				+ " ADD " + "'" + colName + "'" + " " + dataType + " ;");
		return sql.toString();
	}
	
	/**
	 * Overwrites the coupon's shop fields with the stored shop's values; the coupon's own fields
	 * are not touched.
	 */
	private void copyShopInfo(CouponsInfoEntity coupon, FavoriteShopEntity shop) {
		coupon.setAddressPart1(shop.getAddressPart1());
		coupon.setAddressPart1Ch(shop.getAddressPart1Ch());
		coupon.setAddressPart2(shop.getAddressPart2());
		coupon.setAddressPart2Ch(shop.getAddressPart2Ch());
		coupon.setAppeal(shop.getAppeal());
		coupon.setAppealCh(shop.getAppealCh());
		coupon.setDetailAppeal(shop.getDetailAppeal());
		coupon.setDetailAppealCh(shop.getDetailAppealCh());
		coupon.setCardPay(shop.getCardPay());
		coupon.setCategoryStep1Id(String.valueOf(shop.getCategoryStep1Id()));
		coupon.setCategoryStep2Id(String.valueOf(shop.getCategoryStep2Id()));
		coupon.setCategoryStep3Id(String.valueOf(shop.getCategoryStep3Id()));
		coupon.setCouponFlg(shop.getCouponFlg());
		coupon.setFreeTax(shop.getFreeTax());
		coupon.setAppointUrl(shop.getAppointUrl());
		// If either coordinate fails to convert, both are set to 0.0, even when the other one was
		// valid.
		try {
			coupon.setGpsLatitude(Double.valueOf(shop.getGpsLatitude()));
			coupon.setGpsLongitude(Double.valueOf(shop.getGpsLongitude()));
		} catch (Exception e) {
			coupon.setGpsLatitude(0.0);
			coupon.setGpsLongitude(0.0);
		}
		coupon.setHolidays(shop.getHolidays());
		coupon.setHolidaysCh(shop.getHolidaysCh());
		// These conversions sit outside any catch, so a budget that is not numeric throws out of
		// getdownloadCoupon to its caller.
		coupon.setPerBudgetDay(Integer.valueOf(shop.getPerBudgetDay()));
		coupon.setPerBudgetNight(Integer.valueOf(shop.getPerBudgetNight()));
		coupon.setPerfecture(shop.getPerfecture());
		coupon.setPerfectureCh(shop.getPerfectureCh());
		coupon.setShopImage(shop.getShopImage());
		coupon.setShopName(shop.getShopName());
		coupon.setShopNameCh(shop.getShopNameCh());
		coupon.setShopTime(shop.getShopTime());
		coupon.setShopTimeCh(shop.getShopTimeCh());
		coupon.setTel(shop.getTel());
		coupon.setTrafficInfo(shop.getTrafficInfo());
		coupon.setTrafficInfoCh(shop.getTrafficInfoCh());
		coupon.setUrl(shop.getUrl());
		coupon.setUrlCh(shop.getUrlCh());
	}
	
	/**
	 * Builds a single UPDATE on MyShop that sets every listed column and is keyed by shop_id. All
	 * values go through quote, so numbers are stored as quoted text and nulls as null. The last
	 * set clause has no trailing comma, so any new column must be added before it with a comma.
	 */
	private String makeUpdateSqlForShop(FavoriteShopEntity shop) {

		StringBuffer sql = new StringBuffer();
		sql.append(" update " + "MyShop"
				+ " set ");
		sql.append(" shop_name = " + quote(shop.getShopName()) + ", ");
		sql.append(" shop_name_ch = " + quote(shop.getShopNameCh()) + ", ");
		sql.append(" category_step1_id = "
				+ quote(shop.getCategoryStep1Id()) + ", ");
		sql.append(" category_step2_id = "
				+ quote(shop.getCategoryStep2Id()) + ", ");
		sql.append(" category_step3_id = "
				+ quote(shop.getCategoryStep3Id()) + ", ");
		sql.append(" appoint_url = " + quote(shop.getAppointUrl()) + ", ");
		sql.append(" ecbo_space_id = " + quote(shop.getEcboSpaceId()) + ", ");
		sql.append(" perfecture = " + quote(shop.getPerfecture()) + ", ");
		sql.append(" address_part1 = " + quote(shop.getAddressPart1()) + ", ");
		sql.append(" address_part2 = " + quote(shop.getAddressPart2()) + ", ");
		sql.append(" perfecture_ch = " + quote(shop.getPerfectureCh()) + ", ");
		sql.append(" address_part1_ch = " + quote(shop.getAddressPart1Ch()) + ", ");
		sql.append(" address_part2_ch = " + quote(shop.getAddressPart2Ch()) + ", ");
		sql.append(" gps_latitude = " + quote(shop.getGpsLatitude()) + ", ");
		sql.append(" gps_longitude = " + quote(shop.getGpsLongitude()) + ", ");
		sql.append(" tel = " + quote(shop.getTel()) + ", ");
		sql.append(" url = " + quote(shop.getUrl()) + ", ");
		sql.append(" url_ch = " + quote(shop.getUrlCh()) + ", ");
		sql.append(" shop_time = " + quote(shop.getShopTime()) + ", ");
		sql.append(" shop_time_ch = " + quote(shop.getShopTimeCh()) + ", ");
		sql.append(" holidays = " + quote(shop.getHolidays()) + ", ");
		sql.append(" holidays_ch = " + quote(shop.getHolidaysCh()) + ", ");
		sql.append(" traffic_info = " + quote(shop.getTrafficInfo()) + ", ");
		sql.append(" traffic_info_ch = " + quote(shop.getTrafficInfoCh()) + ", ");
		sql.append(" appeal = " + quote(shop.getAppeal()) + ", ");
		sql.append(" appeal_ch = " + quote(shop.getAppealCh()) + ", ");
		sql.append(" detail_appeal = " + quote(shop.getDetailAppeal()) + ", ");
		sql.append(" detail_appeal_ch = " + quote(shop.getDetailAppealCh()) + ", ");
		sql.append(" per_budget_day = " + quote(shop.getPerBudgetDay()) + ", ");
		sql.append(" per_budget_night = " + quote(shop.getPerBudgetNight()) + ", ");
		sql.append(" card_pay = " + quote(shop.getCardPay()) + ", ");
		sql.append(" coupon_flg = " + quote(shop.getCouponFlg()) + ", ");
		sql.append(" free_tax = " + quote(shop.getFreeTax()) + ", ");
		sql.append(" shop_image = " + quote(shop.getShopImage()) + ", ");
		sql.append(" shop_image_min = " + quote(shop.getShopImageMin()) + " ");
		
		sql.append(" where shop_id = " + quote(shop.getShopId()) + " ");

		return sql.toString();
	}

	/**
	 * Every value is turned into text and then escaped into a single-quoted SQL literal, so a
	 * number 5 becomes '5'; a null becomes the SQL keyword null, unquoted.
	 */
	private static String quote(Object value) {
		if (value == null)
			return "null";
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Pairs each downloaded coupon row with its shop row through an inner join. A coupon with no
	 * matching shop row is left out of getdownloadCouponList.
	 */
	private String makeSearchCouponListSql() {
		StringBuffer sql = new StringBuffer();
		sql.append(" select A.coupon_id, ");
		sql.append(" A.coupon_type_flg, ");
		sql.append(" A.coupon_per, ");
		sql.append(" A.coupon_cash, ");
		sql.append(" A.coupon_info_ch, ");
		sql.append(" A.start_time, ");
		sql.append(" A.end_time, ");
		sql.append(" A.use_attent_ch, ");
		sql.append(" B.free_tax, ");
		sql.append(" B.shop_name_ch, ");
		sql.append(" B.per_budget_day, ");
		sql.append(" B.per_budget_night, ");
		sql.append(" B.category_step1_id, ");
		sql.append(" B.category_step2_id, ");
		sql.append(" B.perfecture_ch, ");
		sql.append(" B.address_part1_ch, ");
		sql.append(" B.address_part2_ch, ");
		sql.append(" B.shop_image_min, ");
		// shop_id is read from the coupon table, the side that getdownloadCouponList reads it back
		// from.
		sql.append(" A.shop_id, ");
		sql.append(" B.ecbo_space_id, ");
		sql.append(" B.appoint_url ");
		sql.append(" from myCoupon A, MyShop B ");
		sql.append(" where A.download_flg = '1' ");
		sql.append(" and A.shop_id = B.shop_id ");
		// Newest downloads come first, and this depends on download_date being set by
		// saveCouponInfo.
		sql.append(" order by A.download_date DESC ");
		return sql.toString();
	}
	
	/**
	 * Removes the given entity's row entirely, unlike deleteDownloadCoupon, which only clears its
	 * flag.
	 */
	public void removeCoupon(CouponsInfoEntity coupon) {
		FinalDb db = CommonUtil.getLocalDb(context);
		db.delete(coupon);
	}
	
	/**
	 * Clears the flag and sets the download date to '0' but keeps the row. A later saveCouponInfo
	 * on the same ids then treats the coupon as a fresh download.
	 */
	public void deleteDownloadCoupon(int couponId, int shopId) {
		FinalDb db = CommonUtil.getLocalDb(context);
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(" update myCoupon set ");
		sql.append(" download_flg = '0', download_date = '0' ");
		// The ints are quoted by hand, for example coupon_id = '12'.
		sql.append(" where coupon_id = '" + couponId + "' ");
		sql.append(" and shop_id = '" + shopId + "' ");
		db.execSQL(sql.toString());
	}
	
	/**
	 * Marks every coupon row downloaded, copies create_date into download_date and resets
	 * last_update_date to 0. It then builds a shop row from each coupon and updates or inserts it.
	 * The caller supplies the database handle.
	 */
	public void saveOldCouponForVersion3(FinalDb db) {
		
		FavoriteShopEntity shop = null;
		List<CouponsInfoEntity> oldCoupons = null;
		
		StringBuffer sql = new StringBuffer();
		
		sql.append(" update myCoupon set ");
		sql.append(" download_flg = '1', download_date = create_date, last_update_date = 0 ");
		db.execSQL(sql.toString());
		
		// Rows load oldest id first. When several coupons share a shop, the first inserts the shop
		// and later ones update it, so the last coupon's shop data wins.
		oldCoupons = db.findAll(CouponsInfoEntity.class, " id ASC ");
		if(oldCoupons != null && oldCoupons.size() > 0) {
			
			for(CouponsInfoEntity coupon : oldCoupons) {
				shop = makeShopEntityByCouponEntity(coupon);
				int shopIdNew = coupon.getShopId();
				// The int shop id is joined unquoted, for example shop_id=7.
				List<FavoriteShopEntity> shops = db.findAllByWhere(FavoriteShopEntity.class, "shop_id="+shopIdNew);
				if(shops != null && shops.size() > 0) {
					sql = new StringBuffer();
					sql.append(makeUpdateSqlForShop(shop));
					db.execSQL(sql.toString());
				} else {
					db.save(shop);
				}
			}
			
		}
	}
	
	/**
	 * Copies the shop fields stored on a coupon into a new shop entity; saveOldCouponForVersion3
	 * writes the result.
	 */
	public FavoriteShopEntity makeShopEntityByCouponEntity(CouponsInfoEntity coupon) {
		FavoriteShopEntity result = new FavoriteShopEntity();
		
		result.setShopId(coupon.getShopId());
		result.setShopName(coupon.getShopName());
		result.setShopNameCh(coupon.getShopNameCh());
		result.setCategoryStep1Id(String.valueOf(coupon.getCategoryStep1Id()));
		result.setCategoryStep2Id(String.valueOf(coupon.getCategoryStep2Id()));
		result.setCategoryStep3Id(String.valueOf(coupon.getCategoryStep3Id()));
		result.setPerfecture(coupon.getPerfecture());
		result.setPerfectureCh(coupon.getPerfectureCh());
		result.setAddressPart1(coupon.getAddressPart1());
		result.setAddressPart1Ch(coupon.getAddressPart1Ch());
		result.setAddressPart2(coupon.getAddressPart2());
		result.setAddressPart2Ch(coupon.getAddressPart2Ch());
		result.setGpsLatitude(coupon.getGpsLatitude());
		result.setGpsLongitude(coupon.getGpsLongitude());
		result.setTel(coupon.getTel());
		result.setUrl(coupon.getUrl());
		result.setUrlCh(coupon.getUrlCh());
		result.setShopTime(coupon.getShopTime());
		result.setShopTimeCh(coupon.getShopTimeCh());
		result.setHolidays(coupon.getHolidays());
		result.setHolidaysCh(coupon.getHolidaysCh());
		result.setTrafficInfo(coupon.getTrafficInfo());
		result.setTrafficInfoCh(coupon.getTrafficInfoCh());
		result.setAppeal(coupon.getAppeal());
		result.setAppealCh(coupon.getAppealCh());
		result.setDetailAppeal(coupon.getDetailAppeal());
		result.setDetailAppealCh(coupon.getDetailAppealCh());
		result.setPerBudgetDay(Integer.valueOf(coupon.getPerBudgetDay()));
		result.setPerBudgetNight(Integer.valueOf(coupon.getPerBudgetNight()));
		result.setCardPay(coupon.getCardPay());
		result.setFreeTax(coupon.getFreeTax());
		
		result.setShopImage(coupon.getShopImage());
		// The coupon holds one image value, so both the full and small image fields get it.
		result.setShopImageMin(coupon.getShopImage());
		
		// Sets the last update date to 0, and the create date comes from the coupon.
		result.setLastUpdateDate(0L);
		result.setCreateDate(coupon.getCreateDate());
		
		return result;
	}

}
