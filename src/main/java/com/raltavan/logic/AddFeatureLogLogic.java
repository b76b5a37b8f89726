/*
 * Sends one feature-log request on a new background thread and reports the outcome to the
 * IDataLaunch delegate. A non-null response goes to launchData. A null response or any exception
 * goes to launchDataError, and both callbacks run on that background thread.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AddFeatureLogRequest;
import com.raltavan.api.response.AddFeatureLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class AddFeatureLogLogic extends RaltavanBaseLogic{

	private static String TAG = AddFeatureLogLogic.class.getName();
	private AddFeatureLogResponse response = null;
	private IDataLaunch delegate = null;
	public static final String KEY_TOP_AREA="1";
	public static final String KEY_TOP_LABLE="2";
	public static final String KEY_FEATURE="3";
	public AddFeatureLogLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void exeAddFeatureLog(final String userId,final String token,final String areaId,final String areaType,final String location){

		// The call returns at once; results reach the delegate only through its callbacks, on this
		// worker thread rather than the caller's.
		new Thread(new Runnable() {

			public void run() {
		  try {
				AddFeatureLogRequest request = new AddFeatureLogRequest();
				request.setUserId(userId);
				request.setToken(token);
				request.setAreaId(areaId);
				request.setAreaType(areaType);
				request.setLocation(location);
				// The response is kept in an instance field, so overlapping calls on one instance
				// overwrite each other's value.
				response = DefaultHttpApiClient.getDefaulRestApiClient()
						.execute(request);
				if (response != null) {
					ResponseInfo resInfo = new ResponseInfo();
					resInfo.setData(response);
					// This call has no null check; with a null delegate it throws, which is caught
					// below where the delegate check skips reporting.
					delegate.launchData(resInfo);
				} else {
					// A null response is turned into a SocketException so it reaches the delegate
					// through the same error path as a network failure.
					throw new SocketException();
				}

			} catch (Exception e) {
				Logger.w(TAG,e);
				if (delegate != null) {
					ErrorInfo errInfo = new ErrorInfo();
					errInfo.setThrowable(e);
					delegate.launchDataError(errInfo);
				}
			}
			}
		}).start();

	}
}
