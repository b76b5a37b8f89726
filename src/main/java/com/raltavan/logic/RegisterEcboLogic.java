/*
 * Sends a registration parameter map and, on a code of 0, hands the whole response object to the
 * delegate given to setDelegate under REGISTER_ECBO. A code of -1 with "NoResult" fails with that
 * message, any other -1 fails with the server's own message, and a null response or any other code
 * fails as a SocketException. All three reach launchDataError.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.RegisterEcboRequest;
import com.raltavan.api.response.GetVertificationCodeResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.Map;

public class RegisterEcboLogic {
	private IDataLaunch delegate;
	
	private Context context;
	
	public static enum ACTION {
		REGISTER_ECBO
	}
	
	public RegisterEcboLogic(Context context){
		this.context = context;
	}
	
	public void setDelegate(IDataLaunch delegate){
		this.delegate = delegate;
	}

	public void getRegisterEcbo(Map<String, String> paramters) {
		RegisterEcboRequest request = new RegisterEcboRequest();
		request.setParameters(paramters);
    	try{
    		GetVertificationCodeResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
    		if(response == null || response.getCode() != 0){
				if(response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg())){
					throw new Exception("NoResult");
				}else if(response != null && response.getCode() == -1){
					throw new Exception(response.getMsg());
				}else{
					throw new SocketException();
				}
			}
			// The request still runs without a delegate; only the report is skipped.
			if(delegate != null){
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(ACTION.REGISTER_ECBO);
				info.setData(response);
				delegate.launchData(info);
			}
    	}catch (Exception e) {
    		if(delegate != null){
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setCommandType(ACTION.REGISTER_ECBO);
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}
}
