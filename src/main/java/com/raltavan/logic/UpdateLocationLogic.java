/*
 * Runs on its own thread to read the device location, upload it with a token, and post the outcome
 * to a Handler. The constructor gets the GPSInfoProvider and asks it for a location. setToken must
 * be called before start for the token to be sent. run sends one Message whose obj is the server's
 * ResponseInfo or null.
 */
package com.raltavan.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ResponseInfo;
import com.raltavan.api.request.UpdateLocationRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import com.raltavan.utils.GPSInfoProvider;

import java.net.SocketException;
import java.util.Map;

/**
 * Class Name: UpdateLocationLogic.java
 * Function: １.位置情報を取得
 * 			２．Japanidサーバにアップロード 
 */
public class UpdateLocationLogic extends Thread {
	
	//data
	private UpdateLocationRequest req;
	private UpdateLocationResponse resp;
	private ResponseInfo respInfo;
	private Map<String, String> gpsInfo;
	//Commponent
	private GPSInfoProvider gps;
	private Context context;
	private Handler handler;
	
	private String token;
	
	private final String TAG = UpdateLocationLogic.class.getName();
	
	public UpdateLocationLogic(Context context,Handler handler) {
		
		this.context = context;
		this.handler = handler;
		
		gps = GPSInfoProvider.getInstance(this.context);
		// The location is requested here, before the thread starts; run reads it later through
		// myLocation.
		gps.getLocation();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public GPSInfoProvider getGPSInforProvider(){
		return gps;
	}
	

	@Override
	public void run() {
		super.run();
		
		//2.GPS情報が取れた場合にJapani　Serverにアップロードする
		gpsInfo = gps.myLocation();						//位置情報を取得する
		// With an empty location map no request is sent, and respInfo keeps its default of null.
		if(!gpsInfo.isEmpty()){
			String latitude = gpsInfo.get("latitude");
			String longitude = gpsInfo.get("longitude");
			
			req = new UpdateLocationRequest();
			// For example, latitude "35.6" and longitude "139.7" are sent as "35.6,139.7".
			req.setLocation(latitude + "," + longitude);
			req.setToken(token);
			try {
				resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
				if(null == resp || 0 != resp.getCode()) {
					if (null != resp && -1 == resp.getCode() && "NoResult".equals(resp.getMsg())) {
						throw new Exception("NoResult");
					} else {
						throw new SocketException();
					}
				}
				
				respInfo = resp.getResponseInfo();
			} catch (Exception e) {
				e.printStackTrace();
				// Every failure, including code -1 "NoResult", is only printed, and the message
				// carries null.
				respInfo = null;
			}
		}
		
		// The message is sent whether or not an upload took place, so a set handler hears once per
		// run.
		if(handler != null){
			Message	msg = new Message();
			msg.obj = respInfo;
			handler.sendMessage(msg);
		}
	}
}
