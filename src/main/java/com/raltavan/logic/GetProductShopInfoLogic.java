/*
 * Looks up shops for a product by sending the caller's parameter map through the shared default
 * HTTP client, then reports the outcome to the delegate given to setDelegate. The request runs
 * even when no delegate is set, but then nothing is reported. A code of 0 hands the shop list to
 * launchData, a "NoResult" message calls launchNoData, and anything else ends in launchDataError.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetProductShopInfoRequest;
import com.raltavan.api.response.GetProductShopInfoResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.util.List;
import java.util.Map;

/**
 * 按商品检索门店Logic
 */
public class GetProductShopInfoLogic {

	private Context context;
	private enum ACTION {
		GET_PRODUCT_SHOP_INFO
	}

	private IDataLaunch delegate;

	public GetProductShopInfoLogic(Context context) {
		this.context = context;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void getShops(Map<String, String> parameters) {
		GetProductShopInfoRequest request = new GetProductShopInfoRequest();
		request.setParameters(parameters);
		try {
			GetProductShopInfoResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);
			if (delegate != null) {
				// A null response or a non-zero code is thrown and caught below, so it reaches the
				// delegate through the same launchDataError path as network exceptions.
				if (response == null || response.getCode() != 0) {
					throw new Exception();
				}
				
				List<Shop> shops = response.getShops();
				if (!"NoResult".equals(response.getMsg())) {
					ResponseInfo responseInfo = new ResponseInfo();
					responseInfo.setCommandType(ACTION.GET_PRODUCT_SHOP_INFO);
					responseInfo.setData(shops);
					delegate.launchData(responseInfo);
				} else {
					delegate.launchNoData();
				}
			}
		} catch (Exception e) {
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
