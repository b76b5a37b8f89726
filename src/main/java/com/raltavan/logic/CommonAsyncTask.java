/*
 * Base AsyncTask that runs one HttpApiRequest behind a cancelable spinner dialog. onPreExecute
 * shows the dialog, and doInBackground runs the request off the UI thread. onPostExecute passes
 * the response to the subclass's onDataConversion and calls onSuccess only for non-null data, then
 * dismisses the dialog. The request must be set through the constructor or setReq before execute.
 */
package com.raltavan.logic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.HttpApiResponse;
import com.raltavan.common.R;
import com.raltavan.utils.Logger;

public abstract class CommonAsyncTask<T> extends AsyncTask<Object, Object, HttpApiResponse>{

	protected Context context;
	protected Activity aty;
	private ProgressDialog progress;
	
	private	HttpApiRequest<HttpApiResponse> req;
	private HttpApiResponse resp;
	private T data = null;

	public CommonAsyncTask(Context context){
		this.context = context;
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.aty = (Activity)context;
		initProgress();
	}
	
	public CommonAsyncTask(Context context,HttpApiRequest<HttpApiResponse> req,HttpApiResponse resp){
		this.context = context;
		this.req = req;
		this.resp = resp;
		this.aty = (Activity)context;
		initProgress();
	}
	
	public HttpApiRequest<HttpApiResponse> getReq() {
		return req;
	}


	public void setReq(HttpApiRequest<HttpApiResponse> req) {
		this.req = req;
	}


	public HttpApiResponse getResp() {
		return resp;
	}


	public void setResp(HttpApiResponse resp) {
		this.resp = resp;
	}


	private void initProgress(){
		//Dialog
		progress = new ProgressDialog(context);				
		progress.setMessage(context.getString(R.string.loading));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Back-key cancel stops the task with interruption. AsyncTask then skips onPostExecute, so
		// onSuccess does not run. Taps outside the dialog do not cancel it.
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);
		
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
				//Stop here
				cancel(true);
			}
		});		
	}
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		// Avoids showing the dialog over an activity that is already closing.
		if(!aty.isFinishing()){
			progress.show();
		}
	}
	
	@Override
	protected HttpApiResponse doInBackground(Object... params) {
		try{
			resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
		}
		catch(Exception ex){
			// onError runs on the background thread, so overrides must not touch views. The null
			// response still goes on to onDataConversion.
			resp = null;
			onError(ex);
		}
		return resp;
	}
	
	@Override
	protected void onPostExecute(HttpApiResponse resp){
		super.onPostExecute(resp);
		
		try{
			// Exceptions from conversion or onSuccess are swallowed, and the dialog is still
			// dismissed afterwards.
			data = onDataConversion(resp);
			//success
			if(data != null){
				onSuccess(data);
			}
		}
		catch(Exception ex){
			//error
		}
		
		if(progress != null){
			progress.dismiss();
		}
	}
	
	
	public void onError(Exception ex){
		Logger.e(ex.getMessage());
	}
	
	/**
	 * Convert HTTP response to specified to object data
	 * 
	 * @param resp
	 * @return
	 */
	public abstract T onDataConversion(HttpApiResponse resp);
	
	/**
	 * When data retrived successfully,invoke this method
	 * 
	 * @param data
	 */
	public abstract void onSuccess(T data);
}
