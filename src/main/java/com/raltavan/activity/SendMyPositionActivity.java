/*
 * Base activity holding a Baidu LocationClient and a listener for its fixes. The listener logs the
 * first network-based result and then unregisters itself from locationClient, so later fixes are
 * no longer received.
 */
package com.raltavan.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * 接收百度定位结果的Activity基类
 * 
 * @ClassName: SendMyPositionActivity
 * 
 * 
 */
public abstract class SendMyPositionActivity extends BaseActivity {

    /**
     * 百度定位Client
     */
    private LocationClient    locationClient;

    /**
     * 百度定位一次成功
     */
    private boolean           isBDMapFirstLoactionSuccess = true;

    /*** 百度定位监听 */
    private BDLocationListener dbLocationListener = new BDLocationListener(){
        /**
         * 接收异步返回的定位结果，参数是BDLocation类型参数.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results, and results of any other location type, are ignored and leave the
            // listener registered.
            if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation) {

                Log.d(MainActivity.class.getSimpleName(), "[dbLocationListener]--->" + location.getAddrStr()
                        + " " + location.getLatitude() + " : " + location.getLongitude());

                // 定位成功后注销监听，只使用一次
                if (isBDMapFirstLoactionSuccess) {
                    locationClient.unRegisterLocationListener(dbLocationListener);
                    isBDMapFirstLoactionSuccess = false;
                }

            }
        }

    };

}
