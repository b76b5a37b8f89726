/*
 * Formats shop, coupon, category, budget, address, distance and date data from the app's models
 * into display strings, and fills LinearLayouts with card, payment and tax-free labels. Every
 * member is static. Context arguments are used to read string resources, to build views, and to
 * reach the local FinalDb table that getCategoryName queries for category names. Date helpers go
 * through getJapanCalendar or getJapanTime and print in GMT+9, except getDate(String) and
 * getDate(long), which use the device zone. The only shared mutable state is UNIT_METER and
 * UNIT_KILOMETER: getDistanceTextForItinerary overwrites them with localized strings, so every
 * later getDistanceText call uses those units too.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.FacilityModel;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.data.IShopInfo;
import com.raltavan.data.ShopCategoryEntity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;

/**
 * 	通用业务类
 *
 */
public class MyNaviUtils {

	/**
	 * Default result for most formatters when no branch applies. getShopBudgetList and the
	 * three-argument getBudget return null instead.
	 */
	private static String EMPTY = "";
	/**
	 * Coupon type flags are compared with equals, so a null flag matches none of them and the
	 * result stays EMPTY.
	 */
	private static String ONE_STR = "1";
	private static String TWO_STR = "2";
	private static String THREE_STR = "3";
	private static String CATEGORY_FOOD = "1";	//Category id:餐饮
	/**
	 * Splits stored category id lists and rejoins them through listToString. REPLACR_OPERATOR
	 * joins ids inside the SQL IN clause.
	 */
	private static String OPERATOR = ",";
	private static String REPLACR_OPERATOR = ",";
	/**
	 * Public and non-final. getDistanceTextForItinerary replaces both units, and getDistanceText
	 * then appends the replaced values.
	 */
	public static String UNIT_METER = "m";
	public static String UNIT_KILOMETER = "km";

	/**
	 * Flag "1" appends couponPer to the discount label. Flag "2" puts couponCash between the
	 * discount label and the currency string. Flag "3" returns the coupon's own text. Any other
	 * flag, including null, gives an empty string.
	 */
	public static String getCouponInfo(Context context, Coupon coupon) {
		String value = EMPTY;
		String couponTypeFlg = coupon.getCouponTypeFlg();
		if(ONE_STR.equals(couponTypeFlg))
			value = context.getString(R.string.mycoupon_discount) + coupon.getCouponPer();
		else if(TWO_STR.equals(couponTypeFlg))
			value = context.getString(R.string.mycoupon_discount) + coupon.getCouponCash() + context.getString(R.string.mycoupon_jpy);
		else if(THREE_STR.equals(couponTypeFlg))
			value = coupon.getCouponInfo();
		return value;
	}

	/**
	 * Same flag rules as the Coupon overload, except that flag "3" reads the Chinese text field
	 * getCouponInfoCh.
	 */
	public static String getCouponInfo(Context context, CouponsInfoEntity coupon) {
		String value = EMPTY;
		String couponTypeFlg = coupon.getCouponTypeFlg();
		if(ONE_STR.equals(couponTypeFlg))
			value = context.getString(R.string.mycoupon_discount) + coupon.getCouponPer();
		else if(TWO_STR.equals(couponTypeFlg))
			value = context.getString(R.string.mycoupon_discount) + coupon.getCouponCash() + context.getString(R.string.mycoupon_jpy);
		else if(THREE_STR.equals(couponTypeFlg))
			value = coupon.getCouponInfoCh();
		return value;
	}
	
	/**
	 * Japanese word order puts the number first and the labels after it. For example, flag "2"
	 * with cash 500 yields 500, then the yen string, then the reduce string.
	 */
	public static String getCouponInfoJP(Context context, CouponsInfoEntity coupon) {
		String value = EMPTY;
		String couponTypeFlg = coupon.getCouponTypeFlg();
		if(ONE_STR.equals(couponTypeFlg))
			value = coupon.getCouponPer() + context.getString(R.string.mycoupon_discount_jp);
		else if(TWO_STR.equals(couponTypeFlg))
			value =  coupon.getCouponCash() + context.getString(R.string.mycoupon_jpy_jp) + context.getString(R.string.mycoupon_reduce_jp);
		else if(THREE_STR.equals(couponTypeFlg))
			value = coupon.getCouponInfo();
		return value;
	}

	/**
	 * Map variant reading the keys couponTypeFlg, couponPer, couponCash and couponInfo. A missing
	 * amount key is concatenated as the text null, and a missing couponInfo is returned as null.
	 */
	public static String getCouponInfo(Context context, Map<String, String> couponMap){
		String value = EMPTY;
		String couponTypeFlg = couponMap.get("couponTypeFlg");
		if(ONE_STR.equals(couponTypeFlg)) {
			value = context.getString(R.string.mycoupon_discount) + couponMap.get("couponPer");
		} else if(TWO_STR.equals(couponTypeFlg)) {
			value = context.getString(R.string.mycoupon_discount) + couponMap.get("couponCash") +
					context.getString(R.string.mycoupon_jpy);
		} else if(THREE_STR.equals(couponTypeFlg)) {
			value = couponMap.get("couponInfo");
		}
		return value;
	}

	/**
	 * Both bounds are millisecond strings. getJapanCalendar(String) substitutes the current time
	 * when parsing fails, so a null or non-numeric bound prints today's date rather than a blank
	 * side. The output has the form "yyyy.MM.dd - yyyy.MM.dd" in GMT+9.
	 */
	public static String getValidDate(String validDateFrom, String validDateTo) {
		String validDateStr = EMPTY;
		try {
			String valid_from = DateFormat.format("yyyy.MM.dd", getJapanCalendar(validDateFrom)).toString();
			String valid_to = EMPTY;
			// The end date has its own try, so a failure there keeps the start date and leaves
			// only the right side blank.
			try {
				valid_to = DateFormat.format("yyyy.MM.dd", getJapanCalendar(validDateTo)).toString();
			} catch (Exception e) {
			}
			validDateStr = valid_from + " - " + valid_to;
		} catch (Exception e) {
			// If the start fails as well, both sides are blank but the " - " separator is kept.
			validDateStr = EMPTY + " - " + EMPTY;
		}
		return validDateStr;
	}

	/**
	 * Epoch millis go straight to getJapanCalendar(long), so 0 prints the epoch day in GMT+9
	 * rather than being treated as absent.
	 */
	public static String getValidDate(long validDateFrom, long validDateTo) {
		String validDateStr = EMPTY;
		try {
			String valid_from = DateFormat.format("yyyy.MM.dd", getJapanCalendar(validDateFrom)).toString();
			String valid_to = EMPTY;
			try {
				valid_to = DateFormat.format("yyyy.MM.dd", getJapanCalendar(validDateTo)).toString();
			} catch (Exception e) {
			}
			validDateStr = valid_from + " - " + valid_to;
		} catch (Exception e) {
			validDateStr = EMPTY + " - " + EMPTY;
		}
		return validDateStr;
	}

	/**
	 * Same layout as getValidDate(long, long), but the pattern uses year, month and day
	 * characters.
	 */
	public static String getValidDateHanzi(long validDateFrom, long validDateTo) {
		String validDateStr = EMPTY;
		try {
			String valid_from = DateFormat.format("yyyy年MM月dd日", getJapanCalendar(validDateFrom)).toString();
			String valid_to = EMPTY;
			try {
				valid_to = DateFormat.format("yyyy年MM月dd日", getJapanCalendar(validDateTo)).toString();
			} catch (Exception e) {
			}
			validDateStr = valid_from + " - " + valid_to;
		} catch (Exception e) {
			validDateStr = EMPTY + " - " + EMPTY;
		}
		return validDateStr;
	}

	/**
	 * get shop budget
	 * @return empty when the shop is not a food shop
	 */
	public static String getShopBudgetDetail(Context context, ShopInfo shop) {
		// Budgets stay strings and getBudget parses them there; non-numeric or non-positive
		// amounts are dropped from the text.
		String lunchBudget = shop.getPerBudgetDay();
		String dinnerBudget = shop.getPerBudgetNight();
		String budgetStr = EMPTY;
		// Only an exact element "1" counts as food. For example, "3,1" qualifies but "11" does
		// not. A null getCategoryStep1Id throws at split.
		List<String> categoryLists = Arrays.asList(shop.getCategoryStep1Id().split(","));
		if(categoryLists.indexOf(CATEGORY_FOOD) != -1){
			budgetStr = getBudget(context, lunchBudget, dinnerBudget, false);
		}
		return budgetStr;
	}
	
	/**
	 * The int budgets are turned into strings so they go through getBudget's parsing; 0 or
	 * negative values are left out.
	 */
	public static String getShopBudgetDetail(Context context, CouponsInfoEntity shop) {
		int lunchBudget = shop.getPerBudgetDay();
		int dinnerBudget = shop.getPerBudgetNight();
		String budgetStr = EMPTY;
		List<String> categoryLists = Arrays.asList(shop.getCategoryStep1Id().split(","));
		if(categoryLists.indexOf(CATEGORY_FOOD) != -1){
			budgetStr = getBudget(context, String.valueOf(lunchBudget), String.valueOf(dinnerBudget), false);
		}
		return budgetStr;
	}
	
	/**
	 * get shop budget
	 * @return empty when the shop is not a food shop
	 */
	public static String getShopBudgetDetailJP(Context context, CouponsInfoEntity shop) {
		// Same as the overload above, but isJapan is true, which switches the day and night labels
		// to their _jp resources.
		int lunchBudget = shop.getPerBudgetDay();
		int dinnerBudget = shop.getPerBudgetNight();
		String budgetStr = EMPTY;
		List<String> categoryLists = Arrays.asList(shop.getCategoryStep1Id().split(","));
		if(categoryLists.indexOf(CATEGORY_FOOD) != -1){
			budgetStr = getBudget(context, String.valueOf(lunchBudget), String.valueOf(dinnerBudget), true);
		}
		return budgetStr;
	}
	
	

	/**
	 * List form using the three-argument getBudget, which puts each label in parentheses after its
	 * amount and joins the parts with "/". The result is null in three cases: the shop is not a
	 * food shop, neither budget is positive, or any exception is thrown, such as a null
	 * getCategoryStep1.
	 */
	public static String getShopBudgetList(Context context, Shop shop) {
		String budgetStr = null;
		try{
			List<String> categoryLists = Arrays.asList(shop.getCategoryStep1().split(","));
			if(categoryLists.indexOf(CATEGORY_FOOD) != -1){
				budgetStr = getBudget(context, String.valueOf(shop.getPerBudgetDay()), String.valueOf(shop.getPerBudgetNight()));
			}
		}catch(Exception e){
		}
		return budgetStr;
	}

	/**
	 * Same as the Shop overload but without the catch, so a null getCategoryStep1Id propagates.
	 */
	public static String getShopBudgetList(Context context, CouponsInfoEntity shop) {
		String budgetStr = null;
		List<String> categoryLists = Arrays.asList(shop.getCategoryStep1Id().split(","));
		if(categoryLists.indexOf(CATEGORY_FOOD) != -1){
			budgetStr = getBudget(context, String.valueOf(shop.getPerBudgetDay()), String.valueOf(shop.getPerBudgetNight()));
		}
		return budgetStr;
	}

	/**get shop address
	 */
	public static String getShopAddress(IShopInfo shop){
		return getShopAddressInfos(shop,false);
	}

	/**get shop address
	 */
	public static String getShopSimpleAddress(IShopInfo shop){
		// Leaves out address part 2.
		return getShopAddressInfos(shop,true);
	}

	/* 获取距离 */
	public static String getDistance(String shopLocaLat, String shopLocaLng, String xMapLat, String xMapLong){
		// Double.valueOf throws for a null or non-numeric coordinate, and nothing here catches it.
		// getDistanceText treats the returned distance as meters.
		double distance = GoogleMapUtil.getDistance(Double.valueOf(shopLocaLat),Double.valueOf(shopLocaLng),
				Double.valueOf(xMapLat),Double.valueOf(xMapLong));
		return getDistanceText(distance);
	}

	/* 格式化距离 */
	public static String getDistanceText(double distance){
		// Buckets in meters: under 500 prints a fixed "小于500" text; 500 up to 900 rounds up to the
		// next hundred (650.5 gives 700m, while 800 stays 800m); 900 up to 1000 shows 1km; below
		// 1,000,000 shows km to one decimal, rounded half-up (1234 gives 1.2km); anything larger
		// is truncated to whole km (2,500,000 gives 2500km).
		String distanceText = "";
		if (distance < 500) {
			distanceText = "小于500" + UNIT_METER;
		} else if (distance < 900) {
			if (distance % 100 > 0)
				distanceText = (((int) distance) / 100 * 100 + 100) + UNIT_METER;
			else
				distanceText = ((int) distance) + UNIT_METER;
		} else if (distance < 1000) {
			distanceText = 1 + UNIT_KILOMETER;
		} else if (distance < 1000000) {
			// new BigDecimal(double) keeps the exact binary value, and rounding applies to it:
			// 1250 gives 1.25, which rounds to 1.3km.
			BigDecimal bg = new BigDecimal(distance / 1000);
			distanceText = bg.setScale(1, BigDecimal.ROUND_HALF_UP)
					+ UNIT_KILOMETER;
		} else {
			distanceText = ((int) (distance / 1000)) + UNIT_KILOMETER;
		}
		return distanceText;
	}

	/* 格式化距离 */
	public static String getDistanceTextForItinerary(double distance,Context context){
		// These assignments go to the static fields, not to locals, so the localized units stay in
		// effect for all later distance formatting.
		UNIT_METER = context.getString(R.string.it_m);
		UNIT_KILOMETER = context.getString(R.string.it_km);
		String distanceText = "";
		if (distance < 500) {
			distanceText = "小于500" + UNIT_METER;
		} else if (distance < 900) {
			if (distance % 100 > 0)
				distanceText = (((int) distance) / 100 * 100 + 100) + UNIT_METER;
			else
				distanceText = ((int) distance) + UNIT_METER;
		} else if (distance < 1000) {
			distanceText = 1 + UNIT_KILOMETER;
		} else if (distance < 1000000) {
			BigDecimal bg = new BigDecimal(distance / 1000);
			distanceText = bg.setScale(1, BigDecimal.ROUND_HALF_UP)
					+ UNIT_KILOMETER;
		} else {
			distanceText = ((int) (distance / 1000)) + UNIT_KILOMETER;
		}
		return distanceText;
	}

	/**
	 * Dispatches on the runtime type because each model keeps its address under different getters.
	 * A null model, or an IShopInfo of any other class, yields an empty string.
	 */
	private static String getShopAddressInfos(IShopInfo shopInfoModel,boolean isSimple){
		String infoStr = EMPTY;
		if(shopInfoModel != null){
			if (shopInfoModel instanceof ShopInfo) {
				infoStr = getShopAddress((ShopInfo) shopInfoModel,isSimple);
			} else if (shopInfoModel instanceof Shop) {
				infoStr = getShopAddress((Shop) shopInfoModel,isSimple);
			} else if (shopInfoModel instanceof CouponsInfoEntity) {
				infoStr = getShopAddress((CouponsInfoEntity) shopInfoModel,isSimple);
			}
		}
		return infoStr;
	}

	/**
	 * Null parts are skipped rather than printed as text, so a null prefecture still leaves part 1
	 * intact.
	 */
	private static String getShopAddress(ShopInfo shop, boolean isSimple) {
		String shopAddress = EMPTY;
		shopAddress += (shop.getPerfecture() == null ? EMPTY : shop
				.getPerfecture())
				+ (shop.getAddressPart1() == null ? EMPTY : shop
				.getAddressPart1());
		if (!isSimple) {
			shopAddress += shop.getAddressPart2() == null ? EMPTY : shop
					.getAddressPart2();
		}
		shopAddress = shopAddress.isEmpty() ? EMPTY : shopAddress;
		return shopAddress;
	}

	private static String getShopAddress(Shop shop, boolean isSimple) {
		String shopAddress = EMPTY;
		shopAddress += (shop.getPerfecture() == null ? EMPTY : shop
				.getPerfecture())
				+ (shop.getAddressPart1() == null ? EMPTY : shop
				.getAddressPart1());
		if (!isSimple) {
			shopAddress += shop.getAddressPart2() == null ? EMPTY : shop
					.getAddressPart2();
		}
		shopAddress = shopAddress.isEmpty() ? EMPTY : shopAddress;
		return shopAddress;
	}

	/**
	 * Recommendation entries always show prefecture plus part 1, with no simple or full switch.
	 */
	public static String getShopRecommendAddress(ShopRecommendModel costItemModel) {
		String shopAddress = EMPTY;
		shopAddress += (costItemModel.getPerfecture() == null ? EMPTY : costItemModel
				.getPerfecture())
				+ (costItemModel.getAddressPart1() == null ? EMPTY : costItemModel
				.getAddressPart1());
		shopAddress = shopAddress.isEmpty() ? EMPTY : shopAddress;
		return shopAddress;
	}

	/**
	 * Coupon entities use their Chinese (Ch) address fields here; getShopAddressJP reads the plain
	 * fields instead.
	 */
	private static String getShopAddress(CouponsInfoEntity shop, boolean isSimple) {
		String shopAddress = EMPTY;
		shopAddress += (shop.getPerfectureCh() == null ? EMPTY : shop
				.getPerfectureCh())
				+ (shop.getAddressPart1Ch() == null ? EMPTY : shop
				.getAddressPart1Ch());
		if (!isSimple) {
			shopAddress += shop.getAddressPart2Ch() == null ? EMPTY : shop
					.getAddressPart2Ch();
		}
		shopAddress = shopAddress.isEmpty() ? EMPTY : shopAddress;
		return shopAddress;
	}

	/**
	 * Always returns the full three-part address; the Context argument is not read.
	 */
	public static String getShopAddressJP(Context context, CouponsInfoEntity shop) {
		String shopAddress = EMPTY;
		shopAddress += (shop.getPerfecture() == null ? EMPTY : shop
				.getPerfecture())
				+ (shop.getAddressPart1() == null ? EMPTY : shop
				.getAddressPart1());
		shopAddress += shop.getAddressPart2() == null ? EMPTY : shop
					.getAddressPart2();
		shopAddress = shopAddress.isEmpty() ? EMPTY : shopAddress;
		return shopAddress;
	}

	/**
	 * 获取 商品店铺分类
	 * @param shop
	 * @return categoryNameCN
	 */
	public static String getShopCategory(Context context, ShopInfo shop){
		// Unlike the other overloads, a null step-1 or step-2 id is passed on as a null list
		// instead of throwing at split.
		List<String> categoryStep1IdList = null;
		if(shop.getCategoryStep1Id()!=null){
			categoryStep1IdList = Arrays.asList(shop.getCategoryStep1Id().split(OPERATOR));
		}
		List<String> categoryStep2IdList = null;
		if(shop.getCategoryStep2Id() != null){
			categoryStep2IdList = Arrays.asList(shop.getCategoryStep2Id().split(OPERATOR));
		}

		// The step-1 and step-2 id lists go through getFinalList and removeDuplicateWithOrder. The
		// result is rejoined with commas as input for getCategoryName, which keeps this order when
		// it maps ids to names.
		List<String> finalList = CommonUtil.getFinalList(categoryStep1IdList, categoryStep2IdList);
		finalList = CommonUtil.removeDuplicateWithOrder(finalList);
		String categoryIdSrc = CommonUtil.listToString(finalList, OPERATOR);

		return getCategoryName(context, categoryIdSrc, false);
	}


	/**
	 * Copies the facility's ids into a new ShopInfo so that getShopCategory(ShopInfo) can be
	 * reused; that method reads only step-1 and step-2. Any exception is printed and an empty name
	 * is returned.
	 */
	public static String getFacilityCategory(Context context, FacilityModel facilityModel) {
		if (facilityModel == null){
			return EMPTY;
		}
		String categoryName = "";
		ShopInfo shopInfo = new ShopInfo();
		shopInfo.setCategoryStep1Id(facilityModel.getCategoryStep1Id());
		shopInfo.setCategoryStep2Id(facilityModel.getCategoryStep2Id());
		shopInfo.setCategoryStep3Id(facilityModel.getCategoryStep3Id());
		try {
			categoryName = getShopCategory(context, shopInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categoryName;
	}


	public static String getShopRecommendCategory(Context context, ShopRecommendModel costItemModel) {
		// A null getCategoryStep1 or getCategoryStep2 makes split throw, and nothing here catches
		// it.
		List<String> categoryStep1IdList = Arrays.asList(costItemModel.getCategoryStep1().split(OPERATOR));
		List<String> categoryStep2IdList = Arrays.asList(costItemModel.getCategoryStep2().split(OPERATOR));
		List<String> finalList = CommonUtil.getFinalList(categoryStep1IdList, categoryStep2IdList);
		finalList = CommonUtil.removeDuplicateWithOrder(finalList);
		String categoryIdSrc = CommonUtil.listToString(finalList, OPERATOR);
		return getCategoryName(context, categoryIdSrc, false);
	}

	/**
	 * 获取 地址偏好分类
	 * @param shop
	 * @return categoryNameCN
	 */
	public static synchronized String getShopCategory(Context context, Shop shop){
		// synchronized on the class, so concurrent calls to this overload run one at a time; the
		// other overloads are not synchronized.
		List<String> categoryStep1IdList = Arrays.asList(shop.getCategoryStep1().split(OPERATOR));//step1
		List<String> categoryStep2IdList = Arrays.asList(shop.getCategoryStep2().split(OPERATOR));//step2
		List<String> list = new ArrayList<String>();
		list = CommonUtil.getFinalList(categoryStep1IdList, categoryStep2IdList);//step1 + step2
		list = CommonUtil.removeDuplicateWithOrder(list);
		String categoryIdSrc = CommonUtil.listToString(list, OPERATOR);
		return getCategoryName(context, categoryIdSrc, false);
	}

	/**
	 * 获取 地址偏好分类
	 * @param shop
	 * @return categoryNameCN
	 */
	public static String getShopCategory(Context context, CouponsInfoEntity shop){
		List<String> categoryStep1IdList = Arrays.asList(shop.getCategoryStep1Id().split(OPERATOR));
		List<String> categoryStep2IdList = Arrays.asList(shop.getCategoryStep2Id().split(OPERATOR));
		List<String> list = new ArrayList<String>();
		list = CommonUtil.getFinalList(categoryStep1IdList, categoryStep2IdList);
		list = CommonUtil.removeDuplicateWithOrder(list);
		String categoryIdSrc = CommonUtil.listToString(list, OPERATOR);
		return getCategoryName(context, categoryIdSrc, false);
	}

	/**
	 * Differs from the overload above only by asking getCategoryName for Japanese names.
	 */
	public static String getShopCategoryJP(Context context, CouponsInfoEntity shop){
		List<String> categoryStep1IdList = Arrays.asList(shop.getCategoryStep1Id().split(OPERATOR));
		List<String> categoryStep2IdList = Arrays.asList(shop.getCategoryStep2Id().split(OPERATOR));
		List<String> list = new ArrayList<String>();
		list = CommonUtil.getFinalList(categoryStep1IdList, categoryStep2IdList);
		list = CommonUtil.removeDuplicateWithOrder(list);
		String categoryIdSrc = CommonUtil.listToString(list, OPERATOR);
		return getCategoryName(context, categoryIdSrc, true);
	}

	/**
	 * 获取 商品分类
	 * @param product
	 * @return category names joined by the separator
	 */
	public static String getProductCategory(Context context, Product product){
		// All three name fields are split directly, so each must be non-null.
		String productCategoryStep3Names = product.getProductCategoryStep3Names();
		String productCategoryStep2Names = product.getProductCategoryStep2Names();
		String productCategoryStep1Names = product.getProductCategoryStep1Names();

		List<String> step3 = Arrays.asList(productCategoryStep3Names.split(","));
		List<String> step2 = Arrays.asList(productCategoryStep2Names.split(","));
		List<String> step1 = Arrays.asList(productCategoryStep1Names.split(","));

		List<String> list = new ArrayList<String>();
		List<String> step3_2 = new ArrayList<String>();
		List<String> step3_2_1 = new ArrayList<String>();

		// Step 1 and step 2 names are passed to getFinalList first, and that result is passed
		// again together with step 3.
		step3_2 = CommonUtil.getFinalList(step1, step2);
		step3_2_1 = CommonUtil.getFinalList(step3_2, step3);

		// Entries are compared index by index. If the later list holds the same text as the
		// earlier one, that text is kept alone. Otherwise the two are joined as "earlier-later";
		// for example, "Food" against "Noodles" gives "Food-Noodles".
		for(int index=0 ; index < step3_2_1.size() ; index++) {
			if(step3_2_1.get(index).equals(step3_2.get(index))){
				list.add(step3_2_1.get(index));
			}else {
				list.add(step3_2.get(index)+"-"+step3_2_1.get(index));
			}
		}
		list = CommonUtil.removeDuplicateWithOrder(list);
		String categoryIdSrc = CommonUtil.listToString(list, context.getString(R.string.sep));
		return categoryIdSrc;
	}

	/**
	 * set pay way
	 * @param cardStr card ids
	 */
	@Deprecated
	public static void setShopCardBreak(Context context, LinearLayout linearLayout, String[] cardStr,boolean isJP) {
		// Clears the container and adds one horizontal row holding a single TextView, so repeated
		// calls replace the content instead of appending to it.
		linearLayout.removeAllViews();
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(l);

		TextView tv = new TextView(context);
		StringBuffer buf =new StringBuffer();
		for(int i = 0 ; i < cardStr.length ; i++) {
			String str = cardStr[i];
			if(!str.isEmpty()){
				// The card name comes from a built resource name; for example, id "2" with isJP
				// gives card_2_jp. getIdentifier returns 0 for an unknown name, and getString(0)
				// then throws Resources.NotFoundException.
				String name1 = "card_";
				if(isJP)
					name1+= str + "_jp";
				else
					name1+= str;
			    String cardName = context.getString(context.getResources().getIdentifier(name1, "string", context.getPackageName()));
			    buf.append(cardName);
			    if(i != cardStr.length - 1){
			    	buf.append(" / ");
			    }
			}
		}
		tv.setText(buf.toString());
		tv.setTextColor(context.getResources().getColor(R.color.shop_info_black_2));
		l.addView(tv);
	}

	/**
	 * Same container layout as the deprecated overload, but ids map through a fixed switch. Blank,
	 * non-numeric and out-of-range entries are skipped.
	 */
	public static void setShopCardBreak(Context context, LinearLayout linearLayout, String[] cardStr) {
		linearLayout.removeAllViews();
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(l);

		TextView tv = new TextView(context);
		tv.setLineSpacing(1.3f, 1.3f);
		StringBuffer buf =new StringBuffer();
		for(int i = 0 ; i < cardStr.length ; i++) {
			String str = cardStr[i];
			int cardInt = 0;
			// StringUtils.isNumeric accepts only digits, so "-1" or " 2" stays 0 and is skipped. A
			// digit string too long for int still makes Integer.valueOf throw.
			if(str!=null && str.length()>0 && StringUtils.isNumeric(str)){
				cardInt = Integer.valueOf(str);
			}
			// Card ids live in 1 to 99. Ids 8 to 99 pass this check but match no case, so cardName
			// stays null and nothing is appended.
			if(cardInt > 0 && cardInt < 100) {
				String cardName = null;
				switch (cardInt) {
					case 1:
						cardName = context.getString(R.string.card_union_pay);
						break;
					case 2:
						cardName = context.getString(R.string.card_visa);
						break;
					case 3:
						cardName = context.getString(R.string.card_master);
						break;
					case 4:
						cardName = context.getString(R.string.card_diners);
						break;
					case 5:
						cardName = context.getString(R.string.card_amex);
						break;
					case 6:
						cardName = context.getString(R.string.card_jcb);
						break;
					case 7:
						cardName = context.getString(R.string.card_uc);
						break;
				}
				if (cardName != null && cardName.length() > 0) {
					// The separator goes before every name after the first, so skipped ids leave
					// no stray separators. For example, {"2","x","6"} gives the names for ids 2
					// and 6 joined by " / ".
					if (buf.length() > 0) {
						buf.append(" / ");
					}
					buf.append(cardName);
				}
			}
		}
		tv.setText(buf.toString());
		tv.setTextColor(context.getResources().getColor(R.color.shop_info_black_2));
		l.addView(tv);
	}

	/**
	 * Payment ids use the 100 to 199 range, and only 100, 101 and 102 have names. Card ids below
	 * 100 are ignored. The separator logic matches setShopCardBreak.
	 */
	public static void setShopPayBreak(Context context, LinearLayout linearLayout, String[] payStr) {
		linearLayout.removeAllViews();
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(l);

		TextView tv = new TextView(context);
		StringBuffer buf =new StringBuffer();
		for(int i = 0 ; i < payStr.length ; i++) {
			String str = payStr[i];
			int payInt = 0;
			if(str!=null && str.length()>0 && StringUtils.isNumeric(str)){
				payInt = Integer.valueOf(str);
			}
			if(payInt >= 100 && payInt < 200) {
				String payName = null;
				switch (payInt) {
					case 100:
						payName = context.getString(R.string.pay_wechat);
						break;
					case 101:
						payName = context.getString(R.string.pay_ali);
						break;
					case 102:
						payName = context.getString(R.string.pay_apple);
						break;
				}
				if (payName != null && payName.length() > 0) {
					if (buf.length() > 0) {
						buf.append(" / ");
					}
					buf.append(payName);
				}
			}
		}
		tv.setText(buf.toString());
		tv.setTextColor(context.getResources().getColor(R.color.shop_info_black_2));
		l.addView(tv);
	}

	public static void setShopLanguageBreak(Context context, LinearLayout linearLayout, String[] languageStr) {
		linearLayout.removeAllViews();
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(l);

		TextView tv = new TextView(context);
		StringBuffer buf =new StringBuffer();
		// The scan stops at the first entry equal to 200 and shows the freeTax_yes text. If no
		// entry matches, freeTax_no is shown, so the view holds exactly one of the two strings.
		boolean hasZh = false;
		for(int i = 0 ; i < languageStr.length ; i++) {
			String str = languageStr[i];
			int languageInt = 0;
			if(str!=null && str.length()>0 && StringUtils.isNumeric(str)){
				languageInt = Integer.valueOf(str);
			}
			if(languageInt == 200) {
				buf.append(context.getString(R.string.freeTax_yes));
				hasZh = true;
				break;
			}
		}
		if(!hasZh){
			buf.append(context.getString(R.string.freeTax_no));
		}
		tv.setText(buf.toString());
		tv.setTextColor(context.getResources().getColor(R.color.shop_info_black_2));
		l.addView(tv);
	}

	private static String getCategoryName(Context context, String categoryIdSrc, boolean isJapan){
		String categoryName = EMPTY;
		// An empty id string returns an empty name without opening the database.
		if (!categoryIdSrc.isEmpty()) {
			List<ShopCategoryEntity> entityList = new ArrayList<ShopCategoryEntity>();
			FinalDb finalDb = CommonUtil.getLocalDb(context);
			// Copied into an ArrayList because Arrays.asList is fixed-size and the loop below
			// removes entries.
			List<String> ids = new ArrayList<String>(Arrays.asList(categoryIdSrc.trim().split(OPERATOR)));
			StringBuffer sbuf = new StringBuffer();
			for (int i = 0; i < ids.size(); i++) {
				// Empty entries are removed from ids, and i is stepped back so the shifted element
				// is checked. Only digit-only entries go into the IN list. Non-numeric entries
				// stay in ids and later map to an empty name.
				if (ids.get(i).isEmpty() && ids.get(i).equals("")) {
					ids.remove(i);
					i--;
				} else if (StringUtils.isNumeric(ids.get(i).trim())) {
					if (sbuf.length() > 0) {
						sbuf.append(REPLACR_OPERATOR);
					}
					sbuf.append(ids.get(i).trim());
				}
			}

			// With no numeric id the query is skipped and entityList stays empty, so the result is
			// empty. The query sorts by category_id, which is why names are then picked per id
			// rather than read in query order.
			if (sbuf.length() > 0) {
				String where = "(" + sbuf.toString() + ")";
				entityList = finalDb.findAllByWhere(ShopCategoryEntity.class,
						"category_id in " + where, "category_id asc");
			}
			if (!entityList.isEmpty()) {
				List<String> category_list_cn = new ArrayList<String>();
				// 需保持不同分类间顺序
				for (int i = 0; i < ids.size(); i++) {
					// Each id, in input order, is looked up among the fetched rows. An id without
					// a row contributes an empty string, which still takes a slot in the joined
					// text.
					category_list_cn.add(getUnSortCategoryName(ids.get(i), entityList, isJapan));
				}
				categoryName = CommonUtil.listToString(category_list_cn, context.getString(R.string.sep));
			}
			entityList.clear();
		}
		return categoryName;
	}

	/**
	 * Linear scan comparing the id text with String.valueOf of each entity id, so "05" does not
	 * match 5. isJapan chooses getCategoryName over getCategoryNameCH. No match or a null list
	 * returns an empty string.
	 */
	public static String getUnSortCategoryName(String category_id,
			List<ShopCategoryEntity> li, boolean isJapan) {
		if (li != null) {
			for (ShopCategoryEntity entity : li) {
				if (category_id != null
						&& category_id.equals(String.valueOf(entity
								.getCategoryId()))) {
					return isJapan ? entity.getCategoryName() : entity
							.getCategoryNameCH();
				}
			}
		}
		return "";
	}

	private static String getBudget(Context context, String lunchBudget, String dinnerBudget, boolean isJapan) {
		String split = context.getString(R.string.shop_budget_br);
		String yearStr = context.getString(R.string.mycoupon_jpy);
        long lunchBudgetLong;
        long dinnerBudgetLong;
		String budget = EMPTY;
		String lunchBudgetStr;
		String dinnerBudgetStr;
		String lunchStr;
		String dinnerStr;
		lunchBudgetStr = EMPTY;
		dinnerBudgetStr = EMPTY;
		if(isJapan){
			lunchStr = context.getString(R.string.shop_budget_day_jp);
			dinnerStr = context.getString(R.string.shop_budget_night_jp);
		}else{
			lunchStr = context.getString(R.string.shop_budget_day);
			dinnerStr = context.getString(R.string.shop_budget_night);
		}
		// Locale.JAPAN supplies comma thousands grouping, and the fraction digits are capped at 0.
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.JAPAN);
		try{
			numberFormat.setMaximumFractionDigits(0);
			// Long.valueOf throws NumberFormatException for null or non-numeric text, and a
			// non-positive value is turned into the same exception. One catch therefore covers
			// every case in which that part is left out.
			lunchBudgetLong = Long.valueOf(lunchBudget);
			if(lunchBudgetLong <= 0){
				throw new NumberFormatException();
			}
			lunchBudgetStr = numberFormat.format(lunchBudgetLong);
			lunchBudgetStr += yearStr;
			lunchBudgetStr = lunchStr + lunchBudgetStr;
		}catch(NumberFormatException e){
			//说明无需展示
		}
		try{
			dinnerBudgetLong = Long.valueOf(dinnerBudget);
			if(dinnerBudgetLong <= 0){
				throw new NumberFormatException();
			}
			dinnerBudgetStr = numberFormat.format(dinnerBudgetLong);
			dinnerBudgetStr += yearStr;
			dinnerBudgetStr = dinnerStr + dinnerBudgetStr;
		}catch(NumberFormatException e){
			//说明无需展示
		}
		if(StringUtils.isNotEmpty(lunchBudgetStr) && StringUtils.isNotEmpty(dinnerBudgetStr)){
			budget = lunchBudgetStr + split + dinnerBudgetStr;
		}else if(StringUtils.isNotEmpty(lunchBudgetStr)){
			budget = lunchBudgetStr;
		}else if(StringUtils.isNotEmpty(dinnerBudgetStr)){
			budget = dinnerBudgetStr;
		}
		return budget;
	}

	private static String getBudget(Context context, String lunchBudget, String dinnerBudget) {
		String budgetStr;
		String lunchBudgetStr;
		String dinnerBudgetStr;
		String yearStr = context.getString(R.string.mycoupon_jpy);
		String lunchStr = context.getString(R.string.shop_budget_lunch);
		String dinnerStr = context.getString(R.string.shop_budget_dinner);
		long lunchBudgetLong;
		long dinnerBudgetLong;
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.JAPAN);
		try{
			numberFormat.setMaximumFractionDigits(0);
			lunchBudgetLong = Long.valueOf(lunchBudget);
			if(lunchBudgetLong <= 0){
				throw new NumberFormatException();
			}
			lunchBudgetStr = numberFormat.format(lunchBudgetLong);
			lunchBudgetStr += yearStr + "(" + lunchStr + ")";
		}catch(NumberFormatException e){
			//说明无需展示
			lunchBudgetStr = EMPTY;
		}
		try{
			dinnerBudgetLong = Long.valueOf(dinnerBudget);
			if(dinnerBudgetLong <= 0){
				throw new NumberFormatException();
			}
			dinnerBudgetStr = numberFormat.format(dinnerBudgetLong);
			dinnerBudgetStr += yearStr + "(" + dinnerStr + ")";
		}catch(NumberFormatException e){
			//说明无需展示
			dinnerBudgetStr = EMPTY;
		}
		if(StringUtils.isNotEmpty(lunchBudgetStr) && StringUtils.isNotEmpty(dinnerBudgetStr)){
			budgetStr = lunchBudgetStr + "/" + dinnerBudgetStr;
		}else if(StringUtils.isNotEmpty(lunchBudgetStr)){
			budgetStr = lunchBudgetStr;
		}else if(StringUtils.isNotEmpty(dinnerBudgetStr)){
			budgetStr = dinnerBudgetStr;
		}else{
			budgetStr = null;
		}
		return budgetStr;
	}

	/**
	 * 	格式化毫秒时间字符串为 yyyy.MM.dd, 空时返回空字符串
	 * @param date
	 */
	public static String getDate(String date) {
		// A non-empty, non-numeric value throws NumberFormatException from Long.valueOf. Unlike
		// most date helpers here, this one formats in the device's default time zone.
		String dateStr = "";
		if( date!= null && !"".equals(date) )
			dateStr = DateFormat.format("yyyy.MM.dd", Long.valueOf(date)).toString();
		return dateStr;
	}

	/**
	 * Device default time zone, not GMT+9.
	 */
	public static String getDate(long date) {
		return DateFormat.format("yyyy.MM.dd", date).toString();
	}

	public static String getDate(String date, String pattern) {
		String dateStr = EMPTY;
		// Any exception yields an empty string. An unparsable date still prints the current time,
		// because getJapanCalendar(String) substitutes it.
		try {
			dateStr = DateFormat.format(pattern, getJapanCalendar(date))
					.toString();
		} catch (Exception e) {
		}
		return dateStr;
	}

	public static String getDateForStr(String date, String pattern) {
		// Parses "yyyy-MM-dd HH:mm" in the device zone, then formats that instant in GMT+9 with
		// the given pattern. On a parse failure, parse returns null, getTime throws, and the catch
		// leaves the result empty.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		String dateStr = EMPTY;
		try{
			Date strtodate = sdf.parse(date,pos);
            dateStr = DateFormat.format(pattern,getJapanCalendar(strtodate.getTime())).toString();
		}catch(Exception e){

		}
		return dateStr;
	}

	/**
	 * 	当 voiew 为TextView时候,后方末尾加上*
	 * @param tv
	 */
	private static void setMustInputTextView(TextView tv) {
		if (tv != null && tv.getText() != null) {
			// Two spaces and an asterisk are appended, and the span covers only the final
			// character, so just the asterisk is red. A second call on the same view adds another
			// marker.
			String text = tv.getText().toString() + "" + "  *";
			int start = text.length();
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
					text);
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					Color.RED);
			spanBuilder.setSpan(foregroundSpan, start - 1, start,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spanBuilder);
		}
	}

	/**
	 * 	设置必须输入
	 * @param activity
	 * @param mustInputViews
	 */
	public static void setMustInputView(Activity activity,
			int[] mustInputViews) {
		// Ids that are not found, or whose view is not a TextView, are skipped silently.
		// Subclasses such as Button and EditText are TextViews, so they get the marker too.
		if (activity != null && mustInputViews != null) {
			View v;
			for (int mustInputView : mustInputViews) {
				v = activity.findViewById(mustInputView);
				if (v != null && v instanceof TextView) {
					setMustInputTextView((TextView)v);
				}
			}
		}
	}

	/**
	 * For null or non-long text this falls back to the current moment in the device zone, so bad
	 * input looks the same as "now".
	 */
	public static Calendar getJapanCalendar(String date) {
		Calendar rightNow;
		try {
			rightNow = getJapanCalendar(Long.valueOf(date));
		} catch (Exception e) {
			rightNow = Calendar.getInstance();
		}
		return rightNow;
	}

	public static Calendar getJapanCalendar( long date) {
		Calendar rightNow;
		rightNow = Calendar.getInstance();
		rightNow.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		// Calendar fields such as year and day are then read in GMT+9 for this instant.
		rightNow.setTimeInMillis(date);
		return rightNow;
	}

	/**
	 * Creates a new SimpleDateFormat on each call. An invalid pattern throws
	 * IllegalArgumentException, which is printed and turned into an empty string.
	 */
	public static String getJapanTime(long time,String pattern) {
		String timeStr = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			timeStr = formatter.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}
	
	/**
	 * 校验邮箱
	 * 
	 * @param str
	 * @return true\false 是否为邮箱
	 */
	public static boolean isEmail(String str){
		// The local part allows letters, digits, underscore, hyphen and dot. The domain is either
		// dot-terminated labels or a bracketed dotted-number prefix. It must end in 2 to 4 letters
		// or 1 to 3 digits, with an optional closing bracket, so a five-letter final label fails.
		// A null argument throws from matcher.
		if(Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(str).matches()){
			return true;
		}else{
			return false;	
		}
	}
	
	/***
	 * 校验密码
	 * @param str
	 */
	public static boolean isPSW(String str){
		// Accepts 6 to 20 ASCII letters or digits and nothing else: "abc123" passes, "abc12" is
		// too short, and "abc_123" contains a disallowed character.
		if(Pattern.compile("^[a-zA-Z0-9]{6,20}$").matcher(str).matches()){
			return true;
		}else{
			return false;	
		}
	}
	
	public static String getDisplayTimerCountdown(Context context, int count){
		// The resource string is used as the format pattern, so count appears only where it has a
		// matching placeholder such as %d.
		String res = context.getString(R.string.display_timer_count_down_pin_resend);
		return String.format(res, count);
	}
	
	
	/**
	 * @param locationCountry  1 中国  2 日本  3 其他
	 * */
	public static int getLocationType(Context context, String locationCountry){
		// A country matches by either its name resource or its code resource, compared exactly and
		// case-sensitively. Null, empty or any other value yields 3.
		int  locationType = 3;
		if(android.text.TextUtils.isEmpty(locationCountry)){
			locationType = 3;
		}else{
			Resources res = context.getResources();
			if(res.getString(R.string.program_logic_location_country_china).equals(locationCountry) || res.getString(R.string.program_logic_location_country_code_china).equals(locationCountry) ){//中国
				locationType = 1;
			}else if(res.getString(R.string.program_logic_location_country_japan).equals(locationCountry) || res.getString(R.string.program_logic_location_country_code_japan).equals(locationCountry)){ //日本
				locationType = 2;
			}else{
				locationType = 3;
			}
		}
		
		return locationType;
	}
	
	/****
	 * 格式化时间 如果只有一个时间则  只显示一个时间  开始时间为0 只显示结束时间
	 * @param startTime
	 * @param endTime
	 * @param activity
	 */
	public static String getFormatDate(long startTime, long endTime, Activity activity){
		// Cases: start and end both 0 give an empty string. End 0, or end equal to start, gives
		// only the start date. Start 0 gives the line resource followed by the end date. Same year
		// and month append only the end day; same year with another month appends month and day;
		// different years append the full end date.
		String dataString = "";
		try {
			if (0 != startTime) {
				dataString = MyNaviUtils.getJapanTime(startTime, activity.getString(R.string.it_date_format_yyyy_m_d));
			}
			if (0 != endTime && endTime !=startTime) {
				String endDateStr = MyNaviUtils.getJapanTime(endTime, activity.getString(R.string.it_date_format_yyyy_m_d));
				if(0 == startTime){
					dataString = activity.getString(R.string.it_line) + endDateStr;
				}else {
					String startYearStr = MyNaviUtils.getJapanTime(startTime, activity.getString(R.string.it_date_format_yyyy));
					String endYearStr = MyNaviUtils.getJapanTime(endTime, activity.getString(R.string.it_date_format_yyyy));
					// Year and month are compared as formatted GMT+9 text, so which branch runs
					// depends on those resource patterns.
					if (startYearStr.equals(endYearStr)) {
						String startMonthStr = MyNaviUtils.getJapanTime(startTime, activity.getString(R.string.it_date_format_m));
						String endMonthStr = MyNaviUtils.getJapanTime(endTime, activity.getString(R.string.it_date_format_m));
						if (startMonthStr.equals(endMonthStr)) {
							String day = MyNaviUtils.getJapanTime(endTime, activity.getString(R.string.it_date_format_d_day));
							dataString = dataString + activity.getString(R.string.it_line) + day;
						} else {
							String endDateStr2 = MyNaviUtils.getJapanTime(endTime, activity.getString(R.string.it_date_format_m_d));
							dataString = dataString + activity.getString(R.string.it_line) + endDateStr2;
						}
					} else {
						String endDateStr3 = MyNaviUtils.getJapanTime(endTime, activity.getString(R.string.it_date_format_yyyy_m_d));
						dataString = dataString + activity.getString(R.string.it_line) + endDateStr3;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataString;
	}


}
