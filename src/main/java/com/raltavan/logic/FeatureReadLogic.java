/*
 * Records that a feature was read by sending the token, feature id and location captured at
 * construction to the read-log API. The raw response is forwarded to the delegate whatever its
 * code. Each attempt that gets a response is also written to the debug log.
 */
package com.raltavan.logic;

import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FeatureReadLogRequest;
import com.raltavan.api.response.FeatureReadLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

/**
 * 特集読了APIを取り扱うロジッククラス
 */
public class FeatureReadLogic extends RaltavanBaseLogic {

	private IDataLaunch delegate;
	/**
	 * Last response; each saveFeatureReadLog call overwrites it.
	 */
	private FeatureReadLogResponse response;
	private static String TAG = FeatureReadLogic.class.getName();

	private String token;
	private String featureId;
	private String location;
	
	/**
	 * コンストラクタ
	 * @param token
	 * @param featureId
	 * @param location
	 * @param delegate
	 */
	public FeatureReadLogic(String token, String featureId,String location, IDataLaunch delegate) {
		this.token = token;
		this.featureId = featureId;
		this.delegate = delegate;
		this.location = location;
	}

	/**
	 * 特集読了登録
	 */
	public void saveFeatureReadLog() {
		try {
			FeatureReadLogRequest request = new FeatureReadLogRequest();
			request.setFeatureId(featureId);
			request.setToken(token);
			request.setLocation(location);
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// Only a missing response counts as failure. The result code is not checked, so a
			// server-side error code still reaches launchData.
			if (response == null) {
				throw new SocketException();
			}
			ResponseInfo responseInfo = new ResponseInfo();
			responseInfo.setData(response);
			if (null != delegate) {
				delegate.launchData(responseInfo);
			}

			// This runs after the delegate callback, so it is skipped if the request or the
			// callback throws.
			Log.d(FeatureReadLogic.class.getSimpleName(), "featureId=="+featureId+",location=="+location);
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
