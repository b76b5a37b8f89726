/*
 * Loads feature folders from one of two endpoints, chosen by the flag given at construction, and
 * reports them to an IDataLaunch delegate. Flag 1 sends GetFeatureFolderRequest and flag 2 sends
 * GetFeatureSecondFolderRequest. Both answer with the same response type, so all handling after
 * the call is shared. The callback gets a map with the folder list under FEATURE_LIST and the
 * feature info under FEATURE_INFO, tagged GET_FOLDER.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;
import com.raltavan.api.request.GetFeatureFolderRequest;
import com.raltavan.api.request.GetFeatureSecondFolderRequest;
import com.raltavan.api.response.GetFeaturesFolderResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureFolderLogic {

	/**
	 * The flag values that getFolders compares against to pick the endpoint.
	 */
	private int FROM_FEATURE = 1; // 特集
	private int FROM_FOLDER = 2; // フォルダ
	private int flag;
	
	private IDataLaunch delegate;
	private Context context;
	
	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public FeatureFolderLogic(Context context,int flag) {
		this.context = context;
		this.flag = flag;

	}
	
	public void getFolders(Map<String, String> params) {
		try {
			GetFeaturesFolderResponse response = null;
			// With any flag other than 1 or 2, no request is sent and response stays null. The
			// call then ends in a SocketException reported to the delegate.
			if(flag == FROM_FEATURE){
				GetFeatureFolderRequest request = new GetFeatureFolderRequest();
				request.setParameters(params);
				response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			}else if(flag == FROM_FOLDER){
				GetFeatureSecondFolderRequest request = new GetFeatureSecondFolderRequest();
				request.setParameters(params);
				response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			}
			 // Code 0 with "NoResult" gives launchNoData. Code -1 with "NoResult" gives an error
			 // whose message is "NoResult". Anything else, including a null response, gives a
			 // SocketException.
			 if (response != null && response.getCode().intValue() == 0) {
				List<Folder> flist = response.getFolders();
				FeatureInfo featureInfo = response.getFeatureInfo();				
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("FEATURE_LIST", flist);
				map.put("FEATURE_INFO", featureInfo);
				// データがある場合
				if(null != delegate){
					if(!"NoResult".equals(response.getMsg())){
						ResponseInfo responseInfo = new ResponseInfo();
						responseInfo.setCommandType(ACTION.GET_FOLDER);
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
			// Errors are dropped silently when no delegate has been set.
			if(null != delegate){
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}

	private static enum ACTION{
		GET_FOLDER
	}
}
