/*
 * Holds application-wide configuration values as a serializable set of strings: store and policy
 * links, GPS reporting parameters, ad and banner settings, catalog and update markers, content
 * images with their change timestamps, a session token and the current season. Every value is
 * stored and returned unchanged through its getter and setter pair, with no parsing, validation or
 * defaults, so any field read before being set is null.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Every instance field is a String, so the whole object serializes with default Java serialization
 * and needs no custom writeObject or readObject.
 */
public class Settings implements Serializable {
    /**
     * With this value fixed, adding fields keeps older serialized copies readable, and the new
     * fields come back null; changing the value makes those copies fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String marketUrl;          //ストアurl
    /**
     * Like every field here, the value is taken as given: no URL format or emptiness check happens
     * on set.
     */
    private String mynaviUrl;
    private String mynaviName;
    private String appRuleUrl;         //アプリ利用規約url
    private String privateRoleUrl;     //プライバシーポリシーurl
    /**
     * Interval and distance are kept as text, not numbers, so a caller needing arithmetic must
     * parse them and handle null or non-numeric content, since the setters accept any string.
     */
    private String gpsSendInterval;    //GPS送信時間間隔
    private String gpsSendDistance;    //GPS送信距離
    /**
     * The flag is a String rather than a boolean, so its accepted values are decided by whoever
     * reads it; null means it was never set or was set to null.
     */
    private String gpsSendFlag;        //GPS送信可否フラグ
    private String adDisplayType;      //アプリ内広告設定
    /**
     * The three banner slots are parallel: cmpyUrlN and cmpyTxtN with the same N describe one
     * banner, and each field is set on its own, so a slot can hold a URL without text or the
     * reverse.
     */
    private String cmpyUrl1;           //特集バナー１のURL
    private String cmpyUrl2;           //特集バナー２のURL
    private String cmpyUrl3;           //特集バナー３のURL
    private String cmpyTxt1;           //特集バナー１のテキスト表示
    private String cmpyTxt2;           //特集バナー２のテキスト表示
    private String cmpyTxt3;           //特集バナー３のテキスト表示
    /**
     * Version and force-update values are stored as strings; no version comparison happens in this
     * class.
     */
    private String catalogVer;         //カタログバージョン
    private String forceUpdate;        //強制バージョンアップ
    /**
     * Each timestamp is opaque text; this class neither parses nor orders them, so any change
     * check against a stored value has to do its own comparison.
     */
    private String shopTimestamp;      //店舗固定情報変更日時
    /**
     * The token is a plain field, not transient, so serializing a Settings instance writes it out
     * together with every other value.
     */
    private String token;              //セッション情報
    private String featureTimestamp;   //特集画像更新時間
    private String newShopTimestamp;   //新着画像更新時間
    private String popularityTimestamp;//人気画像更新時間
    /**
     * Image fields pair by section with the timestamp fields above (feature, new shop, popularity,
     * notice), but nothing here keeps a pair consistent; each is set independently.
     */
    private String featureImage;        //特集イメージ
    private String noticeImage;         //お知らせ
    private String newShopImage;        //新着ショップ
    private String popularityImage;     //人気ショップ
    private String noticeTimestamp;     //お知らせ日時
    private String nowSeason;               //現在季節

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getMynaviUrl() {
        return mynaviUrl;
    }

    public void setMynaviUrl(String mynaviUrl) {
        this.mynaviUrl = mynaviUrl;
    }

    public String getMynaviName() {
        return mynaviName;
    }

    public void setMynaviName(String mynaviName) {
        this.mynaviName = mynaviName;
    }

    public String getAppRuleUrl() {
        return appRuleUrl;
    }

    public void setAppRuleUrl(String appRuleUrl) {
        this.appRuleUrl = appRuleUrl;
    }

    public String getPrivateRoleUrl() {
        return privateRoleUrl;
    }

    public void setPrivateRoleUrl(String privateRoleUrl) {
        this.privateRoleUrl = privateRoleUrl;
    }

    public String getGpsSendInterval() {
        return gpsSendInterval;
    }

    public void setGpsSendInterval(String gpsSendInterval) {
        this.gpsSendInterval = gpsSendInterval;
    }

    public String getGpsSendDistance() {
        return gpsSendDistance;
    }

    public void setGpsSendDistance(String gpsSendDistance) {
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public void setPopularityImage(String popularityImage) {
        this.popularityImage = popularityImage;
    }

    public String getPopularityImage() {
        return popularityImage;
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

    public String getNoticeTimestamp() {
        return noticeTimestamp;
    }

    public void setNoticeTimestamp(String noticeTimestamp) {
        this.noticeTimestamp = noticeTimestamp;
    }

    public String getNowSeason() {
        return nowSeason;
    }

    public void setNowSeason(String nowSeason) {
        this.nowSeason = nowSeason;
    }
}
