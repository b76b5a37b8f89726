/*
 * Fetches top-feature data on a worker thread. It builds a TopFeatureRequest with App's app id and
 * token, adds coordinates when allowed, and executes it with the default REST client. A response
 * with code 0 is wrapped in a ResponseInfo and passed to launchData. A null response or any other
 * code becomes a SocketException so it shares the catch path, which logs the message and sends an
 * ErrorInfo to launchDataError.
 */
package com.raltavan.apithread;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.TopFeatureRequest;
import com.raltavan.api.response.TopFeatureResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class GetTopFeatureThread extends Thread {
    private Context context;
    private IDataLaunch iDataLaunch;
    private RaltaVanLocationModel raltaVanLocationModel;

    public GetTopFeatureThread(Context context, RaltaVanLocationModel raltaVanLocationModel){
        this.context = context;
        this.raltaVanLocationModel = raltaVanLocationModel;
    }

    public void setiDataLaunch(IDataLaunch iDataLaunch) {
        this.iDataLaunch = iDataLaunch;
    }

    @Override
    public void run() {
        TopFeatureRequest request = new TopFeatureRequest();
        request.setAppId(App.getInstance().getAppId());
        request.setToken(App.getInstance().getToken());
        // Both fine and coarse permissions must be granted; if either is missing, or no location
        // model was given, the request goes out without coordinates rather than failing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(raltaVanLocationModel !=null){
                request.setGpsLatitude(raltaVanLocationModel.getLatitude());
                request.setGpsLongitude(raltaVanLocationModel.getLongitude());
            }
        }
        try{
            TopFeatureResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if(response == null) {
                throw  new SocketException();
            }
            if(response.getCode() == 0){
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setData(response);
                // setiDataLaunch must be called before start(); otherwise this call throws, and
                // the catch block, finding no listener, reports nothing.
                iDataLaunch.launchData(responseInfo);
            }else{
                throw  new SocketException();
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
            if (iDataLaunch != null) {
                ErrorInfo errBean = new ErrorInfo();
                errBean.setThrowable(e);
                iDataLaunch.launchDataError(errBean);
            }
        }
    }

    /**
     * Only calls super, so starting behaves exactly as in Thread.
     */
    @Override
    public synchronized void start() {
        super.start();
    }

}
