/*
 * Fetches the features list with caller-given parameters and reports it to a delegate set through
 * setDelegate. Here the success payload is the list itself, not a map. The "NoResult" message on a
 * success response is not checked, so this class never calls launchNoData.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Feature;
import com.raltavan.api.request.GetFeaturesRequest;
import com.raltavan.api.response.GetFeaturesResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeatureLogic {

	
	private IDataLaunch delegate;
	private Context context;
	
	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public FeatureLogic(Context context) {
		this.context = context;

	}
	
	public void getFeatures(Map<String, String> params) {
		List<Feature> list = new ArrayList<Feature>();
		GetFeaturesRequest request = new GetFeaturesRequest();
		request.setParameters(params);
		try {
			GetFeaturesResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			 // Code 0 sends the list to launchData tagged GET_FEATRUES. Code -1 with "NoResult"
			 // becomes an error with that message. Everything else, including a null response,
			 // becomes a SocketException.
			 if (response != null && response.getCode().intValue() == 0) {
				List<Feature> flist = response.getFeatures();
				if(null != delegate){
					ResponseInfo responseInfo = new ResponseInfo();
					responseInfo.setCommandType(ACTION.GET_FEATRUES);
					responseInfo.setData(flist);
					delegate.launchData(responseInfo);
				}
			} else if(response != null && response.getCode().intValue() == -1 && "NoResult".equals(response.getMsg())){
				throw new Exception("NoResult");
			}else {
				throw new SocketException();
			}
		} catch (Exception e) {
			// The delegate can tell no-result from network failure only by the exception's type
			// and message.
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
