/*
 * Wraps one ShopInfo, the same model DownloadCouponResponse carries, and leaves error translation
 * to the superclass.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ShopInfo;

/**
 * getShopInfo　返ります。
   店舗情報  
 */
public class GetShopInfoResponse extends HttpApiPageReponse{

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
