/*
 * Searches the products of a feature and reports them, with the feature info, to the delegate
 * given at construction. The token and feature id come from the Condition argument. The caller's
 * ACTION value is passed through as the command type, so the delegate can tell which search
 * produced the result. Any non-success outcome is logged and reported as a plain Exception.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.GetFeatureProductRequest;
import com.raltavan.api.response.GetFeatureProductResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureProductLogic extends RaltavanBaseLogic {

	private IDataLaunch delegate;
	private static String TAG = FeatureShopLogic.class.getName();

	/**
	 * コンストラクタ
	 * 
	 * @param delegate
	 */
	public FeatureProductLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * 商品一覧検索
	 * 
	 */
	public void searchProducts(Condition c, ACTION act) {
		// The request is built outside the try block. An exception while reading the Condition,
		// such as a null c, therefore propagates to the caller instead of reaching the delegate.
		GetFeatureProductRequest request = new GetFeatureProductRequest();
		request.setToken(c.getToken());
		request.setFeatureId(c.getFeatureId());
		try {
			GetFeatureProductResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);
			// A null response or any nonzero code throws a message-less Exception. There is no
			// separate no-result error case here.
			if (response != null && response.getCode().intValue() == 0) {
				List<Product> featureShoplist = response.getProducts();
				FeatureInfo featureInfo = response.getFeatureInfo();
				Map<String, Object> map = new HashMap<String, Object>();
				// Consumers read the products under FEATURE_LIST and the feature info under
				// FEATURE_INFO.
				map.put("FEATURE_LIST", featureShoplist);
				map.put("FEATURE_INFO", featureInfo);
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
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (null != delegate) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
