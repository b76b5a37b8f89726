/*
 * Plain Serializable holder for one feature entry: private fields, each with a getter and setter
 * that store and return the value unchanged. Flags, tag ids, caption and article link are all
 * Strings, and only featureId is an int.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Feature implements Serializable {
    /**
     * articleUrl and webviewArticleFlg are independent fields; setting one never changes the
     * other.
     */
    private String articleUrl;
    private String webviewArticleFlg;
    /**
     * An int here, while EventModel stores featureId as a String, so moving the id between them
     * needs Integer.parseInt or String.valueOf.
     */
    private int featureId;
    private String featureImage;
    private String templateFlg;
    private String featureTitle;
    private String premiumFlg;
    private String imageCaption;
    /**
     * Each tag field is a single String; nothing in this class splits it or parses it into
     * separate ids.
     */
    private String tagStep1Ids;
    private String tagStep2Ids;
    private String gaCategory;
    /**
     * Kept as a String like the other flags; any check of its value is left to the callers.
     */
    private String questionnaireFlg;

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getWebviewArticleFlg() {
        return webviewArticleFlg;
    }

    public void setWebviewArticleFlg(String webviewArticleFlg) {
        this.webviewArticleFlg = webviewArticleFlg;
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(String featureImage) {
        this.featureImage = featureImage;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public void setTemplateFlg(String templateFlg) {
        this.templateFlg = templateFlg;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getPremiumFlg() {
        return premiumFlg;
    }

    public void setPremiumFlg(String premiumFlg) {
        this.premiumFlg = premiumFlg;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public String getTagStep1Ids() {
        return tagStep1Ids;
    }

    public void setTagStep1Ids(String tagStep1Ids) {
        this.tagStep1Ids = tagStep1Ids;
    }

    public String getTagStep2Ids() {
        return tagStep2Ids;
    }

    public String getGaCategory() {
        return gaCategory;
    }

    public void setGaCategory(String gaCategory) {
        this.gaCategory = gaCategory;
    }

    public void setTagStep2Ids(String tagStep2Ids) {
        this.tagStep2Ids = tagStep2Ids;
    }

    public String getQuestionnaireFlg() {
        return questionnaireFlg;
    }

    public void setQuestionnaireFlg(String questionnaireFlg) {
        this.questionnaireFlg = questionnaireFlg;
    }
}
