/*
 * Records a read of a feature through FeatureReadLogic.saveFeatureReadLog on a worker thread. The
 * location is resolved in the constructor, on the calling thread, as a "latitude,longitude"
 * string, for example 35.6 and 139.7 give "35.6,139.7". This only happens when both location
 * permissions are granted and RaltaVanLocationUtil returns a model; otherwise location stays null
 * and is passed on as null.
 */
package com.raltavan.apithread;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.FeatureReadLogic;

public class SaveFeatureReadLogThread extends Thread{

    private String location;
    private String featureId;
    private String token;

    public SaveFeatureReadLogThread(Context context,String featureId,String token){
        this.featureId = featureId;
        this.token = token;
        // Any exception while checking permissions or reading the location is swallowed, so
        // construction never fails and location stays null.
        try{
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                RaltaVanLocationModel raltaVanLocationModel = RaltaVanLocationUtil.get(context);
                if(raltaVanLocationModel != null){
                    this.location = raltaVanLocationModel.getLatitude()+","+raltaVanLocationModel.getLongitude();
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void run() {
        saveFeatureReadLog();
    }

    public void saveFeatureReadLog(){
        // Nothing is sent without both a feature id and a token; calling this method directly does
        // the same work on the current thread.
        if(featureId != null && token != null){
            FeatureReadLogic featureReadLogic = new FeatureReadLogic(token,featureId,location,null);
            featureReadLogic.saveFeatureReadLog();
        }
    }

}
