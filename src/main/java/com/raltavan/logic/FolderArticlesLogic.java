/*
 * Fetches the articles of a folder and reports them to the delegate set through setDelegate. It
 * sends GetFolderArticlesRequest but reads the answer as a GetFeatureArticlesResponse. The result
 * therefore has the same shape as feature articles: a map with FEATURE_INFO and FEATURE_LIST,
 * tagged GET_FEATRUES.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.request.GetFolderArticlesRequest;
import com.raltavan.api.response.GetFeatureArticlesResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderArticlesLogic {

	
	private IDataLaunch delegate;
	private Context context;
	
	/**
	 * Set this before calling getFeatureArticles; otherwise the request is sent and its outcome
	 * discarded.
	 */
	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public FolderArticlesLogic(Context context) {
		this.context = context;

	}
	
	/**
	 * The params map is handed to the request as is; this method adds no parameters of its own.
	 */
	public void getFeatureArticles(Map<String, String> params) {
		List<FeatureArticle> list = new ArrayList<FeatureArticle>();
		GetFolderArticlesRequest request = new GetFolderArticlesRequest();
		request.setParameters(params);
		try {
			GetFeatureArticlesResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			 // Code 0 with "NoResult" gives launchNoData. Code -1 with "NoResult" gives an error
			 // with that message. A null response or any other code gives a SocketException.
			 if (response != null && response.getCode().intValue() == 0) {
				List<FeatureArticle> featureArticleslist = response.getFeatureArticles();
				FeatureInfo featureInfo = response.getFeatureInfo();				
				Map<String,Object> map = new HashMap<String,Object>();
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
			// Without a delegate, the failure is neither reported nor logged.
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
