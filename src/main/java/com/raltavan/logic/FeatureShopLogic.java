/*
 * Searches the shops of a feature using the token and feature id from a Condition. It reports
 * them, with the feature info, to the delegate given at construction. The caller's ACTION value
 * becomes the command type of the result. The outcome is data, no-data, or an error whose
 * exception separates no-result from other failures.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetFeatureShopRequest;
import com.raltavan.api.response.GetFeatureShopResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureShopLogic extends RaltavanBaseLogic {

	private IDataLaunch delegate;
	private static String TAG = FeatureShopLogic.class.getName();

	/**
	 * コンストラクタ
	 * 
	 * @param delegate
	 */
	public FeatureShopLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * お店一覧検索
	 * 
	 */
	public void searchShops(Condition c, ACTION act) {
		// The request is built outside the try block, so a failure here propagates to the caller
		// rather than to the delegate.
		GetFeatureShopRequest request = new GetFeatureShopRequest();
		request.setToken(c.getToken());
		request.setFeatureId(c.getFeatureId());
		try {
			GetFeatureShopResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);
			// Code 0 with message "NoResult" calls launchNoData. Code -1 with "NoResult" raises
			// Exception("NoResult"). A null response or any other code raises SocketException.
			if (response != null && response.getCode().intValue() == 0) {
				List<Shop> featureShoplist = response.getShops();
				FeatureInfo featureInfo = response.getFeatureInfo();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("FEATURE_INFO", featureInfo);
				map.put("FEATURE_LIST", featureShoplist);
				if (null != delegate) {
					if (!"NoResult".equals(response.getMsg())) {
						ResponseInfo responseInfo = new ResponseInfo();
						responseInfo.setCommandType(act);
						responseInfo.setData(map);
						delegate.launchData(responseInfo);
					} else {
						// データがない場合
						delegate.launchNoData();
					}
				}
			} else if (response != null && response.getCode().intValue() == -1
					&& "NoResult".equals(response.getMsg())) {
				throw new Exception("NoResult");
			} else {
				throw new SocketException();
			}
		} catch (Exception e) {
			// Failures are logged even when no delegate is set to receive them.
			Logger.w(TAG, e);
			if (null != delegate) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
