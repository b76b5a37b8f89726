/*
 * Serializable holder for the data of one local notification: shop, event and feature ids, text,
 * GPS coordinates as strings, and bookkeeping on when one was sent and the last known position. A
 * lazily created shared instance is reachable through getInstance, which creates it on first call,
 * while getmInstance returns it without creating it and setmInstance replaces or clears it. The
 * shared instance lives in a static field, so Java serialization of a LocalPush does not carry it
 * along. needLogin is the only method that interprets a field.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class LocalPush implements Serializable {

    /**
     * Integer codes for notification kinds; this class never reads them, and transitionType is
     * stored as a String, so any comparison with these codes happens in the callers.
     */
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_FEATURE = 3;
    public static final int TYPE_SHOP_LIST = 4;
    public static final int TYPE_EVENT_DETAIL = 8;

    private String shopId;
    private String shopName;
    private String content;
    private String eventId;
    private String gpsLatitude;
    private String gpsLongitude;
    /**
     * Stays 0 until setSentLocalPushTime is called.
     */
    private long sentLocalPushTime = 0;
    /**
     * Initialised with float literals that widen to 0.0 doubles; 0.0 is the value until a position
     * is set.
     */
    private double theLastOneLatitude = 0.0f;
    private double theLastOneLongitude = 0.0f;
    private boolean isLocalPushsent = false;

    /**
     * Keeps the stream id fixed at 1 whatever fields change, so older serialized copies still
     * match this class as long as the changes are serialization-compatible.
     */
    private static final long serialVersionUID = 1L;
    private static LocalPush mInstance;

    private String title;
    private String featureId;
    private String localPushId;
    private String transitionType;
    private String templateFlg;
    private String webviewArticleFlg;
    private String premiumFlg;
    private String articleUrl;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards until
     * setmInstance replaces it; after setmInstance(null) the next call creates a fresh one.
     */
    public static LocalPush getInstance() {
        if (mInstance == null) {
            mInstance = new LocalPush();
        }
        return mInstance;
    }

    public double getTheLastOneLatitude() {
        return theLastOneLatitude;
    }

    public void setTheLastOneLatitude(double theLastOneLatitude) {
        this.theLastOneLatitude = theLastOneLatitude;
    }

    public double getTheLastOneLongitude() {
        return theLastOneLongitude;
    }

    public void setTheLastOneLongitude(double theLastOneLongitude) {
        this.theLastOneLongitude = theLastOneLongitude;
    }

    public boolean isLocalPushsent() {
        return isLocalPushsent;
    }

    public void setLocalPushsent(boolean isLocalPushsent) {
        this.isLocalPushsent = isLocalPushsent;
    }

    /**
     * Unlike getInstance, returns null if no instance exists yet.
     */
    public static LocalPush getmInstance() {
        return mInstance;
    }

    public static void setmInstance(LocalPush mInstance) {
        LocalPush.mInstance = mInstance;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

     

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public long getSentLocalPushTime() {
        return sentLocalPushTime;
    }

    public void setSentLocalPushTime(long sentLocalPushTime) {
        this.sentLocalPushTime = sentLocalPushTime;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getLocalPushId() {
        return localPushId;
    }

    public void setLocalPushId(String localPushId) {
        this.localPushId = localPushId;
    }

    public String getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public void setTemplateFlg(String templateFlg) {
        this.templateFlg = templateFlg;
    }

    public String getWebviewArticleFlg() {
        return webviewArticleFlg;
    }

    public void setWebviewArticleFlg(String webviewArticleFlg) {
        this.webviewArticleFlg = webviewArticleFlg;
    }

    public String getPremiumFlg() {
        return premiumFlg;
    }

    public void setPremiumFlg(String premiumFlg) {
        this.premiumFlg = premiumFlg;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    /**
     * True only when premiumFlg equals the exact string "1"; null, "0", " 1" or any other text
     * gives false. Calling equals on the literal avoids a NullPointerException when the flag was
     * never set.
     */
    public boolean needLogin() {
        return "1".equals(premiumFlg);
    }

}
