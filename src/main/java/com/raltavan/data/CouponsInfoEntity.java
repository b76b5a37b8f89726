/*
 * Row and value object for the afinal table myCoupon. Each annotated field maps to the named
 * column, and its getter and setter store values as given, without checks. It holds one coupon
 * together with its shop data, and most text fields come in a plain form and a Ch (Chinese) form.
 * Being Serializable, an instance can also be passed whole.
 */
package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "myCoupon")
public class CouponsInfoEntity implements Serializable, IShopInfo {

	/**
	 * Fixed at 1L, so serialized copies still read back after fields change. Fields absent from
	 * the stream come back as null or 0 rather than the initializers below, because
	 * deserialization skips this class's field initializers.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Values for appointExperFlg. The flag is a String, so a check must compare text, e.g.
	 * FLG_1_APPOINT_EXPER_BAG_CHECK.equals(getAppointExperFlg()), not ==.
	 */
	public final static String FLG_1_APPOINT_EXPER_BAG_CHECK = "1";
	public final static String FLG_2_APPOINT_EXPER_EXPERIENCE = "2";

	private int id;
	/**
	 * couponId and shopId default to 0, so an entity that was never filled reports 0 rather than
	 * an absent id.
	 */
	@Property(column = "coupon_id")
	private int couponId = 0;
	@Property(column = "shop_id")
	private int shopId = 0;

	/**
	 * Boxed Long, unlike the long date fields further down. setStartTime and setEndTime accept
	 * null, so unboxing getStartTime() into a long throws NullPointerException after null was
	 * stored.
	 */
	@Property(column = "start_time")
	private Long startTime = 0L;
	@Property(column = "end_time")
	private Long endTime = 0L;
	/**
	 * couponPer is stored as text and couponCash as an int; the two are set independently, and
	 * nothing here ties one to the other.
	 */
	@Property(column = "coupon_per")
	private String couponPer = "";
	@Property(column = "coupon_cash")
	private int couponCash = 0;
	// 活动介绍
	@Property(column = "coupon_info")
	private String couponInfo = "";
	//活动介绍-中文版
	@Property(column = "coupon_info_ch")
	private String couponInfoCh = "";
	// 使用方法
	@Property(column = "use_attent")
	private String useAttent = "";
	//使用方法-中文版
	@Property(column = "use_attent_ch")
	private String useAttentCh = "";
	// JAN码
	@Property(column = "jan_cd")
	private String janCd = "";
	/**
	 * janImage has its own column beside janCd; both are plain text, and neither is derived from
	 * the other here.
	 */
	@Property(column = "jan_image")
	private String janImage = "";

	// 优惠券编号
	@Property(column = "coupon_no")
	private String couponNo = "";
	/**
	 * Text flag with no constants defined for it here, unlike appointExperFlg.
	 */
	@Property(column = "coupon_type_flg")
	private String couponTypeFlg = "";

	// 店名
	@Property(column = "shop_name")
	private String shopName = "";
	//店名-中文版
	@Property(column = "shop_name_ch")
	private String shopNameCh = "";
	// 店铺分类
	@Property(column = "category_step1_id")
	private String categoryStep1Id = "";
	/**
	 * All three category levels are stored as String ids, empty by default, so a numeric
	 * comparison needs parsing first.
	 */
	@Property(column = "category_step2_id")
	private String categoryStep2Id = "";
	@Property(column = "category_step3_id")
	private String categoryStep3Id = "";

	// 都道府县
	@Property(column = "perfecture")
	private String perfecture = "";
	// 地址
	@Property(column = "address_part1")
	private String addressPart1 = "";
	/**
	 * The address is split over two columns per language, and this class never joins them.
	 */
	@Property(column = "address_part2")
	private String addressPart2 = "";
	//都道府县-中文版
	@Property(column = "perfecture_ch")
	private String perfectureCh = "";
	//地址-中文版
	@Property(column = "address_part1_ch")
	private String addressPart1Ch = "";
	@Property(column = "address_part2_ch")
	private String addressPart2Ch = "";
	// GPS坐标
	@Property(column = "gps_latitude")
	private double gpsLatitude = 0.0;
	/**
	 * Latitude and longitude default to 0.0, which is also a real coordinate, so an unset position
	 * reads as 0.0, 0.0.
	 */
	@Property(column = "gps_longitude")
	private double gpsLongitude = 0.0;
	@Property(column = "tel")
	private String tel = "";
	// 本店HP
	@Property(column = "url")
	private String url = "";
	//本店HP-中文版
	@Property(column = "url_ch")
	private String urlCh = "";
	// 营业时间
	@Property(column = "shop_time")
	private String shopTime = "";
	//营业时间-中文版
	@Property(column = "shop_time_ch")
	private String shopTimeCh = "";
	/**
	 * holidays has a Ch column like most text fields; tel, cardPay, couponFlg and freeTax have
	 * none.
	 */
	@Property(column = "holidays")
	private String holidays = "";
	//休息日-中文版
	@Property(column = "holidays_ch")
	private String holidaysCh = "";
	// 交通信息
	@Property(column = "traffic_info")
	private String trafficInfo = "";
	//交通信息-中文版
	@Property(column = "traffic_info_ch")
	private String trafficInfoCh = "";
	// 特点
	@Property(column = "appeal")
	private String appeal = "";
	@Property(column = "appeal_ch")
	private String appealCh = "";
	// 详情
	@Property(column = "detail_appeal")
	private String detailAppeal = "";
	@Property(column = "detail_appeal_ch")
	private String detailAppealCh = "";
	// 白天的预算/人
	@Property(column = "per_budget_day")
	private int perBudgetDay = 0;
	// 晚上的预算/人
	@Property(column = "per_budget_night")
	private int perBudgetNight = 0;
	// 刷卡
	@Property(column = "card_pay")
	private String cardPay = "";

	// 是否有优惠券
	@Property(column = "coupon_flg")
	private String couponFlg = "";
	// 是否免税
	@Property(column = "free_tax")
	private String freeTax = "";

	@Property(column = "shop_image")
	private String shopImage = "";

	// 下载的时间
	@Property(column = "download_date")
	private long downloadDate = 0L;
	// 是否下载
	@Property(column = "download_flg")
	private String downloadFlg = "";

	/**
	 * lastUpdateDate and createDate are primitive long, so unlike startTime they cannot be null,
	 * and they read 0 until set.
	 */
	@Property(column = "last_update_date")
	private long lastUpdateDate = 0L;
	@Property(column = "create_date")
	private long createDate = 0L;

	// 预约/体验类型，见 FLG_1_APPOINT_EXPER_BAG_CHECK、FLG_2_APPOINT_EXPER_EXPERIENCE
	@Property(column = "appoint_exper_flg")
	private String appointExperFlg = "";

	/**
	 * appointUrl, ecboSpaceId, couponCaption and couponUrl have no initializer, so a new entity
	 * returns null for them, not the empty string the earlier text fields start with.
	 */
	@Property(column = "appoint_url")
	private String appointUrl;
	// ecbo的空间ID
	@Property(column = "ecbo_space_id")
	private String ecboSpaceId;
	@Property(column = "coupon_caption")
	private String couponCaption;
	// 优惠券链接
	@Property(column = "coupon_url")
	private String couponUrl;

	/**
	 * Every accessor here reads or writes its field directly, with no copying or validation. For
	 * example, setShopName(null) replaces the "" default with null.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCouponId() {
		return couponId;
	}
	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	/**
	 * Returns null once setStartTime(null) has been called; a new entity returns 0L.
	 */
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	/**
	 * Same boxed Long rule as getStartTime: null after setEndTime(null), 0L on a new entity.
	 */
	public Long getEndTime() {
		return endTime;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	public String getCouponPer() {
		return couponPer;
	}
	public void setCouponPer(String couponPer) {
		this.couponPer = couponPer;
	}
	public int getCouponCash() {
		return couponCash;
	}
	public void setCouponCash(int couponCash) {
		this.couponCash = couponCash;
	}
	public String getCouponInfo() {
		return couponInfo;
	}
	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}
	public String getCouponInfoCh() {
		return couponInfoCh;
	}
	public void setCouponInfoCh(String couponInfoCh) {
		this.couponInfoCh = couponInfoCh;
	}
	public String getUseAttent() {
		return useAttent;
	}
	public void setUseAttent(String useAttent) {
		this.useAttent = useAttent;
	}
	public String getUseAttentCh() {
		return useAttentCh;
	}
	public void setUseAttentCh(String useAttentCh) {
		this.useAttentCh = useAttentCh;
	}
	public String getJanCd() {
		return janCd;
	}
	public void setJanCd(String janCd) {
		this.janCd = janCd;
	}
	public String getJanImage() {
		return janImage;
	}
	public void setJanImage(String janImage) {
		this.janImage = janImage;
	}
	public String getCouponNo() {
		return couponNo;
	}
	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}
	public String getCouponTypeFlg() {
		return couponTypeFlg;
	}
	public void setCouponTypeFlg(String couponTypeFlg) {
		this.couponTypeFlg = couponTypeFlg;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopNameCh() {
		return shopNameCh;
	}
	public void setShopNameCh(String shopNameCh) {
		this.shopNameCh = shopNameCh;
	}
	public String getCategoryStep1Id() {
		return categoryStep1Id;
	}
	public void setCategoryStep1Id(String categoryStep1Id) {
		this.categoryStep1Id = categoryStep1Id;
	}
	public String getCategoryStep2Id() {
		return categoryStep2Id;
	}
	public void setCategoryStep2Id(String categoryStep2Id) {
		this.categoryStep2Id = categoryStep2Id;
	}
	public String getCategoryStep3Id() {
		return categoryStep3Id;
	}
	public void setCategoryStep3Id(String categoryStep3Id) {
		this.categoryStep3Id = categoryStep3Id;
	}
	public String getPerfecture() {
		return perfecture;
	}
	public void setPerfecture(String perfecture) {
		this.perfecture = perfecture;
	}
	public String getAddressPart1() {
		return addressPart1;
	}
	public void setAddressPart1(String addressPart1) {
		this.addressPart1 = addressPart1;
	}
	public String getAddressPart2() {
		return addressPart2;
	}
	public void setAddressPart2(String addressPart2) {
		this.addressPart2 = addressPart2;
	}
	public String getPerfectureCh() {
		return perfectureCh;
	}
	public void setPerfectureCh(String perfectureCh) {
		this.perfectureCh = perfectureCh;
	}
	public String getAddressPart1Ch() {
		return addressPart1Ch;
	}
	public void setAddressPart1Ch(String addressPart1Ch) {
		this.addressPart1Ch = addressPart1Ch;
	}
	public String getAddressPart2Ch() {
		return addressPart2Ch;
	}
	public void setAddressPart2Ch(String addressPart2Ch) {
		this.addressPart2Ch = addressPart2Ch;
	}
	public double getGpsLatitude() {
		return gpsLatitude;
	}
	public void setGpsLatitude(double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}
	public double getGpsLongitude() {
		return gpsLongitude;
	}
	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrlCh() {
		return urlCh;
	}
	public void setUrlCh(String urlCh) {
		this.urlCh = urlCh;
	}
	public String getShopTime() {
		return shopTime;
	}
	public void setShopTime(String shopTime) {
		this.shopTime = shopTime;
	}
	public String getShopTimeCh() {
		return shopTimeCh;
	}
	public void setShopTimeCh(String shopTimeCh) {
		this.shopTimeCh = shopTimeCh;
	}
	public String getHolidays() {
		return holidays;
	}
	public void setHolidays(String holidays) {
		this.holidays = holidays;
	}
	public String getHolidaysCh() {
		return holidaysCh;
	}
	public void setHolidaysCh(String holidaysCh) {
		this.holidaysCh = holidaysCh;
	}
	public String getTrafficInfo() {
		return trafficInfo;
	}
	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}
	public String getTrafficInfoCh() {
		return trafficInfoCh;
	}
	public void setTrafficInfoCh(String trafficInfoCh) {
		this.trafficInfoCh = trafficInfoCh;
	}
	public String getAppeal() {
		return appeal;
	}
	public void setAppeal(String appeal) {
		this.appeal = appeal;
	}
	public String getAppealCh() {
		return appealCh;
	}
	public void setAppealCh(String appealCh) {
		this.appealCh = appealCh;
	}
	public String getDetailAppeal() {
		return detailAppeal;
	}
	public void setDetailAppeal(String detailAppeal) {
		this.detailAppeal = detailAppeal;
	}
	public String getDetailAppealCh() {
		return detailAppealCh;
	}
	public void setDetailAppealCh(String detailAppealCh) {
		this.detailAppealCh = detailAppealCh;
	}
	/**
	 * Per-person budgets are ints defaulting to 0, so 0 cannot be told apart from a budget that
	 * was never set.
	 */
	public int getPerBudgetDay() {
		return perBudgetDay;
	}
	public void setPerBudgetDay(int perBudgetDay) {
		this.perBudgetDay = perBudgetDay;
	}
	public int getPerBudgetNight() {
		return perBudgetNight;
	}
	public void setPerBudgetNight(int perBudgetNight) {
		this.perBudgetNight = perBudgetNight;
	}
	public String getCardPay() {
		return cardPay;
	}
	public void setCardPay(String cardPay) {
		this.cardPay = cardPay;
	}
	/**
	 * couponFlg is stored apart from couponId; nothing here sets it from whether a coupon id is
	 * present.
	 */
	public String getCouponFlg() {
		return couponFlg;
	}
	public void setCouponFlg(String couponFlg) {
		this.couponFlg = couponFlg;
	}
	public String getFreeTax() {
		return freeTax;
	}
	public void setFreeTax(String freeTax) {
		this.freeTax = freeTax;
	}
	public String getShopImage() {
		return shopImage;
	}
	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}
	public long getDownloadDate() {
		return downloadDate;
	}
	public void setDownloadDate(long downloadDate) {
		this.downloadDate = downloadDate;
	}
	/**
	 * downloadFlg is stored apart from downloadDate; setting one does not update the other.
	 */
	public String getDownloadFlg() {
		return downloadFlg;
	}
	public void setDownloadFlg(String downloadFlg) {
		this.downloadFlg = downloadFlg;
	}
	public long getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	/**
	 * Static, so it returns the class constant 1L no matter which instance is at hand.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Holds "1" or "2" when set from one of the class constants; any other string is stored as
	 * given.
	 */
	public String getAppointExperFlg() {
		return appointExperFlg;
	}
	public void setAppointExperFlg(String appointExperFlg) {
		this.appointExperFlg = appointExperFlg;
	}

	/**
	 * Returns null on a new entity, since appointUrl has no initializer.
	 */
	public String getAppointUrl() {
		return appointUrl;
	}

	public void setAppointUrl(String appointUrl) {
		this.appointUrl = appointUrl;
	}

	public String getEcboSpaceId() {
		return ecboSpaceId;
	}

	public void setEcboSpaceId(String ecboSpaceId) {
		this.ecboSpaceId = ecboSpaceId;
	}

	public String getCouponCaption() {
		return couponCaption;
	}

	public void setCouponCaption(String couponCaption) {
		this.couponCaption = couponCaption;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}
}
