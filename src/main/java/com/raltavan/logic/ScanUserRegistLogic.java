/*
 * Registers a user with the scan service and returns the assigned user id and registration time.
 * It posts an auth key and partner_id to the user-registration endpoint under the configured scan
 * base URL. The listener passed to ConvenientHttpConnection parses the reply into a
 * ScanUserRegistResponse for the delegate, or calls launchDataError with null on failure.
 */
package com.raltavan.logic;

import android.util.Log;

import com.zenvora.android.framework.convenient.network.http.ConvenientHttpConnection;
import com.zenvora.android.framework.convenient.network.http.listener.HttpConnectionListener;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.response.ScanResponse;
import com.raltavan.api.response.ScanUserRegistResponse;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.HashUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanUserRegistLogic extends RaltavanBaseLogic { 
	private static String TAG = ScanUserRegistLogic.class.getName();
	
	private IDataLaunch delegate;
	private ScanResponse response;
	
	private final String SCAN_USER_REGIST_URL = DefaultHttpApiClient.getSetting(DefaultHttpApiClient.SCAN_BASE_URL) + "/v1/partner/user/regist";
	
	
	public ScanUserRegistLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 取得スキャンUser
	 * @param partner_secret
	 * @param partner_id
	 */
	public void exeGetScanUUID(String partner_secret, String partner_id){
		String partner_secretHash = "YOUR_PARTNER_SECRET";
		// auth_key is the SHA-256 string from HashUtils; only this hash and partner_id are posted.
		String auth_key = HashUtils.getSHA256StrJava(partner_secretHash);
		Map<String, String> params = new HashMap<String, String>();
		params.put("auth_key", auth_key);
		params.put("partner_id", partner_id);
		new ConvenientHttpConnection().sendHttpPost(SCAN_USER_REGIST_URL, null, null,
				params, new HttpConnectionListener() {

					@Override
					public void success(String result) {
						try {
							// The reply is read as a flat JSON object with a "regist_date" that
							// must be readable as a long and a string "user_id". If either is
							// missing or unreadable, getLong or getString throws JSONException.
							JSONObject object = new JSONObject(result);
							long timeStamp = object.getLong("regist_date");	
							String UUID = object.getString("user_id");
							
							ScanUserRegistResponse extraResponse = new ScanUserRegistResponse();
							extraResponse.setTimeStamp(timeStamp);
							extraResponse.setUserId(UUID);
							// The ResponseInfo carries the ScanUserRegistResponse itself, so the
							// delegate gets the id and the timestamp together in one object.
							ResponseInfo rInfo = new ResponseInfo();
							rInfo.setData(extraResponse);
							delegate.launchData(rInfo);
							
						} catch (JSONException e) {
							// A parse failure is printed and reported with a null ErrorInfo.
							e.printStackTrace();
							delegate.launchDataError(null);
						}

					}

					@Override
					public void error(int errorCode) {
						// HTTP errors are logged and reported with a null ErrorInfo, as for parse failures.
						Log.d(ScanUserRegistLogic.class.getSimpleName(), errorCode
								+ "");
						delegate.launchDataError(null);
					}

					// end() does nothing, so the delegate hears only from success or error.
					@Override
					public void end() {
					}
				});
	}
}
