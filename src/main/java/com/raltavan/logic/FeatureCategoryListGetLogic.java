/*
 * Requests the feature folder list for a token and tag id, and hands the whole response object to
 * the delegate supplied at construction. Failures are logged as warnings and reported through
 * launchDataError.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FeatureCategoryListGetRequest;
import com.raltavan.api.response.FeatureCategoryListGetResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

/**
 * 特集フォルダ一覧API取り扱うロジッククラス
 */
public class FeatureCategoryListGetLogic extends RaltavanBaseLogic{
	
	private IDataLaunch delegate;
	/**
	 * Holds the most recent response; each getFeatureList call overwrites it.
	 */
	private FeatureCategoryListGetResponse response;
	private static String TAG = FeatureCategoryListGetLogic.class.getName();

	/**
	 * コンストラクタ
	 * @param delegate
	 */
	public FeatureCategoryListGetLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 特集フォルダ一覧取得リクエスト発行
	 * @param token
	 * @param tagId
	 */
	public void getFeatureList(String token, String tagId) {
		try {
			FeatureCategoryListGetRequest request = new FeatureCategoryListGetRequest();
			 request.setToken(token);
			request.setTagId(tagId);
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// The request is sent even when there is no delegate; the method then returns without
			// checking the response.
			if (null == delegate) {
				return;
			}
			// A null response or a nonzero code becomes a message-less exception. The delegate
			// therefore sees an error in that case, not no-data.
			if (response == null || response.getCode().intValue() != 0) {
				throw new Exception();
			}
			
			// Only a success response whose message is "NoResult" counts as empty.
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
