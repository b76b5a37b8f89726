/*
 * Fetches master lists in one request and passes them to the delegate as a map under the keys
 * "countries", "addAreas" and "accessAreas". The ACTION value from the caller is set on both the
 * success info and the error info, so a delegate shared by several requests can tell which one
 * answered.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetPropertyMstRequest;
import com.raltavan.api.response.GetPropertyMstResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class GetPropertyMstLogic extends RaltavanBaseLogic {
	private static String TAG = GetPropertyMstLogic.class.getName();
	private IDataLaunch delegate;

	public GetPropertyMstLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void GetPropertyMst(ACTION mode) {
		GetPropertyMstRequest request = new GetPropertyMstRequest();
		try {
			GetPropertyMstResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);
			// A code of -1 with message "NoResult" becomes an Exception whose message is
			// "NoResult". A null response or any other code becomes a SocketException, so the
			// delegate can tell an empty result from a failed call.
			if (response == null || response.getCode() != 0) {
				// 检查一下response实例是不是NoResult
				if (response != null && response.getCode() == -1
						&& "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("countries", response.getAdds());
			data.put("addAreas", response.getAddAreas());
			data.put("accessAreas", response.getAccessAreas());
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(mode);
				info.setData(data);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				errorInfo.setCommandType(mode);
				delegate.launchDataError(errorInfo);
			}
		}
	}

}
