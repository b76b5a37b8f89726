/*
 * Wraps a single ShopInfo in a page-style response. shopInfo stays null until setShopInfo runs,
 * and error translation is inherited unchanged from the parent.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ShopInfo;

/***
 *クーポン画像がダンロードする。
 *
 */
public class DownloadCouponResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;
	private ShopInfo shopInfo;

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
