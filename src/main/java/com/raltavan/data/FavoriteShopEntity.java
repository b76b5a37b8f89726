package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The Class FavoriteShopEntity.
 */
@Table(name = "MyShop")
public class FavoriteShopEntity implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The id. */
	private int id;

	/** The shop id. */
	@Property(column = "shop_id")
	private int shopId;

	/** The favorite flg. */
	@Property(column = "favorite_flg")
	private String favoriteFlg = "";

	/** The favorite date. */
	@Property(column = "favorite_date")
	private Long favoriteDate = new Long(0);

	/** The shop name. */
	@Property(column = "shop_name")
	private String shopName = "";

	/** The shop name ch. */
	@Property(column = "shop_name_ch")
	private String shopNameCh = "";

	/** The category step1 id. */
	@Property(column = "category_step1_id")
	private String categoryStep1Id = "";

	/** The category step2 id. */
	@Property(column = "category_step2_id")
	private String categoryStep2Id = "";

	/** The category step3 id. */
	@Property(column = "category_step3_id")
	private String categoryStep3Id = "";

	/** The perfecture. */
	@Property(column = "perfecture")
	private String perfecture = "";

	/** The address part1. */
	@Property(column = "address_part1")
	private String addressPart1 = "";

	/** The address part2. */
	@Property(column = "address_part2")
	private String addressPart2 = "";

	/** The perfecture ch. */
	@Property(column = "perfecture_ch")
	private String perfectureCh = "";

	/** The address part1 ch. */
	@Property(column = "address_part1_ch")
	private String addressPart1Ch = "";

	/** The address part2 ch. */
	@Property(column = "address_part2_ch")
	private String addressPart2Ch = "";

	/** The gps latitude. */
	@Property(column = "gps_latitude")
	private double gpsLatitude = 0;

	/** The gps longitude. */
	@Property(column = "gps_longitude")
	private double gpsLongitude = 0;

	/** The tel. */
	@Property(column = "tel")
	private String tel = "";

	/** The url. */
	@Property(column = "url")
	private String url = "";

	/** The url ch. */
	@Property(column = "url_ch")
	private String urlCh = "";

	/** The shop time. */
	@Property(column = "shop_time")
	private String shopTime = "";

	/** The shop time ch. */
	@Property(column = "shop_time_ch")
	private String shopTimeCh = "";

	/** The holidays. */
	@Property(column = "holidays")
	private String holidays = "";

	/** The holidays ch. */
	@Property(column = "holidays_ch")
	private String holidaysCh = "";

	/** The traffic info. */
	@Property(column = "traffic_info")
	private String trafficInfo = "";

	/** The traffic info ch. */
	@Property(column = "traffic_info_ch")
	private String trafficInfoCh = "";

	/** The appeal. */
	@Property(column = "appeal")
	private String appeal = "";

	/** The appeal ch. */
	@Property(column = "appeal_ch")
	private String appealCh = "";

	/** The detail appeal. */
	@Property(column = "detail_appeal")
	private String detailAppeal = "";

	/** The detail appeal ch. */
	@Property(column = "detail_appeal_ch")
	private String detailAppealCh = "";

	/** The per budget day. */
	@Property(column = "per_budget_day")
	private int perBudgetDay = 0;

	/** The per budget night. */
	@Property(column = "per_budget_night")
	private int perBudgetNight = 0;

	/** The card pay. */
	@Property(column = "card_pay")
	private String cardPay = "";

	/** The coupon flg. */
	@Property(column = "coupon_flg")
	private String couponFlg = "";

	/** The free tax. */
	@Property(column = "free_tax")
	private String freeTax = "";

	/** The shop image. */
	@Property(column = "shop_image")
	private String shopImage = "";

	/** The shop image min. */
	@Property(column = "shop_image_min")
	private String shopImageMin = "";

	/** The display coupon id. */
	@Property(column = "display_coupon_id")
	private int displayCouponId = 0;

	/** The coupon ids. */
	@Property(column = "coupon_ids")
	private String couponIds = "";

	/** The popularity product ids. */
	@Property(column = "popularity_product_ids")
	private String popularityProductIds = "";

	/** The last update date. */
	@Property(column = "last_update_date")
	private Long lastUpdateDate = new Long(0);

	/** The create date. */
	@Property(column = "create_date")
	private Long createDate = new Long(0);

	/** The appoint exper flg. */
	@Property(column = "appoint_exper_flg")
	private String appointExperFlg = "";

	/** The score avg. */
	@Property(column = "score_avg")
	private float scoreAvg;
	
	/** The comment sum. */
	@Property(column = "comment_sum")
	private int commentSum;
	
	/** The appoint url. */
	@Property(column = "appoint_url")
	private String appointUrl;

	/** The ecbo space id. */
	@Property(column = "ecbo_space_id")
	private String ecboSpaceId;
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		// Every field except appointUrl and ecboSpaceId starts out non-null, so a freshly built
		// entity can be read without null checks. This holds until a setter or the mapper stores
		// null into one of them.
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id) {
		// This id has no annotation, unlike the shop_id column. When no field is marked @Id, the
		// afinal mapper falls back to a field named id as the primary key, so renaming it changes
		// the key.
		this.id = id;
	}

	/**
	 * Gets the shop id.
	 *
	 * @return the shop id
	 */
	public int getShopId() {
		return shopId;
	}

	/**
	 * Sets the shop id.
	 *
	 * @param shopId the new shop id
	 */
	public void setShopId(int shopId) {
		// The shop id is stored as its own column apart from id. A duplicate favorite of the same
		// shop is therefore not rejected by the primary key.
		this.shopId = shopId;
	}

	/**
	 * Gets the favorite flg.
	 *
	 * @return the favorite flg
	 */
	public String getFavoriteFlg() {
		return favoriteFlg;
	}

	/**
	 * Sets the favorite flg.
	 *
	 * @param favoriteFlg the new favorite flg
	 */
	public void setFavoriteFlg(String favoriteFlg) {
		// This is a free-form string flag that starts out empty. An empty string is distinct from
		// null for callers that compare its value.
		this.favoriteFlg = favoriteFlg;
	}

	/**
	 * Gets the favorite date.
	 *
	 * @return the favorite date
	 */
	public Long getFavoriteDate() {
		// This is a boxed Long that defaults to 0, not null. Passing null here lets a later
		// unboxing throw NullPointerException.
		return favoriteDate;
	}

	/**
	 * Sets the favorite date.
	 *
	 * @param favoriteDate the new favorite date
	 */
	public void setFavoriteDate(Long favoriteDate) {
		// This accepts null even though the field starts at 0. Any caller that unboxes the result
		// must allow for that.
		this.favoriteDate = favoriteDate;
	}

	/**
	 * Gets the shop name.
	 *
	 * @return the shop name
	 */
	public String getShopName() {
		return shopName;
	}

	/**
	 * Sets the shop name.
	 *
	 * @param shopName the new shop name
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Gets the shop name ch.
	 *
	 * @return the shop name ch
	 */
	public String getShopNameCh() {
		return shopNameCh;
	}

	/**
	 * Sets the shop name ch.
	 *
	 * @param shopNameCh the new shop name ch
	 */
	public void setShopNameCh(String shopNameCh) {
		this.shopNameCh = shopNameCh;
	}

	/**
	 * Gets the category step1 id.
	 *
	 * @return the category step1 id
	 */
	public String getCategoryStep1Id() {
		return categoryStep1Id;
	}

	/**
	 * Sets the category step1 id.
	 *
	 * @param categoryStep1Id the new category step1 id
	 */
	public void setCategoryStep1Id(String categoryStep1Id) {
		this.categoryStep1Id = categoryStep1Id;
	}

	/**
	 * Gets the category step2 id.
	 *
	 * @return the category step2 id
	 */
	public String getCategoryStep2Id() {
		return categoryStep2Id;
	}

	/**
	 * Sets the category step2 id.
	 *
	 * @param categoryStep2Id the new category step2 id
	 */
	public void setCategoryStep2Id(String categoryStep2Id) {
		this.categoryStep2Id = categoryStep2Id;
	}

	/**
	 * Gets the category step3 id.
	 *
	 * @return the category step3 id
	 */
	public String getCategoryStep3Id() {
		return categoryStep3Id;
	}

	/**
	 * Sets the category step3 id.
	 *
	 * @param categoryStep3Id the new category step3 id
	 */
	public void setCategoryStep3Id(String categoryStep3Id) {
		this.categoryStep3Id = categoryStep3Id;
	}

	/**
	 * Gets the perfecture.
	 *
	 * @return the perfecture
	 */
	public String getPerfecture() {
		return perfecture;
	}

	/**
	 * Sets the perfecture.
	 *
	 * @param perfecture the new perfecture
	 */
	public void setPerfecture(String perfecture) {
		this.perfecture = perfecture;
	}

	/**
	 * Gets the address part1.
	 *
	 * @return the address part1
	 */
	public String getAddressPart1() {
		return addressPart1;
	}

	/**
	 * Sets the address part1.
	 *
	 * @param addressPart1 the new address part1
	 */
	public void setAddressPart1(String addressPart1) {
		this.addressPart1 = addressPart1;
	}

	/**
	 * Gets the address part2.
	 *
	 * @return the address part2
	 */
	public String getAddressPart2() {
		return addressPart2;
	}

	/**
	 * Sets the address part2.
	 *
	 * @param addressPart2 the new address part2
	 */
	public void setAddressPart2(String addressPart2) {
		this.addressPart2 = addressPart2;
	}

	/**
	 * Gets the perfecture ch.
	 *
	 * @return the perfecture ch
	 */
	public String getPerfectureCh() {
		return perfectureCh;
	}

	/**
	 * Sets the perfecture ch.
	 *
	 * @param perfectureCh the new perfecture ch
	 */
	public void setPerfectureCh(String perfectureCh) {
		this.perfectureCh = perfectureCh;
	}

	/**
	 * Gets the address part1 ch.
	 *
	 * @return the address part1 ch
	 */
	public String getAddressPart1Ch() {
		return addressPart1Ch;
	}

	/**
	 * Sets the address part1 ch.
	 *
	 * @param addressPart1Ch the new address part1 ch
	 */
	public void setAddressPart1Ch(String addressPart1Ch) {
		this.addressPart1Ch = addressPart1Ch;
	}

	/**
	 * Gets the address part2 ch.
	 *
	 * @return the address part2 ch
	 */
	public String getAddressPart2Ch() {
		return addressPart2Ch;
	}

	/**
	 * Sets the address part2 ch.
	 *
	 * @param addressPart2Ch the new address part2 ch
	 */
	public void setAddressPart2Ch(String addressPart2Ch) {
		this.addressPart2Ch = addressPart2Ch;
	}

	/**
	 * Gets the gps latitude.
	 *
	 * @return the gps latitude
	 */
	public double getGpsLatitude() {
		// This defaults to 0, which is also a valid coordinate. A missing position therefore
		// cannot be told apart from one at 0.
		return gpsLatitude;
	}

	/**
	 * Sets the gps latitude.
	 *
	 * @param gpsLatitude the new gps latitude
	 */
	public void setGpsLatitude(double gpsLatitude) {
		// This is stored as a double in the gps_latitude column without any range check.
		this.gpsLatitude = gpsLatitude;
	}

	/**
	 * Gets the gps longitude.
	 *
	 * @return the gps longitude
	 */
	public double getGpsLongitude() {
		return gpsLongitude;
	}

	/**
	 * Sets the gps longitude.
	 *
	 * @param gpsLongitude the new gps longitude
	 */
	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	/**
	 * Gets the tel.
	 *
	 * @return the tel
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * Sets the tel.
	 *
	 * @param tel the new tel
	 */
	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gets the url ch.
	 *
	 * @return the url ch
	 */
	public String getUrlCh() {
		return urlCh;
	}

	/**
	 * Sets the url ch.
	 *
	 * @param urlCh the new url ch
	 */
	public void setUrlCh(String urlCh) {
		this.urlCh = urlCh;
	}

	/**
	 * Gets the shop time.
	 *
	 * @return the shop time
	 */
	public String getShopTime() {
		return shopTime;
	}

	/**
	 * Sets the shop time.
	 *
	 * @param shopTime the new shop time
	 */
	public void setShopTime(String shopTime) {
		this.shopTime = shopTime;
	}

	/**
	 * Gets the shop time ch.
	 *
	 * @return the shop time ch
	 */
	public String getShopTimeCh() {
		return shopTimeCh;
	}

	/**
	 * Sets the shop time ch.
	 *
	 * @param shopTimeCh the new shop time ch
	 */
	public void setShopTimeCh(String shopTimeCh) {
		this.shopTimeCh = shopTimeCh;
	}

	/**
	 * Gets the holidays.
	 *
	 * @return the holidays
	 */
	public String getHolidays() {
		return holidays;
	}

	/**
	 * Sets the holidays.
	 *
	 * @param holidays the new holidays
	 */
	public void setHolidays(String holidays) {
		this.holidays = holidays;
	}

	/**
	 * Gets the holidays ch.
	 *
	 * @return the holidays ch
	 */
	public String getHolidaysCh() {
		return holidaysCh;
	}

	/**
	 * Sets the holidays ch.
	 *
	 * @param holidaysCh the new holidays ch
	 */
	public void setHolidaysCh(String holidaysCh) {
		this.holidaysCh = holidaysCh;
	}

	/**
	 * Gets the traffic info.
	 *
	 * @return the traffic info
	 */
	public String getTrafficInfo() {
		return trafficInfo;
	}

	/**
	 * Sets the traffic info.
	 *
	 * @param trafficInfo the new traffic info
	 */
	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}

	/**
	 * Gets the traffic info ch.
	 *
	 * @return the traffic info ch
	 */
	public String getTrafficInfoCh() {
		return trafficInfoCh;
	}

	/**
	 * Sets the traffic info ch.
	 *
	 * @param trafficInfoCh the new traffic info ch
	 */
	public void setTrafficInfoCh(String trafficInfoCh) {
		this.trafficInfoCh = trafficInfoCh;
	}

	/**
	 * Gets the appeal.
	 *
	 * @return the appeal
	 */
	public String getAppeal() {
		return appeal;
	}

	/**
	 * Sets the appeal.
	 *
	 * @param appeal the new appeal
	 */
	public void setAppeal(String appeal) {
		this.appeal = appeal;
	}

	/**
	 * Gets the appeal ch.
	 *
	 * @return the appeal ch
	 */
	public String getAppealCh() {
		return appealCh;
	}

	/**
	 * Sets the appeal ch.
	 *
	 * @param appealCh the new appeal ch
	 */
	public void setAppealCh(String appealCh) {
		this.appealCh = appealCh;
	}

	/**
	 * Gets the detail appeal.
	 *
	 * @return the detail appeal
	 */
	public String getDetailAppeal() {
		return detailAppeal;
	}

	/**
	 * Sets the detail appeal.
	 *
	 * @param detailAppeal the new detail appeal
	 */
	public void setDetailAppeal(String detailAppeal) {
		this.detailAppeal = detailAppeal;
	}

	/**
	 * Gets the detail appeal ch.
	 *
	 * @return the detail appeal ch
	 */
	public String getDetailAppealCh() {
		return detailAppealCh;
	}

	/**
	 * Sets the detail appeal ch.
	 *
	 * @param detailAppealCh the new detail appeal ch
	 */
	public void setDetailAppealCh(String detailAppealCh) {
		this.detailAppealCh = detailAppealCh;
	}

	/**
	 * Gets the per budget day.
	 *
	 * @return the per budget day
	 */
	public int getPerBudgetDay() {
		// This defaults to 0 when no budget is set, so 0 means both "unset" and "zero".
		return perBudgetDay;
	}

	/**
	 * Sets the per budget day.
	 *
	 * @param perBudgetDay the new per budget day
	 */
	public void setPerBudgetDay(int perBudgetDay) {
		this.perBudgetDay = perBudgetDay;
	}

	/**
	 * Gets the per budget night.
	 *
	 * @return the per budget night
	 */
	public int getPerBudgetNight() {
		return perBudgetNight;
	}

	/**
	 * Sets the per budget night.
	 *
	 * @param perBudgetNight the new per budget night
	 */
	public void setPerBudgetNight(int perBudgetNight) {
		this.perBudgetNight = perBudgetNight;
	}

	/**
	 * Gets the card pay.
	 *
	 * @return the card pay
	 */
	public String getCardPay() {
		return cardPay;
	}

	/**
	 * Sets the card pay.
	 *
	 * @param cardPay the new card pay
	 */
	public void setCardPay(String cardPay) {
		this.cardPay = cardPay;
	}

	/**
	 * Gets the coupon flg.
	 *
	 * @return the coupon flg
	 */
	public String getCouponFlg() {
		return couponFlg;
	}

	/**
	 * Sets the coupon flg.
	 *
	 * @param couponFlg the new coupon flg
	 */
	public void setCouponFlg(String couponFlg) {
		this.couponFlg = couponFlg;
	}

	/**
	 * Gets the free tax.
	 *
	 * @return the free tax
	 */
	public String getFreeTax() {
		return freeTax;
	}

	/**
	 * Sets the free tax.
	 *
	 * @param freeTax the new free tax
	 */
	public void setFreeTax(String freeTax) {
		this.freeTax = freeTax;
	}

	/**
	 * Gets the shop image.
	 *
	 * @return the shop image
	 */
	public String getShopImage() {
		return shopImage;
	}

	/**
	 * Sets the shop image.
	 *
	 * @param shopImage the new shop image
	 */
	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	/**
	 * Gets the shop image min.
	 *
	 * @return the shop image min
	 */
	public String getShopImageMin() {
		return shopImageMin;
	}

	/**
	 * Sets the shop image min.
	 *
	 * @param shopImageMin the new shop image min
	 */
	public void setShopImageMin(String shopImageMin) {
		this.shopImageMin = shopImageMin;
	}

	/**
	 * Gets the display coupon id.
	 *
	 * @return the display coupon id
	 */
	public int getDisplayCouponId() {
		// This defaults to 0, and the shown code gives 0 no special meaning.
		return displayCouponId;
	}

	/**
	 * Sets the display coupon id.
	 *
	 * @param displayCouponId the new display coupon id
	 */
	public void setDisplayCouponId(int displayCouponId) {
		this.displayCouponId = displayCouponId;
	}

	/**
	 * Gets the coupon ids.
	 *
	 * @return the coupon ids
	 */
	public String getCouponIds() {
		// This is a single string column that holds several ids. How it is split is left to the
		// reader of the column.
		return couponIds;
	}

	/**
	 * Sets the coupon ids.
	 *
	 * @param couponIds the new coupon ids
	 */
	public void setCouponIds(String couponIds) {
		this.couponIds = couponIds;
	}

	/**
	 * Gets the popularity product ids.
	 *
	 * @return the popularity product ids
	 */
	public String getPopularityProductIds() {
		// Like the coupon ids, this packs several ids into one string column.
		return popularityProductIds;
	}

	/**
	 * Sets the popularity product ids.
	 *
	 * @param popularityProductIds the new popularity product ids
	 */
	public void setPopularityProductIds(String popularityProductIds) {
		this.popularityProductIds = popularityProductIds;
	}

	/**
	 * Gets the last update date.
	 *
	 * @return the last update date
	 */
	public Long getLastUpdateDate() {
		// This is boxed and defaults to 0, and the setter can replace it with null.
		return lastUpdateDate;
	}

	/**
	 * Sets the last update date.
	 *
	 * @param lastUpdateDate the new last update date
	 */
	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	/**
	 * Gets the create date.
	 *
	 * @return the create date
	 */
	public Long getCreateDate() {
		// This is boxed and defaults to 0. Unboxing after a null was set will throw.
		return createDate;
	}

	/**
	 * Sets the create date.
	 *
	 * @param createDate the new create date
	 */
	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	/**
	 * Gets the appoint exper flg.
	 *
	 * @return the appoint exper flg
	 */
	public String getAppointExperFlg() {
		return appointExperFlg;
	}

	/**
	 * Sets the appoint exper flg.
	 *
	 * @param appointExperFlg the new appoint exper flg
	 */
	public void setAppointExperFlg(String appointExperFlg) {
		this.appointExperFlg = appointExperFlg;
	}

	/**
	 * Gets the score avg.
	 *
	 * @return the score avg
	 */
	public float getScoreAvg() {
		// This has no initializer, so the Java default of 0.0 applies.
		return scoreAvg;
	}

	/**
	 * Sets the score avg.
	 *
	 * @param scoreAvg the new score avg
	 */
	public void setScoreAvg(float scoreAvg) {
		this.scoreAvg = scoreAvg;
	}

	/**
	 * Gets the comment sum.
	 *
	 * @return the comment sum
	 */
	public int getCommentSum() {
		// This has no initializer, so the Java default of 0 applies.
		return commentSum;
	}

	/**
	 * Sets the comment sum.
	 *
	 * @param commentSum the new comment sum
	 */
	public void setCommentSum(int commentSum) {
		this.commentSum = commentSum;
	}

	/**
	 * Gets the appoint url.
	 *
	 * @return the appoint url
	 */
	public String getAppointUrl() {
		// Unlike most string fields here, this one has no empty-string default and starts as null.
		return appointUrl;
	}

	/**
	 * Sets the appoint url.
	 *
	 * @param appointUrl the new appoint url
	 */
	public void setAppointUrl(String appointUrl) {
		this.appointUrl = appointUrl;
	}

	/**
	 * Gets the ecbo space id.
	 *
	 * @return the ecbo space id
	 */
	public String getEcboSpaceId() {
		// This has no initializer, so it starts as null, unlike the empty-string fields above.
		return ecboSpaceId;
	}

	/**
	 * Sets the ecbo space id.
	 *
	 * @param ecboSpaceId the new ecbo space id
	 */
	public void setEcboSpaceId(String ecboSpaceId) {
		this.ecboSpaceId = ecboSpaceId;
	}
	
}
