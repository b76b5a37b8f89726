/*
 * Carries a list of Product items in a page-style response. getProducts and setProducts wrap the
 * productInfos field, which stays null until set.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Product;

import java.util.List;

/**
 *商品リスト取得
 *
 */
public class GetFeatureProductListResponse extends HttpApiPageReponse{
	
	private static final long serialVersionUID = 1L;
	
	private List<Product> productInfos;
	
	
	public List<Product> getProducts() {
		return productInfos;
	}
	public void setProducts(List<Product> productInfos) {
		this.productInfos = productInfos;
	}
	
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
