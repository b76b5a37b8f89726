/*
 * Returns the list of ProductCategoryMaster records in a page-style response. The list is stored
 * by reference, so later changes by the caller show through the getter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ProductCategoryMaster;

import java.util.List;

/**
 * 	商品要素レスST候補者を取得するAPI
 */
public class GetProductCategoryMastersResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;
	private List<ProductCategoryMaster> productCategoryMasters;

	
	public List<ProductCategoryMaster> getProductCategoryMasters() {
		return productCategoryMasters;
	}
	public void setProductCategoryMasters(
			List<ProductCategoryMaster> productCategoryMasters) {
		this.productCategoryMasters = productCategoryMasters;
	}
	
	/**
	 * Relies wholly on the superclass translation.
	 */
	@Override
	public String translateErrorToCn(String errorMsg) {
		
		return super.translateErrorToCn(errorMsg);
	}

}
