/*
 * Registers a user or recovers a password, and separately uploads a user's profile and visit
 * details, each through the shared REST client on the calling thread. Both methods hand their
 * result to the delegate as a ResponseInfo and turn every failure into an ErrorInfo. They judge
 * success differently: exeRegistOrFindPSW needs a non-empty message, while UploadDate needs code
 * 0.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Property;
import com.raltavan.api.model.User;
import com.raltavan.api.request.PropertyRegisterRequest;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.api.response.PropertyRegisterResponse;
import com.raltavan.api.response.UserRegisterOrFindPswResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class UserRegisterLogic extends RaltavanBaseLogic {
	
	private static String TAG = UserRegisterLogic.class.getName();
	
	private IDataLaunch delegate;
	private UserRegisterOrFindPswResponse response;

	public UserRegisterLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	public void exeRegistOrFindPSW(User entity, int regType, boolean agreeSendMail, String mailMagazineAllow) {		
		
		// mailMagazine stays -1 unless regType is 2; then agreeing gives 0 and declining gives 1.
		// For example, regType 2 with agreeSendMail false sends 1, and regType 1 sends -1 whatever
		// agreeSendMail is.
		int mailMagazine = -1;
		if (regType == 2) mailMagazine = agreeSendMail ? 0 : 1;
		
		try {
			UserRegisterOrFindPswRequest req = new UserRegisterOrFindPswRequest(regType, mailMagazine);
			
			if (!TextUtils.isEmpty(mailMagazineAllow)) {
				req.setMailMagazineAllow(mailMagazineAllow);
			}
			
			// The mail field is filled from the user ID, and the check code from the PIN.
			req.setMail(entity.getUserID());
			req.setCheckCode(entity.getPin());
			req.setPassword(entity.getUserPSW());
			req.setGender(entity.getGender());
			req.setmAge(String.valueOf(entity.getAge()));
			// The login type is always sent as "1".
			req.setLoginType("1");
			
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (null == response) {
				throw new SocketException();
			} else {
				String msg = response.getMsg();
				// Success is judged only by a non-empty message, not by the response code; a null
				// or empty message is treated like a network failure.
				if (TextUtils.isEmpty(msg)) {
					throw new SocketException();
				} else {
					if (null != delegate) {
						ResponseInfo rInfo = new ResponseInfo();
						// The message becomes the data and the response's user payload becomes the
						// user data, so the delegate receives both.
						rInfo.setData(msg);
						rInfo.setUserData(response.getResopnse());
						delegate.launchData(rInfo);
					}
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (null != delegate) {
				ErrorInfo error = new ErrorInfo();
				error.setThrowable(e);
				delegate.launchDataError(error);
			}
		}
	}
	
	/**
	 * Builds a PropertyRegisterRequest from the property, sending visit dates only when present,
	 * and delivers the returned token under the given action.
	 */
	public void UploadDate(Property property, ACTION action) {
		//往来情報設定画面
		PropertyRegisterRequest req = new PropertyRegisterRequest();
		req.setToken(property.getToken());
		req.setSex(property.getSex());
		req.setAge(property.getAge());
		req.setLiveCountry(property.getCountry());
		req.setLiveCity(property.getArea());
		if (null != property.getAccessDateFrom() && !property.getAccessDateFrom().isEmpty()) {
			String mstrInStayStartFrom = String.valueOf(property.getAccessDateFrom());
			req.setVisitDateStart(mstrInStayStartFrom);
		}
		if (null != property.getAccessDateTo() && !property.getAccessDateTo().isEmpty()) {
			req.setVisitDateEnd(property.getAccessDateTo());
		}
		req.setVisitArea1(property.getAccessArea1());
		req.setVisitArea2(property.getAccessArea2());
		req.setMediaId(property.getMediaId());
		
		try {
			PropertyRegisterResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (null != response && 0 == response.getCode()) {
				if (null != delegate) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(action);
					info.setData(response.getToken());
					delegate.launchData(info);
				}
			} else {
				// Code -1 with "NoResult" gives Exception("NoResult"), and every other failure
				// gives a SocketException. Both reach the delegate with the action set on the
				// ErrorInfo.
				if (null != response && -1 == response.getCode() && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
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
