/*
 * Reports a scan outcome as a boolean result plus the matched ScanProduct, in a plain
 * HttpApiResponse.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;
import com.raltavan.api.model.ScanProduct;

public class ScanResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * False until setResult is called, and product stays null until set; nothing here ties the two
	 * together, so a true result does not guarantee a product.
	 */
	private boolean result;

	private ScanProduct product;

	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public ScanProduct getProduct() {
		return product;
	}
	public void setProduct(ScanProduct product) {
		this.product = product;
	}

	@Override
	public String translateErrorToCn(String errorMsg) {

		return super.translateErrorToCn(errorMsg);
	}

}
