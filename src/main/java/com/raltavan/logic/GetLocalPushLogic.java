/*
 * Requests local push entries for a token, optionally bounded by start and end points. The raw
 * response is forwarded to the delegate given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetLocalPushRequest;
import com.raltavan.api.response.GetLocalPushResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

/**
 * ローカルプッシュ取得API取り扱うロジッククラス
 */
public class GetLocalPushLogic extends RaltavanBaseLogic{

	private IDataLaunch delegate;
	private GetLocalPushResponse response;
	private static String TAG = GetLocalPushLogic.class.getName();

	/**
	 * コンストラクタ
	 * @param delegate
	 */
	public GetLocalPushLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * ローカルプッシュ取得リクエスト発行
	 * @param startPoint
	 * @param endPoint
	 * @param token
	 */
	public void exeGetLocalPush(String startPoint, String endPoint,String token) {
		try {
			GetLocalPushRequest request = new GetLocalPushRequest();
			// Null bounds are left unset on the request rather than sent, so either end of the
			// range may be open.
			if (startPoint != null){
				request.setStartPoint(startPoint);
			}
			if (endPoint != null) {
				request.setEndPoint(endPoint);
			}
			
			request.setToken(token);
			this.response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// Only a missing response is treated as failure. The result code and message travel
			// unchecked inside the response.
			if (this.response == null) {
				throw new SocketException();
			}
			ResponseInfo responseInfo = new ResponseInfo();
			responseInfo.setData(this.response);
			
			delegate.launchData(responseInfo);
		} catch (Exception e) {
			// The exception is logged before being passed to launchDataError.
			Logger.w(TAG, e);
			if(null != delegate){
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
