/*
 * Fetches one product's details from the scan service. It posts an auth key with item, location
 * and language parameters to a URL built from the configured scan base, then parses the JSON reply
 * into a ScanResponse that holds a ScanProduct. The reply is handled in the listener given to
 * ConvenientHttpConnection. On success that listener hands a ResponseInfo to the delegate; on a
 * parse failure or an HTTP error it calls launchDataError with null.
 */
package com.raltavan.logic;

import android.util.Log;

import com.zenvora.android.framework.convenient.network.http.ConvenientHttpConnection;
import com.zenvora.android.framework.convenient.network.http.listener.HttpConnectionListener;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ScanProduct;
import com.raltavan.api.response.ScanResponse;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanLogic extends RaltavanBaseLogic { 
	private static String TAG = ScanLogic.class.getName();
	
	private IDataLaunch delegate;
	private ScanResponse response;
	
	//获取商品的URL
	private final String SCAN_URL = DefaultHttpApiClient.getSetting(DefaultHttpApiClient.SCAN_BASE_URL) + "/v1/partner/item/detail";
	
	
	public ScanLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 取得商品
	 * auth_key＝sha256_hash(user_id+partner_secret)
	 * @param partner_secret
	 * @param item_id
	 * @param lang
	 * @param lat
	 * 緯度
	 * @param lng
	 * 経度
	 * @param partner_id
	 * @param user_id
	 */
	public void exeGetScanProduct(String partner_secret,String item_id,String lang,String lat,String lng,String partner_id,String user_id){
		String auth_key = HashUtils.getSHA256StrJava(user_id + partner_secret);
		// All seven values go out as POST form parameters; only the hash is sent, never
		// partner_secret itself.
		Map<String, String> params = new HashMap<String, String>();
		params.put("auth_key", auth_key);
		params.put("partner_id", partner_id);
		params.put("item_id", item_id);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("lang", lang);
		params.put("user_id", user_id);
		
		new ConvenientHttpConnection().sendHttpPost(SCAN_URL, null, null,
				params, new HttpConnectionListener() {

					@Override
					public void success(String result) {
						try {
							ScanResponse response = new ScanResponse();
							
							JSONObject jsonObject = new JSONObject(result);
							// The reply must hold a top-level "response" object with a boolean
							// "result" and an "item" object. If any key is missing, the JSONObject
							// getters throw JSONException, which ends in launchDataError(null).
							JSONObject jsonResponse = jsonObject.getJSONObject("response");
							response.setResult(jsonResponse.getBoolean("result"));
							
							
							JSONObject jsonItem = jsonResponse.getJSONObject("item");
							ScanProduct product = new ScanProduct();
							product.setItemId(jsonItem.getString("item_id"));
							product.setTitle(jsonItem.getString("title"));
							product.setName(jsonItem.getString("name"));
							product.setDetail(jsonItem.getString("detail"));
							product.setSpec(jsonItem.getString("spec"));
							// Each entry of "images" is read as an object with a "url" string. For
							// example, [{"url":"a"},{"url":"b"}] gives the list ["a","b"] in the
							// same order, and an empty array gives an empty list.
							JSONArray jsonArrayImage = jsonItem.getJSONArray("images");
							List<String> images = new ArrayList<String>();
							for (int i = 0; i < jsonArrayImage.length(); i++) {
								JSONObject jsonObj = (JSONObject) jsonArrayImage
										.get(i);
								images.add(jsonObj.getString("url"));
							}
							product.setImages(images);
							response.setProduct(product);
							
							ResponseInfo rInfo = new ResponseInfo();
							rInfo.setData(response);
							delegate.launchData(rInfo);
							
						} catch (JSONException e) {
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

					// end() does nothing, so completion is signalled only through success or
					// error.
					@Override
					public void end() {
					}
				});
	}
}
