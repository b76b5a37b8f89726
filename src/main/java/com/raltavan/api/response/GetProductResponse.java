/*
 * Wraps a single Product, the same model the list responses carry, with error translation
 * inherited unchanged from the superclass.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Product;

public class GetProductResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;
	private Product productInfo;

	
	public Product getProductInfo() {
		return productInfo;
	}
	public void setProductInfo(Product productInfo) {
		this.productInfo = productInfo;
	}
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
