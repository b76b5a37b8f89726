/*
 * Holds one banner entry as parsed from the server. Apart from adId, every value, the flags
 * included, is kept as a String. Callers must therefore compare these values as text, and an
 * absent value reads null rather than 0.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Banner advertisement of the top and special edition screens; adType tells what a tap opens
 * (1 web page, 2 shop, 3 shops of the ad, 4 product, 5 products of the ad, 6 feature, 7 feature area).
 */
public class AdTop implements Serializable {
    private static final long serialVersionUID = 1L;

    private int adId;
    /**
     * The codes in the class comment arrive as text, so a check reads adType.equals("3"), not
     * adType == 3.
     */
    private String adType;
    private String image;
    private String url;
    /**
     * Held as text like parentTargetId, so an absent value is null rather than 0.
     */
    private String targetId;
    private String parentTargetId;
    private String featureTitle;
    /**
     * These flags are kept as received; no value is checked or converted here.
     */
    private String templateFlg;
    private String webviewArticleFlg;
    private String premiumFlg;
    /**
     * A second link, kept apart from url; this class does not choose between them.
     */
    private String articleUrl;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getParentTargetId() {
        return parentTargetId;
    }

    public void setParentTargetId(String parentTargetId) {
        this.parentTargetId = parentTargetId;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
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
}
