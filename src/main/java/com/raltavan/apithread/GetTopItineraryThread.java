/*
 * Fetches suggested itineraries on a worker thread. It fills a TopSuggestItineraryRequest from
 * App's app id and token, adds latitude and longitude when both location permissions are granted
 * and a location model was given, and sends it through the default REST client. Code 0 delivers
 * the response in a ResponseInfo to launchData. A null response or a non-zero code is raised as a
 * SocketException and handled with thrown errors: the message is logged and an ErrorInfo goes to
 * launchDataError.
 */
package com.raltavan.apithread;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.TopSuggestItineraryRequest;
import com.raltavan.api.response.TopSuggestItineraryResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class GetTopItineraryThread extends Thread {
    private Context context;
    private IDataLaunch iDataLaunch;
    private RaltaVanLocationModel raltaVanLocationModel;


    public GetTopItineraryThread(Context context, RaltaVanLocationModel raltaVanLocationModel){
        this.context = context;
        this.raltaVanLocationModel = raltaVanLocationModel;
    }

    public void setiDataLaunch(IDataLaunch iDataLaunch) {
        this.iDataLaunch = iDataLaunch;
    }

    @Override
    public void run() {
        TopSuggestItineraryRequest request = new TopSuggestItineraryRequest();
        request.setAppId(App.getInstance().getAppId());
        request.setToken(App.getInstance().getToken());
        // Missing either permission leaves the coordinates unset; the request is still sent.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(raltaVanLocationModel !=null){
                request.setGpsLatitude(raltaVanLocationModel.getLatitude());
                request.setGpsLongitude(raltaVanLocationModel.getLongitude());
            }
        }
        try{
            TopSuggestItineraryResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if(response == null) {
                throw  new SocketException();
            }
            if(response.getCode() == 0){
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setData(response);
                // The listener is not null-checked here, so setiDataLaunch has to come before
                // start(); a missing listener ends in the catch block, which then reports nothing.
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
