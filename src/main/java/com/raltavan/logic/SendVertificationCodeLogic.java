/*
 * Requests a verification code using parameters supplied by the caller, and reports the result to
 * a delegate under the SEND_VERTIFICATION_CODE command type. The delegate is set through a setter,
 * not the constructor. It must be set before getVertificationCode is called, or both the result
 * and any error are dropped without notice.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetVertificationCodeRequest;
import com.raltavan.api.response.GetVertificationCodeResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.Map;

public class SendVertificationCodeLogic {
	private Context context;
	private IDataLaunch delegate;
	
	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	public SendVertificationCodeLogic(Context context) {
		this.context = context;
	}
	
	public enum ACTION {
		SEND_VERTIFICATION_CODE
	}
	
	public void getVertificationCode(Map<String, String> params) {
		GetVertificationCodeRequest req = new GetVertificationCodeRequest();
		// The map is handed to the request whole; the request class and the server decide which
		// keys are needed.
		req.setParameters(params);
		
		try {
			GetVertificationCodeResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (null != response && 0 == response.getCode()) {
				//取得验证码成功
				if (null != delegate) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(ACTION.SEND_VERTIFICATION_CODE);
					info.setData(response);
					delegate.launchData(info);
				}
			} else {
				//取得验证码失败
				if (null != response && -1 == response.getCode() && "NoResult".equals(response.getMsg())) {
					// Code -1 with "NoResult" gives Exception("NoResult"); a null response or any
					// other code gives a SocketException. Nothing is logged here, and the error
					// keeps the command type.
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
		} catch (Exception e) {
			//发生错误
			if (null != delegate) {
				ErrorInfo error = new ErrorInfo();
				error.setCommandType(ACTION.SEND_VERTIFICATION_CODE);
				error.setThrowable(e);
				delegate.launchDataError(error);
			}
		}
	}
}
