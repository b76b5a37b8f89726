/*
 * Uploads a user's visit dates and areas, read from a Property, through the shared REST client. It
 * passes the returned token to the delegate, tagged with the given action. The request runs on the
 * calling thread. A reply with code 0 leads to either data or no-data depending on its message,
 * and anything else becomes an ErrorInfo.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Property;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateAccessInfoRequest;
import com.raltavan.api.response.UpdateAccessInfoResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

public class UpdateAccessInfoLogic extends RaltavanBaseLogic {
	
	private static String TAG = UpdateAccessInfoLogic.class.getName();
	
	private IDataLaunch delegate;
	private User mUser;
	
	public UpdateAccessInfoLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 往来情報設定画面
	 */
	public void UploadDate(Property property, ACTION action) {
		
		// With no delegate, the method returns before building or sending any request.
		if (null == delegate) return;
		
		UpdateAccessInfoRequest req = new UpdateAccessInfoRequest();
		req.setUserId(property.getUserId());
		req.setMediaId(property.getMediaId());
		req.setToken(property.getToken());
		// Visit dates are set only when they are non-null and non-empty, so blank dates are left
		// out of the request rather than sent as empty strings.
		if (null != property.getAccessDateFrom() && !property.getAccessDateFrom().isEmpty()) {
			String mstrInStayStartFrom = String.valueOf(property.getAccessDateFrom());
			req.setVisitDateStart(mstrInStayStartFrom);
		}
		
		if (null != property.getAccessDateTo() && !property.getAccessDateTo().isEmpty()) {
			req.setVisitDateEnd(property.getAccessDateTo());
		}
		
		req.setVisitArea1(property.getAccessArea1());
		req.setVisitArea2(property.getAccessArea2());
		
		try {
			UpdateAccessInfoResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// Here "NoResult" arrives with code 0 and leads to launchNoData. A null response or
			// any non-zero code throws a bare Exception, which is handled below.
			if (null != response && 0 == response.getCode()) {
				if (!"NoResult".equals(response.getMsg())) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(action);
					info.setData(response.getToken());
					delegate.launchData(info);
				} else {
					
					delegate.launchNoData();
				}
			} else {
				throw new Exception();
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (null != delegate) {
				ErrorInfo info = new ErrorInfo();
				info.setCommandType(action);
				info.setThrowable(e);
				delegate.launchDataError(info);
			}
		}
	}
}
