/*
 * Requests the feature list for a token and passes the full response to the delegate given at
 * construction. On failure it logs the exception and reports it through launchDataError.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FeatureListGetRequest;
import com.raltavan.api.response.FeatureListGetResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

/**
 * 特集一覧API取り扱うロジッククラス
 */
public class FeatureListGetLogic extends RaltavanBaseLogic{
	
	private IDataLaunch delegate;
	/**
	 * Last response received; every call replaces it.
	 */
	private FeatureListGetResponse response;
	private static String TAG = FeatureListGetLogic.class.getName();

	/**
	 * コンストラクタ
	 * @param delegate
	 */
	public FeatureListGetLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 特集一覧リクエスト発行
	 * @param token
	 */
	public void getFeatureList(String token) {
		try {
			FeatureListGetRequest request = new FeatureListGetRequest();
			 request.setToken(token);
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// Without a delegate, the response is fetched but never examined.
			if (null == delegate) {
				return;
			}
			// For example, a response with code -1 ends here as a message-less Exception, not as
			// no-data.
			if (response == null || response.getCode().intValue() != 0) {
				throw new Exception();
			}
			
			if(!"NoResult".equals(this.response.getMsg())){
				ResponseInfo responseInfo = new ResponseInfo();
				responseInfo.setData(this.response);
				delegate.launchData(responseInfo);
			} else {
				delegate.launchNoData();
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if(null != delegate){
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
