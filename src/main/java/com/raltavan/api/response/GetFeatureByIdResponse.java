/*
 * Returns one Feature plus a featureArticles value in a page-style response, with error
 * translation left to the superclass.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Feature;

/**
 *	特集取得
 *
 */
public class GetFeatureByIdResponse extends HttpApiPageReponse{
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Articles are held here as one String, not as a list of FeatureArticle as in
	 * GetFeatureArticlesResponse.
	 */
	private String featureArticles;
	private Feature featureInfo;
	
	
	public String getFeatureArticles() {
		return featureArticles;
	}
	public void setFeatureArticles(String featureArticles) {
		this.featureArticles = featureArticles;
	}
	public Feature getFeatureInfo() {
		return featureInfo;
	}
	public void setFeature(Feature featureInfo) {
		this.featureInfo = featureInfo;
	}
	
	@Override
	public String translateErrorToCn(String errorMsg) {
		
		return super.translateErrorToCn(errorMsg);
	}
	
	

}
