package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The Class SettingsEntity.
 */
@Table(name = "settings")
public class SettingsEntity implements Serializable {
	/**
	 * This is fixed at 1 so that serialized instances stay compatible as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** The id. */
	private int id;
	
	/** The market url. */
	private String marketUrl;	
	
	/** The mynavi url. */
	private String mynaviUrl;	
	
	/** The mynavi name. */
	private String mynaviName;	
	
	/** The app rule url. */
	private String appRuleUrl;

	/** The private role url. */
	private String privateRoleUrl;

	/**
	 * This is a double with no unit stated, and it defaults to 0.0 until it is set.
	 */
	private double gpsSendInterval;	

	/**
	 * This is a double that defaults to 0.0, and it is not checked for negative values.
	 */
	private double gpsSendDistance;	
	
	/**
	 * This is a string flag, not a boolean, and it is null until it is set.
	 */
	private String gpsSendFlag;
	
	private String adDisplayType;
	
	/**
	 * These three numbered URL and text fields form parallel slots, paired by their suffix number.
	 */
	private String cmpyUrl1;	
	private String cmpyUrl2;	
	private String cmpyUrl3;	
	private String cmpyTxt1;	
	private String cmpyTxt2;	
	private String cmpyTxt3;	
	/**
	 * None of these strings has a default, so every getter can return null before the first set.
	 */
	private String catalogVer;
	/**
	 * This is held as plain text in the entity, and no field here is excluded from serialization.
	 */
	private String token;
	private String forceUpdate;
	/**
	 * The timestamps are kept as strings, so any comparison between them is textual unless the
	 * caller parses them.
	 */
	private String shopTimestamp;
	private String featureTimestamp;
	private String newShopTimestamp;
	private String popularityTimestamp;
	private String noticeTimestamp;
	private String popularityImage;
	private String featureImage;
	private String noticeImage;
	private String newShopImage;
	/**
	 * The name is spelled "Catory" in the field and both accessors. Renaming any of them changes
	 * the column name that afinal derives from the field.
	 */
	private String shopCatoryTimestamp;
	/**
	 * This is stored as a string with no format check, like the other timestamps.
	 */
	private String areaPositionTimestamp;
	private String popularityAreaTimestamp;
	private String nowSeason;
	
	/**
	 * Gets the market url.
	 *
	 * @return the market url
	 */
	public String getMarketUrl() {
		return marketUrl;
	}
	
	/**
	 * Sets the market url.
	 *
	 * @param marketUrl the new market url
	 */
	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}
	

	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets the mynavi url.
	 *
	 * @return the mynavi url
	 */
	public String getMynaviUrl() {
		return mynaviUrl;
	}

	/**
	 * Sets the mynavi url.
	 *
	 * @param mynaviUrl the new mynavi url
	 */
	public void setMynaviUrl(String mynaviUrl) {
		this.mynaviUrl = mynaviUrl;
	}

	/**
	 * Gets the mynavi name.
	 *
	 * @return the mynavi name
	 */
	public String getMynaviName() {
		return mynaviName;
	}
	
	/**
	 * Sets the mynavi name.
	 *
	 * @param mynaviName the new mynavi name
	 */
	public void setMynaviName(String mynaviName) {
		this.mynaviName = mynaviName;
	}
	
	/**
	 * Gets the app rule url.
	 *
	 * @return the app rule url
	 */
	public String getAppRuleUrl() {
		return appRuleUrl;
	}

	/**
	 * Sets the app rule url.
	 *
	 * @param appRuleUrl the new app rule url
	 */
	public void setAppRuleUrl(String appRuleUrl) {
		this.appRuleUrl = appRuleUrl;
	}

	/**
	 * Gets the private role url.
	 *
	 * @return the privateRoleUrl
	 */
	public String getPrivateRoleUrl() {
		return privateRoleUrl;
	}

	/**
	 * Sets the private role url.
	 *
	 * @param privateRoleUrl the privateRoleUrl to set
	 */
	public void setPrivateRoleUrl(String privateRoleUrl) {
		this.privateRoleUrl = privateRoleUrl;
	}

	public double getGpsSendInterval() {
		return gpsSendInterval;
	}

	public void setGpsSendInterval(double gpsSendInterval) {
		this.gpsSendInterval = gpsSendInterval;
	}

	public double getGpsSendDistance() {
		return gpsSendDistance;
	}

	public void setGpsSendDistance(double gpsSendDistance) {
		this.gpsSendDistance = gpsSendDistance;
	}

	public String getGpsSendFlag() {
		return gpsSendFlag;
	}

	public void setGpsSendFlag(String gpsSendFlag) {
		this.gpsSendFlag = gpsSendFlag;
	}

	public String getAdDisplayType() {
		return adDisplayType;
	}

	public void setAdDisplayType(String adDisplayType) {
		this.adDisplayType = adDisplayType;
	}
	
	public String getCmpyUrl1() {
		return cmpyUrl1;
	}

	public void setCmpyUrl1(String cmpyUrl1) {
		this.cmpyUrl1 = cmpyUrl1;
	}

	public String getCmpyUrl2() {
		return cmpyUrl2;
	}

	public void setCmpyUrl2(String cmpyUrl2) {
		this.cmpyUrl2 = cmpyUrl2;
	}

	public String getCmpyUrl3() {
		return cmpyUrl3;
	}

	public void setCmpyUrl3(String cmpyUrl3) {
		this.cmpyUrl3 = cmpyUrl3;
	}

	public String getCmpyTxt1() {
		return cmpyTxt1;
	}

	public void setCmpyTxt1(String cmpyTxt1) {
		this.cmpyTxt1 = cmpyTxt1;
	}

	public String getCmpyTxt2() {
		return cmpyTxt2;
	}

	public void setCmpyTxt2(String cmpyTxt2) {
		this.cmpyTxt2 = cmpyTxt2;
	}

	public String getCmpyTxt3() {
		return cmpyTxt3;
	}

	public void setCmpyTxt3(String cmpyTxt3) {
		this.cmpyTxt3 = cmpyTxt3;
	}

	public String getCatalogVer() {
		return catalogVer;
	}

	public void setCatalogVer(String catalogVer) {
		this.catalogVer = catalogVer;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getShopTimestamp() {
		return shopTimestamp;
	}

	public void setShopTimestamp(String shopTimestamp) {
		this.shopTimestamp = shopTimestamp;
	}

	public String getFeatureTimestamp() {
		return featureTimestamp;
	}

	public void setFeatureTimestamp(String featureTimestamp) {
		this.featureTimestamp = featureTimestamp;
	}

	public String getNewShopTimestamp() {
		return newShopTimestamp;
	}

	public void setNewShopTimestamp(String newShopTimestamp) {
		this.newShopTimestamp = newShopTimestamp;
	}

	public String getPopularityTimestamp() {
		return popularityTimestamp;
	}

	public void setPopularityTimestamp(String popularityTimestamp) {
		this.popularityTimestamp = popularityTimestamp;
	}

	public String getNoticeTimestamp() {
		return noticeTimestamp;
	}

	public void setNoticeTimestamp(String noticeTimestamp) {
		this.noticeTimestamp = noticeTimestamp;
	}

	public String getPopularityImage() {
		return popularityImage;
	}

	public void setPopularityImage(String popularityImage) {
		this.popularityImage = popularityImage;
	}

	public String getFeatureImage() {
		return featureImage;
	}

	public void setFeatureImage(String featureImage) {
		this.featureImage = featureImage;
	}

	public String getNoticeImage() {
		return noticeImage;
	}

	public void setNoticeImage(String noticeImage) {
		this.noticeImage = noticeImage;
	}

	public String getNewShopImage() {
		return newShopImage;
	}

	public void setNewShopImage(String newShopImage) {
		this.newShopImage = newShopImage;
	}

	public String getShopCatoryTimestamp() {
		return shopCatoryTimestamp;
	}

	public void setShopCatoryTimestamp(String shopCatoryTimestamp) {
		this.shopCatoryTimestamp = shopCatoryTimestamp;
	}

	public String getAreaPositionTimestamp() {
		return areaPositionTimestamp;
	}

	public void setAreaPositionTimestamp(String areaPositionTimestamp) {
		this.areaPositionTimestamp = areaPositionTimestamp;
	}

	public String getPopularityAreaTimestamp() {
		return popularityAreaTimestamp;
	}

	public void setPopularityAreaTimestamp(String popularityAreaTimestamp) {
		this.popularityAreaTimestamp = popularityAreaTimestamp;
	}

	public String getNowSeason() {
		return nowSeason;
	}

	public void setNowSeason(String nowSeason) {
		this.nowSeason = nowSeason;
	}

}
