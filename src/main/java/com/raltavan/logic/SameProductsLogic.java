/*
 * Requests a product list for a maker id and product id, sending the login token and the mode
 * string, and hands the product infos to the delegate. A null response and a non-zero code both
 * become SocketException, so the delegate sees one error kind for both.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SameProductsRequest;
import com.raltavan.api.response.SameProductsResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

/**
 * 相同商品页面
 * 
 */
public class SameProductsLogic extends RaltavanBaseLogic {
	private static String TAG = SameProductsLogic.class.getName();
	private IDataLaunch delegate;

	public SameProductsLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void exeLoadData(String loginToken, String mode, String makerId,String productId) {
		try {
			SameProductsRequest request = new SameProductsRequest();
			// The mode argument goes into the request's token field, while loginToken fills the
			// separate login token.
			request.setToken(mode);
			request.setLoginToken(loginToken);
			request.setMakerId(makerId);
			request.setProductId(productId);

			SameProductsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			if (response == null) {
				throw new SocketException();
			}
			if (response.getCode() != 0) {
				throw new SocketException();
			}
			ResponseInfo info = new ResponseInfo();
			info.setData(response.getProductInfos());
			// No command type is set. The delegate is not checked for null here, so a null
			// delegate throws NullPointerException, which the catch logs and then drops.
			delegate.launchData(info);
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
