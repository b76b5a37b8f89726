/*
 * Carries a screen name together with an article id and name as three text fields, so one object
 * can be passed to the screen the article opens.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Article link tracking passed from a feature article to the screen it opens.
 */
public class GA implements Serializable {
    private static final long serialVersionUID = 1L;

    private String screenName;
    /**
     * Text here, while FeatureArticle keeps articleId as an int, so copying one into the other
     * needs a conversion.
     */
    private String articleId;
    private String articleName;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }
}
