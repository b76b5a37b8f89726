/*
 * Keeps a local copy of favorited shops, with their coupons and popular products, in the FinalDb
 * database returned by CommonUtil.getLocalDb. Saving upserts each coupon, then each product and
 * its shop link, and last the shop row with favorite_flg '1'. Each upsert counts rows with the
 * same key and then runs a hand-built UPDATE or inserts with db.save. Reads rebuild Shop or
 * ShopInfo objects from MyShop joined with myCoupon and from comma-separated id columns on the
 * shop row. searchFavorite sends the favorited shop ids to the server, applies the returned
 * deletions or updates, and reports through the IDataLaunch delegate.
 */
package com.raltavan.logic;

import android.content.Context;
import android.database.DatabaseUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.SearchByShopIdRequest;
import com.raltavan.api.response.SearchByShopIdResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.data.FavoriteProductEntity;
import com.raltavan.data.FavoriteShopEntity;
import com.raltavan.data.ShopProductEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.LogicDataUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import org.kymjs.aframe.utils.StringUtils;

public class FavoriteShopLogic {

	/**
	 * Tag passed to Logger.w when the server refresh throws.
	 */
	private static String TAG = FavoriteShopLogic.class.getName();
	
	/**
	 * Passed to CommonUtil.getLocalDb on every public call, so the database is fetched again each
	 * time rather than held in a field.
	 */
	private Context context;
	
	/**
	 * Gets launchData after a successful refresh and launchDataError on any failure; while null,
	 * searchFavorite still writes to the database but reports nothing.
	 */
	private IDataLaunch delegate;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Only the context is set here; the delegate stays null until setDelegate is called.
	 */
	public FavoriteShopLogic(Context applicationContext) {
		context = applicationContext;
	}
	
	/**
	 * Removes every FavoriteShopEntity row, favorited or not; coupon, product and shop-product
	 * rows are left as they are.
	 */
	public void clearFavorite() {
		CommonUtil.getLocalDb(context).deleteAll(FavoriteShopEntity.class);
	}
	
	/**
	 * Returns false only for null input; otherwise the overload runs with saveDateFlg true, so an
	 * existing shop row gets the current time as its favorite_date.
	 */
	public boolean saveShopFavorite(ShopInfo shopInfo) {
		if (shopInfo == null)
			return false;
		
		return saveShopFavorite(CommonUtil.getLocalDb(context), shopInfo, true);
	}
	
	/**
	 * Writes in a fixed order: coupons, then popular products with their shop links, then the shop
	 * row. Each write counts rows with the same key; above zero it runs an UPDATE, otherwise
	 * db.save inserts. searchFavorite passes saveDateFlg false so a refresh keeps the original
	 * favorite date.
	 */
	private boolean saveShopFavorite(FinalDb db, ShopInfo shopInfo, boolean saveDateFlg) {
		// coupon
		List<Coupon> coupons = shopInfo.getCoupons();
		if (coupons != null && coupons.size() > 0) {
			for (Coupon coupon : coupons) {
				// A coupon for which makeCouponEntityInfo returns null is skipped.
				CouponsInfoEntity couponEntity = LogicDataUtil.makeCouponEntityInfo(coupon, shopInfo);
				if (couponEntity != null) {
					// Keyed by both coupon id and shop id, so the same coupon id under two shops
					// gives two rows.
					int couponCount = getCouponCountById(db, couponEntity.getCouponId(), couponEntity.getShopId());
					if (couponCount > 0) {
						String sql = makeUpdateSqlForCoupon(couponEntity);
						db.execSQL(sql);
					}
					else 
						db.save(couponEntity);
				}
			}
		}
		
		// popularity product FavoriteProductEntity, ShopProductEntity
		List<Product> products = shopInfo.getPopularityProducts();
		if (products != null && products.size() > 0) {
			for (Product product : products) {
				FavoriteProductEntity productEntity = LogicDataUtil.makeProductEntityInfo(product);
				if (productEntity != null) {
					// Keyed by product id alone, so one product row is shared by every shop that
					// lists the product.
					int productCount = getProductCountById(db, productEntity.getProductId());
					if (productCount > 0) {
						String sql = makeUpdateSqlForProduct(productEntity);
						db.execSQL(sql);
					}
					else 
						db.save(productEntity);
				}
				
				ShopProductEntity shopProductEntity = LogicDataUtil.makeShopProductEntityByProduct(product, shopInfo.getShopId());
				// Marks the link as a popular product; deleteFavoriteShopProduct later deletes
				// only rows with this flag and sell_flg not '1', and the UPDATE path writes '1' as
				// well.
				shopProductEntity.setPopularityFlg("1");
				if (shopProductEntity != null) {
					int shopProductCount = getShopProductCount(db, shopProductEntity.getProductId(), shopProductEntity.getShopId());
					if (shopProductCount > 0) {
						String sql = makeUpdateSqlForPopularity(shopProductEntity);
						db.execSQL(sql);	
					}
					else 
						db.save(shopProductEntity);
				}
			}
		}
		
		FavoriteShopEntity shopEntity = LogicDataUtil.makeShopEntityByShopInfo(shopInfo);
		if (shopEntity != null) {
			// On an UPDATE, favorite_flg is always written but this date is written only when
			// saveDateFlg is true.
			shopEntity.setFavoriteFlg("1");
			shopEntity.setFavoriteDate(DateUtil.getDateObj().getTime());
			
			// Keyed by shop id only, so saves through this class leave at most one row per shop.
			int shopCount = getShopCountById(db, shopEntity.getShopId());
			if (shopCount > 0) {
				String sql = makeUpdateSqlForShop(shopEntity, saveDateFlg);
				db.execSQL(sql);
			}
			else
				db.save(shopEntity);
		}
		
		// Returns true whether or not any entity was built and written.
		return true;
	}
	
	private int getCouponCountById(FinalDb db, int couponId, int shopId) {
		// Ids are ints, so the clause is plain numeric text; coupon 12 of shop 5 gives
		// "coupon_id=12 and shop_id=5".
		String where = "coupon_id=" + couponId + " and shop_id=" + shopId;
		return db.findCountByWhere(CouponsInfoEntity.class, where);
	}
	
	private int getProductCountById(FinalDb db, int productId) {
		String where = "product_id=" + productId;
		return db.findCountByWhere(FavoriteProductEntity.class, where);
	}
	
	private int getShopCountById(FinalDb db, int shopId) {
		String where = "shop_id=" + shopId;
		return db.findCountByWhere(FavoriteShopEntity.class, where);
	}
	
	private int getShopProductCount(FinalDb db, int productId, int shopId) {
		String where = "product_id=" + productId + " and shop_id=" + shopId;
		return db.findCountByWhere(ShopProductEntity.class, where);
	}
	
	/* 收藏数 */
	public int getFavoriteCountById(String mShopId) {
		// The id string goes into the clause as given. Because shops are inserted only when no row
		// with that id exists, the count from this class's writes is 0 or 1.
		String where = " favorite_flg = '1' and shop_id = " + mShopId;
		return CommonUtil.getLocalDb(context).findCountByWhere(FavoriteShopEntity.class, where);
	}
	
	/* 收藏数 */
	public int getFavoriteCount() {
		// Shops cleared by deleteFavoriteShop keep their row with favorite_flg '0' and are not
		// counted.
		String where = " favorite_flg = '1' ";
		return CommonUtil.getLocalDb(context).findCountByWhere(FavoriteShopEntity.class, where);
	}
	
	/**
	 * Returns Shop objects in a List of Object, newest favorite first, one per row of
	 * makeSearchShopListSql; an empty result gives an empty list, never null.
	 */
	public List<Object> searchFavoriteList() {
		List<Object> shops = new ArrayList<Object>();
		
		String sql = makeSearchShopListSql();
		List<DbModel> entityList = CommonUtil.getLocalDb(context).findDbModelListBySQL(sql);
		if (entityList != null && entityList.size() > 0)  {
			for (DbModel model : entityList) {
				String shopName = model.getString("shop_name_ch");
				String category_step1_id = model.getString("category_step1_id");
				// A row with neither a Chinese shop name nor a first-level category is left out of
				// the list.
				if (StringUtils.isEmpty(shopName) && StringUtils.isEmpty(category_step1_id))
					continue;
				Shop info = new Shop();
				info.setShopId(String.valueOf(model.getInt("shop_id")));
				info.setShopName(model.getString("shop_name_ch"));
				info.setCategoryStep1(model.getString("category_step1_id"));
				info.setCategoryStep2(model.getString("category_step2_id"));
				info.setCategoryStep3(model.getString("category_step3_id"));
				info.setPerfecture(model.getString("perfecture_ch"));
				info.setAddressPart1(model.getString("address_part1_ch"));
				info.setAddressPart2(model.getString("address_part2_ch"));
				info.setGpsLatitude(String.valueOf(model.getDouble("gps_latitude")));
				info.setGpsLongitude(String.valueOf(model.getDouble("gps_longitude")));
				info.setPerBudgetDay(String.valueOf(model.getInt("per_budget_day")));
				info.setPerBudgetNight(String.valueOf(model.getInt("per_budget_night")));
				info.setFreeTax(model.getString("free_tax"));
				info.setShopImage(model.getString("shop_image_min"));
				// String.valueOf on a null string gives the text "null", so a null column reaches
				// these two setters as that text.
				info.setAppointExperFlg(String.valueOf(model.getString("appoint_exper_flg")));
				info.setAppointUrl(String.valueOf(model.getString("appoint_url")));
				info.setScoreAvg(model.getFloat("score_avg"));
				info.setCommentSum(model.getInt("comment_sum"));
				
				// coupon_id is null when the left join found no coupon matching the shop's
				// display_coupon_id; then no coupon map is set on the Shop.
				String couponId = model.getString("coupon_id");
				if (couponId != null && StringUtils.isNumber(couponId)) {
					Map<String, String> coupon = new HashMap<String, String>();
					coupon.put("couponId", couponId);
					coupon.put("couponTypeFlg", model.getString("coupon_type_flg"));
					coupon.put("couponPer", model.getString("coupon_per"));
					// coupon_cash is read as an int and both times as longs, then all are stored
					// as strings in the map.
					coupon.put("couponCash", String.valueOf(model.getInt("coupon_cash")));
					coupon.put("couponInfo", model.getString("coupon_info_ch"));
					coupon.put("startTime", String.valueOf(model.getLong("start_time")));
					coupon.put("endTime", String.valueOf(model.getLong("end_time")));
					coupon.put("useAttent", model.getString("use_attent_ch"));
					info.setCoupon(coupon);
				}
				
				info.setEcboSpaceId(model.getString("ecbo_space_id"));

				shops.add(info);
			}
		}
		return shops;
	}
	
	/**
	 * Used by searchFavorite to build the request ids, newest favorite first.
	 */
	private List<FavoriteShopEntity> searchFavoriteShopEntityList() {
		String where = " favorite_flg = '1' ";
		String orderBy = "favorite_date DESC";
		return CommonUtil.getLocalDb(context).findAllByWhere(FavoriteShopEntity.class, where, orderBy);
	}
	
	public ShopInfo getFavoriteShop(int mShopId) {
		return getFavoriteShop(CommonUtil.getLocalDb(context), mShopId);
	}
	
	private ShopInfo getFavoriteShop(FinalDb db, int mShopId) {
		// No favorite_flg filter here, so a shop cleared by deleteFavoriteShop still returns its
		// stored details.
		String mWhere = " shop_id = " + mShopId + " ";
		List<FavoriteShopEntity> shopInfoList = db.findAllByWhere(FavoriteShopEntity.class, mWhere);
		if (shopInfoList == null || shopInfoList.size() <= 0)
			return null;
		
		// Only the first matching row is used.
		FavoriteShopEntity shopEntity = shopInfoList.get(0);
		ShopInfo shopInfo = new ShopInfo();
		copyShopInfo(shopInfo, shopEntity);
		
		// coupon_ids is a comma-separated list; checkIdSet keeps only numeric parts before they go
		// into the IN clause.
		String couponIdSet = checkIdSet(shopEntity.getCouponIds());
		if (!StringUtils.isEmpty(couponIdSet)) {
			// For shop 5 with couponIdSet "3,7" this gives " shop_id=5 and coupon_id in (3,7) ",
			// coupons in ascending id order.
			String couponWhere = " shop_id=" + mShopId + " and coupon_id in (" + couponIdSet + ") ";
			String orderBy = " coupon_id ASC";
			List<CouponsInfoEntity> couponInfoList = db.findAllByWhere(CouponsInfoEntity.class, 
					couponWhere, orderBy);
			if (couponInfoList != null && couponInfoList.size() > 0) {
				List<Coupon> couponList = new ArrayList<Coupon>();
				for (CouponsInfoEntity couponEntity : couponInfoList) {
					Coupon coupon = new Coupon();
					LogicDataUtil.copyCouponInfoFromEntity(coupon, couponEntity);
					couponList.add(coupon);
				}
				// Coupons are set only when at least one row matched; otherwise ShopInfo keeps its
				// default.
				shopInfo.setCoupons(couponList);
			}	
		}
		
		String productIdSet = checkIdSet(shopEntity.getPopularityProductIds());
		if (!StringUtils.isEmpty(productIdSet)) {
			// The query comes from LogicDataUtil.makePopularitySqlWithProductIds; every column
			// read in searchFavorityProductList must be in its result.
			List<Product> products = searchFavorityProductList(db, productIdSet, mShopId);
			if (products != null && products.size() > 0)
				shopInfo.setPopularityProducts(products);
		}
		
		return shopInfo;
	}
	
	private List<Product> searchFavorityProductList(FinalDb db, String productIds, int mShopId) {
		// Returns an empty list, never null, when nothing matches.
		List<Product> productList = new ArrayList<Product>();
		
		String sql = LogicDataUtil.makePopularitySqlWithProductIds(productIds, String.valueOf(mShopId));
		List<DbModel> entityList = db.findDbModelListBySQL(sql);
		if (entityList != null && entityList.size() > 0)  {
			for (DbModel model : entityList) {
				Product product = new Product();
				product.setProductId(String.valueOf(model.getInt("product_id")));
				product.setProductNameJP(model.getString("product_name_jp"));
				product.setProductImage1(model.getString("product_image1"));
				product.setProductImageCaption1(model.getString("product_image_caption1"));
				product.setShopComment(model.getString("shop_comment"));
				product.setProductCategoryStep1Names(model.getString("product_category_step1_names"));
				product.setProductCategoryStep2Names(model.getString("product_category_step2_names"));
				product.setProductCategoryStep3Names(model.getString("product_category_step3_names"));
				product.setScoreAvg(model.getFloat("score_avg"));
				product.setCommentSum(model.getInt("comment_sum"));
				productList.add(product);
			}
		}
		return productList;
	}
	
	/**
	 * Rebuilds a comma-separated id list from its numeric parts only, trimming spaces; a null or
	 * empty input gives "". For "12, 15" the parts trim to "12" and "15" and the result is
	 * "12,15".
	 */
	private String checkIdSet(String ids) {
		String result = "";
		if (ids != null && ids.length() > 0) {
			String[] idArr = ids.split(",");
			int i = 0;
			for (String id : idArr) {
				id = id.trim();
				if (StringUtils.isNumber(id)) {
					// The counter keeps a comma from being added before the first kept id.
					i++;
					if (i == 1)
						result += id;
					else 
						result += ("," + id);
				}
			}
		}
		return result;
	}
	
	public void removeShop(String shopId) {
		// Deletes the shop row outright, unlike deleteFavoriteShop, which keeps it; its coupons,
		// products and shop links stay in place.
		String where = "shop_id=" + shopId;
		CommonUtil.getLocalDb(context).deleteByWhere(FavoriteShopEntity.class, where);
	}
	
	/* 清除收藏的商店，只标记未收藏状态，并清除收藏商店下的收藏商品 */
	public void deleteFavoriteShop(int shopId) {
		// Keeps the row and only clears the flag and resets favorite_date to '0', so
		// getFavoriteShop can still read its details; the popular product links are then deleted.
		StringBuffer m_sBu = new StringBuffer();
		m_sBu.append(" update MyShop set "); 
		m_sBu.append(" favorite_flg = '0', favorite_date = '0' ");
		m_sBu.append(" where shop_id = '" + shopId + "' ");
		CommonUtil.getLocalDb(context).execSQL(m_sBu.toString());
		deleteFavoriteShopProduct(shopId);
	}

	/* 删除该商店下 popularity_flg 为 1 且 sell_flg 不为 1 的商品 */
	public void deleteFavoriteShopProduct(int shopId) {
		// Links with sell_flg '1' survive even when popularity_flg is '1'.
		String mWhere = " popularity_flg = '1' and sell_flg <> '1' and shop_id = " + shopId;
		CommonUtil.getLocalDb(context).deleteByWhere(ShopProductEntity.class, mWhere);
	}
	
	/* 更新收藏的商店信息 */
	public void searchFavorite(String userId, String token, RaltavanBaseLogic.ACTION actionType) {
		// With no favorites, no request is sent; the delegate gets error code 1 with a bare
		// Exception.
		List<FavoriteShopEntity> shopList = searchFavoriteShopEntityList();
		if (shopList == null || shopList.size() == 0) {
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(new Exception());
				errorInfo.setCommandType(actionType);
				errorInfo.setErrorCode(1);
				delegate.launchDataError(errorInfo);
			}
			return;
		}

		String shopIdSet = "";
		for (FavoriteShopEntity shopEntity : shopList) {
			// Each entry is id, slash, last update date, each followed by a comma; shops 5 and 9
			// give "5/d1,9/d2," with the trailing comma kept.
			shopIdSet += (shopEntity.getShopId() + "/" + shopEntity.getLastUpdateDate() + ",");
		}
		SearchByShopIdRequest shopRequest = new SearchByShopIdRequest();
		shopRequest.setIds(shopIdSet);
		shopRequest.setToken(token);
		
		try {
			SearchByShopIdResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(shopRequest);
			// Code 0 is success. Code -1 with msg "NoResult" throws an Exception named "NoResult";
			// any other code or a null response throws SocketException. Both land in the catch
			// below.
			if (response != null && response.getCode() == 0) {
				FinalDb db = CommonUtil.getLocalDb(context);
				List<ShopInfo> shops = response.getShopInfos();
				if (shops != null && shops.size() > 0) {
					for (ShopInfo shop : shops) {
						String tmpShopId = shop.getShopId(); // 店铺ID
						// A missing or non-numeric id becomes 0 and the shop is skipped.
						int shopId = tmpShopId != null && StringUtils.isNumber(tmpShopId) ? 
								Integer.valueOf(tmpShopId) : 0;
						if (shopId > 0) {
							// A deleteFlg of "1" clears the favorite; any other value updates the
							// shop with saveDateFlg false, which keeps its favorite date and so
							// its place in the list.
							if ("1".equals(shop.getDeleteFlg()))
								deleteFavoriteShop(shopId);
							else 
								saveShopFavorite(db, shop, false);
						}
					}
				}
				
				// Success is reported even when the response has no shops.
				if (delegate != null) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(actionType);
					delegate.launchData(info);
				}
			}
			else if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg()))
				throw new Exception("NoResult");
			else 
				throw new SocketException();
		}
		catch (Exception e) {
			// Database errors while applying shops are caught here too, so shops already written
			// stay written and the delegate gets the error with no error code set.
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				errorInfo.setCommandType(actionType);
				delegate.launchDataError(errorInfo);
			}
		}
	}
	
	// 收藏店铺列表
	private String makeSearchShopListSql() {
		// Lists favorited shops newest first. The left join keeps shops with no matching coupon,
		// whose coupon columns come back null, and matching on display_coupon_id as well as
		// shop_id joins only the one displayed coupon.
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append(" select A.shop_id, ");
		mBuffer.append(" A.free_tax, ");
		mBuffer.append(" A.appoint_exper_flg, ");
		mBuffer.append(" A.appoint_url, ");
		mBuffer.append(" A.shop_name_ch, ");
		mBuffer.append(" A.per_budget_day, ");
		mBuffer.append(" A.per_budget_night, ");
		mBuffer.append(" A.category_step1_id, ");
		mBuffer.append(" A.category_step2_id, ");
		mBuffer.append(" A.category_step3_id, ");
		mBuffer.append(" A.perfecture_ch, ");
		mBuffer.append(" A.address_part1_ch, ");
		mBuffer.append(" A.address_part2_ch, ");
		mBuffer.append(" A.gps_latitude, ");
		mBuffer.append(" A.gps_longitude, ");
		mBuffer.append(" A.shop_image_min, ");
		mBuffer.append(" A.score_avg, ");
		mBuffer.append(" A.comment_sum, ");
		mBuffer.append(" B.coupon_type_flg, ");
		mBuffer.append(" B.coupon_per, ");
		mBuffer.append(" B.coupon_cash, ");
		mBuffer.append(" B.coupon_info_ch, ");
		mBuffer.append(" B.start_time, ");
		mBuffer.append(" B.end_time, ");
		mBuffer.append(" B.use_attent_ch, ");
		mBuffer.append(" B.coupon_id ");
		mBuffer.append(" from MyShop A ");
		mBuffer.append(" left join myCoupon B ");
		mBuffer.append(" on A.shop_id = B.shop_id ");
		mBuffer.append(" and A.display_coupon_id = B.coupon_id ");
		mBuffer.append(" where favorite_flg = '1' "); 
		mBuffer.append(" order by A.favorite_date DESC ");
		return mBuffer.toString();
	}
	
	/**
	 * Copies Japanese fields into the JP setters and Chinese fields into the plain setters;
	 * numeric ids, coordinates and budgets become strings. Does nothing if either argument is
	 * null.
	 */
	private void copyShopInfo(ShopInfo shopInfo, FavoriteShopEntity shopEntity) {
		if (shopInfo != null && shopEntity != null) {
			shopInfo.setShopId(String.valueOf(shopEntity.getShopId())); // 店铺ID
			shopInfo.setAddressPart1JP(shopEntity.getAddressPart1()); // 地址1(日文)
			shopInfo.setAddressPart1(shopEntity.getAddressPart1Ch()); // 地址1(中)
			shopInfo.setAddressPart2JP(shopEntity.getAddressPart2()); // 地址2(日文)
			shopInfo.setAddressPart2(shopEntity.getAddressPart2Ch()); // 地址2(中)
			shopInfo.setAppealJP(shopEntity.getAppeal()); // 店铺推荐(日文)
			shopInfo.setAppeal(shopEntity.getAppealCh()); // 店铺推荐(中)
			shopInfo.setDetailAppealJP(shopEntity.getDetailAppeal()); // 详细推荐(日文)
			shopInfo.setDetailAppeal(shopEntity.getDetailAppealCh()); // 详细推荐(中)
			shopInfo.setCardPay(shopEntity.getCardPay()); // 是否对应信用卡
			shopInfo.setCategoryStep1Id(String.valueOf(shopEntity.getCategoryStep1Id())); // 分类一级
			shopInfo.setCategoryStep2Id(String.valueOf(shopEntity.getCategoryStep2Id())); // 分类二级
			shopInfo.setCategoryStep3Id(String.valueOf(shopEntity.getCategoryStep3Id())); // 分类三级
			shopInfo.setFreeTax(shopEntity.getFreeTax()); // 免税
			shopInfo.setGpsLatitude(String.valueOf(shopEntity.getGpsLatitude())); // 纬度
			shopInfo.setGpsLongitude(String.valueOf(shopEntity.getGpsLongitude())); // 经度
			shopInfo.setHolidaysJP(shopEntity.getHolidays()); // 节假日(日文)
			shopInfo.setHolidays(shopEntity.getHolidaysCh()); // 节假日(中)
			shopInfo.setPerBudgetDay(String.valueOf(shopEntity.getPerBudgetDay()));// 预算(白天)
			shopInfo.setPerBudgetNight(String.valueOf(shopEntity.getPerBudgetNight()));// 预算(晚上)
			shopInfo.setPerfectureJP(shopEntity.getPerfecture()); // 都道府县(日文)
			shopInfo.setPerfecture(shopEntity.getPerfectureCh()); // 都道府县(中)
			shopInfo.setShopImage(shopEntity.getShopImage()); // 店铺图片(URL)
			shopInfo.setShopImageMin(shopEntity.getShopImageMin()); // 店铺小图(URL)
			shopInfo.setShopNameJP(shopEntity.getShopName()); // 店铺名称(日文)
			shopInfo.setShopName(shopEntity.getShopNameCh()); // 店铺名称(中)
			shopInfo.setShopTimeJP(shopEntity.getShopTime()); // 营业时间(日文)
			shopInfo.setShopTime(shopEntity.getShopTimeCh()); // 营业时间(中)
			shopInfo.setTel(shopEntity.getTel()); // 电话号码
			shopInfo.setTrafficInfoJP(shopEntity.getTrafficInfo()); // 交通信息(日文)
			shopInfo.setTrafficInfo(shopEntity.getTrafficInfoCh()); // 交通信息(中)
			shopInfo.setUrlJP(shopEntity.getUrl()); // 官网URL(日文)
			shopInfo.setUrl(shopEntity.getUrlCh()); // 官网URL(中)
			shopInfo.setAppointExperFlg(shopEntity.getAppointExperFlg());
			shopInfo.setAppointUrl(shopEntity.getAppointUrl());
		}
	}
	
	/**
	 * Escapes the value and wraps it in single quotes for inline SQL. A null value becomes the
	 * SQL keyword null, unquoted.
	 */
	private static String quote(Object value) {
		if (value == null)
			return "null";
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Every value goes through quote; the row is found by coupon id and shop id, matching the key
	 * of getCouponCountById.
	 */
	private String makeUpdateSqlForCoupon(CouponsInfoEntity info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" update myCoupon set ");
		buffer.append(" start_time = " + quote(info.getStartTime()) + ", ");
		buffer.append(" end_time = " + quote(info.getEndTime()) + ", ");
		buffer.append(" coupon_per = " + quote(info.getCouponPer()) + ", ");
		buffer.append(" coupon_cash = " + quote(info.getCouponCash()) + ", ");
		buffer.append(" coupon_info_ch = " + quote(info.getCouponInfoCh()) + ", ");
		buffer.append(" use_attent_ch = " + quote(info.getUseAttentCh()) + ", ");
		buffer.append(" coupon_type_flg = " + quote(info.getCouponTypeFlg()) + " ");
		buffer.append(" where coupon_id = " + info.getCouponId());
		buffer.append(" and shop_id = " + info.getShopId());
		return buffer.toString();
	}
	
	/**
	 * Text fields go through quote, while score_avg and comment_sum are appended as bare numbers.
	 */
	private String makeUpdateSqlForShop(FavoriteShopEntity shopEntity, boolean saveDateFlg) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" update MyShop set ");
		buffer.append(" appoint_exper_flg = " + quote(shopEntity.getAppointExperFlg()) + ", ");
		buffer.append(" appoint_url = " + quote(shopEntity.getAppointUrl()) + ", ");
		buffer.append(" shop_name_ch = " + quote(shopEntity.getShopNameCh()) + ", ");
		buffer.append(" shop_name = " + quote(shopEntity.getShopName()) + ", ");
		buffer.append(" category_step1_id = " + quote(shopEntity.getCategoryStep1Id()) + ", ");
		buffer.append(" category_step2_id = " + quote(shopEntity.getCategoryStep2Id()) + ", ");
		buffer.append(" category_step3_id = " + quote(shopEntity.getCategoryStep3Id()) + ", ");
		buffer.append(" perfecture_ch = " + quote(shopEntity.getPerfectureCh()) + ", ");
		buffer.append(" address_part1_ch = " + quote(shopEntity.getAddressPart1Ch()) + ", ");
		buffer.append(" address_part2_ch = " + quote(shopEntity.getAddressPart2Ch()) + ", ");
		buffer.append(" traffic_info_ch = " + quote(shopEntity.getTrafficInfoCh()) + ", ");
		buffer.append(" free_tax = " + quote(shopEntity.getFreeTax()) + ", ");
		buffer.append(" per_budget_day = " + quote(shopEntity.getPerBudgetDay()) + ", ");
		buffer.append(" per_budget_night = " + quote(shopEntity.getPerBudgetNight()) + ", ");
		buffer.append(" shop_image = " + quote(shopEntity.getShopImage()) + ", ");
		buffer.append(" shop_image_min = " + quote(shopEntity.getShopImageMin()) + ", ");
		buffer.append(" gps_latitude = " + quote(shopEntity.getGpsLatitude()) + ", ");
		buffer.append(" gps_longitude = " + quote(shopEntity.getGpsLongitude()) + ", ");
		buffer.append(" appeal = " + quote(shopEntity.getAppeal()) + ", ");
		buffer.append(" appeal_ch = " + quote(shopEntity.getAppealCh()) + ", ");
		buffer.append(" detail_appeal = " + quote(shopEntity.getDetailAppeal()) + ", ");
		buffer.append(" detail_appeal_ch = " + quote(shopEntity.getDetailAppealCh()) + ", ");
		buffer.append(" url_ch = " + quote(shopEntity.getUrlCh()) + ", ");
		buffer.append(" shop_time_ch = " + quote(shopEntity.getShopTimeCh()) + ", ");
		buffer.append(" holidays_ch = " + quote(shopEntity.getHolidaysCh()) + ", ");
		buffer.append(" card_pay = " + quote(shopEntity.getCardPay()) + ", ");
		buffer.append(" tel = " + quote(shopEntity.getTel()) + ", ");
		buffer.append(" favorite_flg = " + quote(shopEntity.getFavoriteFlg()) + ", ");
		buffer.append(" score_avg = " + shopEntity.getScoreAvg() + " ,");
		buffer.append(" comment_sum = " + shopEntity.getCommentSum() + " ,");
		if (saveDateFlg)
			buffer.append(" favorite_date = " + quote(shopEntity.getFavoriteDate()) + ", ");
		buffer.append(" coupon_ids = " + quote(shopEntity.getCouponIds()) + ", ");
		buffer.append(" display_coupon_id = " + quote(shopEntity.getDisplayCouponId()) + ", ");
		buffer.append(" popularity_product_ids = " + quote(shopEntity.getPopularityProductIds()) + ", ");
		buffer.append(" last_update_date = " + quote(shopEntity.getLastUpdateDate()) + " ");
		// Every column in this UPDATE except favorite_date is written whether the call comes from
		// a new favorite or a refresh.
		buffer.append(" where shop_id = '" + shopEntity.getShopId() + "' ");
		return buffer.toString();
	}
	
	/**
	 * Updates names, category ids and names, score and comment count; the row is found by product
	 * id alone, as in getProductCountById.
	 */
	private String makeUpdateSqlForProduct(FavoriteProductEntity productEntity) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" update MyProduct set ");
		buffer.append(" product_name_jp = " + quote(productEntity.getProductNameJP()) + ", ");
		buffer.append(" product_category_step1_ids = " + quote(productEntity.getProductCategoryStep1Ids()) + ", ");
		buffer.append(" product_category_step2_ids = " + quote(productEntity.getProductCategoryStep2Ids()) + ", ");
		buffer.append(" product_category_step3_ids = " + quote(productEntity.getProductCategoryStep3Ids()) + ", ");
		buffer.append(" product_category_step1_names = " + quote(productEntity.getProductCategoryStep1Names()) + ", ");
		buffer.append(" product_category_step2_names = " + quote(productEntity.getProductCategoryStep2Names()) + ", ");
		buffer.append(" product_category_step3_names = " + quote(productEntity.getProductCategoryStep3Names()) + ", ");
		buffer.append(" score_avg = " + productEntity.getScoreAvg() + ", ");
		buffer.append(" comment_sum = " + productEntity.getCommentSum() + " ");
		buffer.append(" where product_id = " + productEntity.getProductId());
		return buffer.toString();
	}
	
	/**
	 * popularity_flg is written as the literal '1'; the row is found by product id and shop id,
	 * matching getShopProductCount.
	 */
	private String makeUpdateSqlForPopularity(ShopProductEntity productEntity) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" update MyShopPoduct set ");
		buffer.append(" appoint_exper_flg = " + quote(productEntity.getAppointExterFlg()) + ", ");
		buffer.append(" appoint_url = " + quote(productEntity.getAppointUrl()) + ", ");
		buffer.append(" popularity_flg = '1', ");
		buffer.append(" image1 = " + quote(productEntity.getImage1()) + ", ");
		buffer.append(" image_caption1 = " + quote(productEntity.getImageCaption1()) + ", ");
		buffer.append(" shop_comment = " + quote(productEntity.getShopComment()) + " ");
		buffer.append(" where product_id = " + productEntity.getProductId());
		buffer.append(" and shop_id = " + productEntity.getShopId());
		return buffer.toString();
	}
}
