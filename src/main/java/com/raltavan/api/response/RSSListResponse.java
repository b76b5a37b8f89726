/*
 * Carries two separate lists: categoryNames of RSSCategoryModel and rssArticles of RSSModel.
 * Despite its name, categoryNames holds model objects, not strings. Nothing here links an article
 * to its category, and either list may be null.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.RSSCategoryModel;
import com.raltavan.api.model.RSSModel;
import java.util.List;

/**
 * RSS articles and their categories.
 */
public class RSSListResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<RSSCategoryModel> categoryNames;
	private List<RSSModel> rssArticles;

	public List<RSSCategoryModel> getCategoryNames() {
		return categoryNames;
	}

	public void setCategoryNames(List<RSSCategoryModel> categoryNames) {
		this.categoryNames = categoryNames;
	}

	public List<RSSModel> getRssArticles() {
		return rssArticles;
	}

	public void setRssArticles(List<RSSModel> rssArticles) {
		this.rssArticles = rssArticles;
	}
}
