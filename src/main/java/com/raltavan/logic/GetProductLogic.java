/*
 * Loads one product's details and records buy actions on a target, reporting each result to a
 * delegate set through setDelegate. getProduct sends the product as data with command type 0.
 * exeAddBuyCount sends no data and uses command type 14 or 15 to tell the two action kinds apart.
 * Errors carry code -1 from getProduct and 999 from exeAddBuyCount, which lets a shared delegate
 * tell which call failed.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.CommentAddBuyRequest;
import com.raltavan.api.request.GetProductRequest;
import com.raltavan.api.response.CommentAddBuyResponse;
import com.raltavan.api.response.GetProductResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;

import java.net.SocketException;
import java.util.Map;

/**
 * 製品API取り扱うロジッククラス
 */
public class GetProductLogic {
	private IDataLaunch delegate;
	private Context context;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public GetProductLogic(Context context) {
		this.context = context;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * The params map is passed to the request unchanged.
	 */
	public void getProduct(Map<String, String> params) {
		GetProductRequest request = new GetProductRequest();
		request.setParameters(params);
		try {
			GetProductResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);
			if (response != null && response.getCode().intValue() == 0) {
				// A success code with message "NoResult" calls launchNoData. Any other success
				// delivers the product taken from getProductInfo.
				if(!"NoResult".equals(response.getMsg())){
					Product product = response.getProductInfo();
					if (null != delegate && !"NoResult".equals(response.getMsg())) {
						// データがある場合
						ResponseInfo responseInfo = new ResponseInfo();
						responseInfo.setCommandType(0);
						responseInfo.setData(product);
						delegate.launchData(responseInfo);
					}
				}	else {
					delegate.launchNoData();
				}
			} else {
				// Both a null response and a nonzero code end here, and both are reported with
				// error code -1.
				throw new Exception();
			}
		} catch (Exception e) {
			if (null != delegate) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				errorInfo.setErrorCode(-1);
				delegate.launchDataError(errorInfo);
			}
		}
	}
	
	/**
	 * 購入数++*/
	public void exeAddBuyCount(String token, String targetType,
			String targetId, String userId, String action,String actionFlag) {
		try {
			CommentAddBuyRequest request = new CommentAddBuyRequest();
			request.setTargetId(targetId);
			request.setToken(token);
			request.setTargetType(targetType);
			request.setUserId(userId);
			request.setActionType(action);
			request.setActionFlag(actionFlag);
			CommentAddBuyResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			if (response == null) {
				throw new SocketException();
			}
			// A nonzero code is reported the same way as a missing response: a SocketException
			// with error code 999.
			if (response.getCode().intValue()!= 0) {
				throw new SocketException();
			}
			
			ResponseInfo responseInfo = new ResponseInfo();
			// Action "1" maps to command type 14 and every other value to 15. A null action throws
			// here and is reported as error 999.
			if(action.equals("1")){
				responseInfo.setCommandType(14);
			}else{
				responseInfo.setCommandType(15);
			}
			// No data is set on this ResponseInfo; the delegate receives only the command type.
			delegate.launchData(responseInfo);
		} catch (Exception e) {
			if(null != delegate){
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(999);
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}
		}
	}

	private static enum ACTION {
		GET_PRODUCT
	}
}
