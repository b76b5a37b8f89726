/*
 * Serializable bean for one coupon. It holds an id, caption, URL and validity times; discount
 * amounts and usage texts in general and JP forms; a JAN code, coupon number and number image; and
 * booking fields. Two string constants give the known values of the appoint flag.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Coupon implements Serializable {
	/**
	 * An explicit serialVersionUID means that adding fields does not by itself make earlier
	 * serialized coupons fail to deserialize.
	 */
	private static final long serialVersionUID = -8530521976611900390L;
	private String couponId;
	private String couponCaption;// Coupon标题
	private String couponUrl;// クーポンURL
	/**
	 * Start and end times are unparsed strings, and nothing here checks that the start comes
	 * before the end.
	 */
	private String startTime;
	private String endTime;
	/************ クーポン有スポット詳細 API ******************/
	private String couponPer; // 优惠金额百分比
	private String couponCash;// 优惠现金金额
	private String couponInfo;// 优惠券使用情报
	private String useAttent; // 优惠券使用注意事项
	private String couponTypeFlg;// 优惠券对应LP
	private String couponInfoJP; // 日文载券情报
	private String useAttentJP; // 日文优惠券使用注意事项
	/************ クーポン有スポット詳細・クーポン詳細 API ******************/
	private String janCd; // JAN code
	private String couponNo; // 优惠券No.
	private String couponNoImageUrl;//优惠券No.Image

	/**
	 * Compare this flag with FLG_1_APPOINT_EXPER_BAG_CHECK ("1") or FLG_2_APPOINT_EXPER_EXPERIENCE
	 * ("2") using equals, because they are strings. A null or any other value matches neither
	 * constant.
	 */
	private String appointExperFlg;// 预定体验标志
	private String appointUrl;// 预定体验Url
	/**
	 * Stored only as a string id. This class does not check that it matches any existing space.
	 */
	private String ecboSpaceId;// EC bo Space id

	/** フラグ 1 ：アポ確対象、包括チェック */
    public static final String FLG_1_APPOINT_EXPER_BAG_CHECK = "1";
    /** フラグ 2 ：EC予約 */
    public static final String FLG_2_APPOINT_EXPER_EXPERIENCE = "2";
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCouponPer() {
		return couponPer;
	}
	public void setCouponPer(String couponPer) {
		this.couponPer = couponPer;
	}
	public String getCouponCash() {
		return couponCash;
	}
	public void setCouponCash(String couponCash) {
		this.couponCash = couponCash;
	}
	public String getCouponInfo() {
		return couponInfo;
	}
	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}
	public String getUseAttent() {
		return useAttent;
	}
	public void setUseAttent(String useAttent) {
		this.useAttent = useAttent;
	}
	public String getCouponTypeFlg() {
		return couponTypeFlg;
	}
	public void setCouponTypeFlg(String couponTypeFlg) {
		this.couponTypeFlg = couponTypeFlg;
	}
	public String getCouponInfoJP() {
		return couponInfoJP;
	}
	public void setCouponInfoJP(String couponInfoJP) {
		this.couponInfoJP = couponInfoJP;
	}
	public String getUseAttentJP() {
		return useAttentJP;
	}
	public void setUseAttentJP(String useAttentJP) {
		this.useAttentJP = useAttentJP;
	}
	public String getJanCd() {
		return janCd;
	}
	public void setJanCd(String janCd) {
		this.janCd = janCd;
	}
	public String getCouponNo() {
		return couponNo;
	}
	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public String getCouponNoImageUrl() {
		return couponNoImageUrl;
	}
	public void setCouponNoImageUrl(String couponNoImageUrl) {
		this.couponNoImageUrl = couponNoImageUrl;
	}
	public String getAppointExperFlg() {
		return appointExperFlg;
	}
	public void setAppointExperFlg(String appointExperFlg) {
		this.appointExperFlg = appointExperFlg;
	}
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
	/**
	 * Static accessor that returns the fixed serialVersionUID above. It does not depend on any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
