/*
 * Returns a feature's article list together with its FeatureInfo in one page-style response, both
 * stored by reference and null until set.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;

import java.util.List;

/**
 * 	•特集一覧取得
 *
 */
public class GetFeatureArticlesResponse  extends HttpApiPageReponse{
	
	
	/**
	 * Fixed serialization version; changing it stops instances serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	private List<FeatureArticle> featureArticles; //特集記事
	private FeatureInfo featureInfo; //特集情報
	
	public List<FeatureArticle> getFeatureArticles() {
		return featureArticles;
	}
	public void setFeatureArticles(List<FeatureArticle> featureArticles) {
		this.featureArticles = featureArticles;
	}
	public FeatureInfo getFeatureInfo() {
		return featureInfo;
	}
	public void setFeatureInfo(FeatureInfo featureInfo) {
		this.featureInfo = featureInfo;
	}
	/**
	 * Passes errorMsg through to the superclass unchanged, so messages are translated exactly as
	 * the parent does.
	 */
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}	
	

}
