/*
 * Carries one feature article as a single object: its text content, images, the shop, product and
 * event it links to, and how many products and shops it has. All fields are independent, so
 * setting one never updates another. The class is Serializable, so a whole article can be handed
 * on at once.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * One article of a feature. shopId and productId are "-1" when the article links none.
 */
public class FeatureArticle implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int, so an article whose id was never set reads as 0, not null.
     */
    private int articleId;
    private String articleTitle;
    private String articleDate;
    private String articleCatch;
    private String articleText;
    /**
     * image and imageUrl are separate fields; nothing here derives one from the other.
     */
    private String image;
    private String imageUrl;
    private String url;
    /**
     * Held as text, so the no-link value must be tested by string equality, such as
     * "-1".equals(getShopId()), and not as a number.
     */
    private String shopId;
    private String productId;
    private String eventId;
    private String eventName;
    /**
     * Both counts are ints that default to 0, so an article that was never given counts looks the
     * same as one with none.
     */
    private int productCount;
    private int shopCount;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleDate() {
        return articleDate;
    }

    public void setArticleDate(String articleDate) {
        this.articleDate = articleDate;
    }

    public String getArticleCatch() {
        return articleCatch;
    }

    public void setArticleCatch(String articleCatch) {
        this.articleCatch = articleCatch;
    }

    public String getArticleText() {
        return articleText;
    }

    public void setArticleText(String articleText) {
        this.articleText = articleText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }
}
