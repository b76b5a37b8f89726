/*
 * Pairs a Product list with the FeatureInfo it belongs to, so a caller gets the feature's details
 * and its products from one page-style response.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Product;

import java.util.List;

/**
 * 
 *特集商品の商品リスト取得
 */
public class GetFeatureProductResponse extends HttpApiPageReponse{
	
	private static final long serialVersionUID = 1L;
	
	private List<Product> productInfos;
	private FeatureInfo featureInfo;
	
	public List<Product> getProducts() {
		return productInfos;
	}
	public void setProducts(List<Product> productInfos) {
		this.productInfos = productInfos;
	}
	
	public FeatureInfo getFeatureInfo() {
		return featureInfo;
	}
	public void setFeatureInfo(FeatureInfo featureInfo) {
		this.featureInfo = featureInfo;
	}
	

	/**
	 * Delegates to the superclass without change, so no message handling is specific to this
	 * response.
	 */
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
