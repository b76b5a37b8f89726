/*
 * Fetches the articles of a feature through the shared REST client and reports the outcome to an
 * IDataLaunch callback. The caller builds it with a Context, sets the delegate via setDelegate,
 * then calls getFeatureArticles with the request parameters. The request is executed and answered
 * within that same call. On success the callback receives a map holding the feature info and the
 * article list, tagged with the GET_FEATRUES command type.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.request.GetFeatureArticlesRequest;
import com.raltavan.api.response.GetFeatureArticlesResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureArticlesLogic {

	
	private IDataLaunch delegate;
	private Context context;
	
	/**
	 * Call this before getFeatureArticles; without a delegate the request is still sent, but no
	 * outcome is reported.
	 */
	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public FeatureArticlesLogic(Context context) {
		this.context = context;

	}
	
	public void getFeatureArticles(Map<String, String> params) {
		List<FeatureArticle> list = new ArrayList<FeatureArticle>();
		GetFeatureArticlesRequest request = new GetFeatureArticlesRequest();
		request.setParameters(params);
		try {
			GetFeatureArticlesResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			 // Code 0 means success. Code 0 with the message "NoResult" goes to launchNoData. Code
			 // -1 with "NoResult" becomes an error carrying that message. Any other code, or a
			 // null response, is reported as a SocketException.
			 if (response != null && response.getCode().intValue() == 0) {
				List<FeatureArticle> featureArticleslist = response.getFeatureArticles();
				FeatureInfo featureInfo = response.getFeatureInfo();				
				Map<String,Object> map = new HashMap<String,Object>();
				// Readers fetch the result by the keys FEATURE_INFO and FEATURE_LIST, so these
				// strings must match theirs.
				map.put("FEATURE_INFO", featureInfo);
				map.put("FEATURE_LIST", featureArticleslist);
				if(null != delegate){
					if(!"NoResult".equals(response.getMsg())){
						ResponseInfo responseInfo = new ResponseInfo();
						responseInfo.setCommandType(ACTION.GET_FEATRUES);
						responseInfo.setData(map);
						delegate.launchData(responseInfo);
					} else {
						//データがない場合
						delegate.launchNoData();
					}
				}
			} else if(response != null && response.getCode().intValue() == -1 && "NoResult".equals(response.getMsg())){
				throw new Exception("NoResult");
			}else {
				throw new SocketException();
			}
		} catch (Exception e) {
			// Every failure, including the exceptions thrown above, reaches launchDataError with
			// the exception attached. A no-result error can be told apart only by its message.
			if(null != delegate){
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}

	private static enum ACTION{
		GET_FEATRUES
	}
}
