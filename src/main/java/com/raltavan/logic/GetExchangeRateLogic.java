/*
 * Fetches the exchange rate for a token and passes the whole response to the delegate given at
 * construction. Failures are logged and sent to launchDataError.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetExchangeRateRequest;
import com.raltavan.api.response.GetExchangeRateResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

/**
 * 為替レート取得API取り扱うロジッククラス
 */
public class GetExchangeRateLogic extends RaltavanBaseLogic{

	private IDataLaunch delegate;
	/**
	 * Keeps the last response; every call replaces it.
	 */
	private GetExchangeRateResponse response;
	private static String TAG = GetExchangeRateLogic.class.getName();

	/**
	 * コンストラクタ
	 * @param delegate
	 */
	public GetExchangeRateLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * 為替レート取得リクエスト発行
	 * @param token
	 */
	public void exeGetChangeRate(String token) {
		try {
			GetExchangeRateRequest request = new GetExchangeRateRequest();
			request.setToken(token);
			this.response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// A null response or a nonzero code throws a message-less Exception. Here the delegate
			// cannot tell a no-result answer from a network failure.
			if (response == null || response.getCode().intValue() != 0) {
				throw new Exception();
			}
			
			// A success response whose message is "NoResult" is reported as no data.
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
