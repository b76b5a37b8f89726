/*
 * Base activity that works out the user's position and tells subclasses which map rectangle to
 * show. initData first reports the fixed default rectangle through initMoveMapToJapain, then
 * initLocation reads the stored location model. That model's network value picks either a Baidu
 * LocationClient or a background Google lookup. The Baidu listener stores the first good fix, or a
 * fixed fallback after five failed callbacks, through GoogleMapUtil and in myLocationLat and
 * myLocationLng. Subclasses implement onRectangleChanged and receive each rectangle passed through
 * initMoveMapToJapain.
 */
package com.raltavan.activity;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.fragment.BDMapCouponsFragment;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GoogleMapUtil;

/**
 * 定位相关的基类，定位后聚焦到日本的全图范围。
 */
public abstract class LocationFeaturesActivity extends RaltavanBaseActivity {

    /**
     * isFirstLoc stays true until the Baidu listener has handled a good fix.
     */
    private boolean isFirstLoc = true;
    /**
     * While isReset is true, the next initLocation call may start a location client;
     * setReset(true) turns it back on.
     */
    private boolean isReset = true;
    /**
     * Guards initData against re-entry; initMoveMapToJapain clears it again.
     */
    private boolean isLocationing = false;
    /**
     * Counts Baidu callbacks of every kind, good or bad, toward the limit of five.
     */
    private int positionCount = 0;
    protected Float myLocationLat;
    protected Float myLocationLng;
    protected RaltaVanLocationModel raltaVanLocationModel;
    /**
     * The default rectangle used both before any fix is known and when no location model is
     * stored.
     */
    private RangeRectF dataRectangleRectF = new RangeRectF("122.9", "45.6", "147", "24.0");
    private LocationClient locationClient;// 百度定位
    private Handler handler = new Handler();

    @Override
    protected void initData() {
        if(isLocationing) return;
        isLocationing = true;

        initMoveMapToJapain(dataRectangleRectF);
        initLocation();
    }

    protected void initLocation(){
        raltaVanLocationModel = RaltaVanLocationUtil.get(this);
        // Without a stored location model, no client is started and subclasses receive the default
        // rectangle directly.
        if(raltaVanLocationModel==null){
            onRectangleChanged(dataRectangleRectF);
            return;
        }

        // 确定到底是走百度还是走Google定位
        if (isReset){
            isReset = false;
            // Network 5 uses Baidu and 4 uses Google; any other value starts neither, but isReset
            // is still cleared.
            switch (raltaVanLocationModel.getNetwork()){
                case 5://百度
                    locationClient = new LocationClient(getApplicationContext());
                    configBaiDuMap();
                    startLocationForBaiDu();
                    break;
                case 4://goole
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            startLocationForGoogle();
                        }
                    }).start();
                    break;
            }
        }
    }
    /**
     * 百度定位相关
     */
    private BDLocationListener dbLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Example: four bad callbacks followed by a good one bring the count to 5, and because
            // isFirstLoc is still true the good fix is stored and listening stops.
            positionCount += 1;
            if (null != location && location.getLocType() == 161) {

                Log.d(BDMapCouponsFragment.class.getSimpleName(),
                        "[dbLocationListener]--->" + location.getAddrStr() + " " + location.getLatitude() + " : " + location.getLongitude());

                // Coordinates are narrowed from double to float, and the address is saved only
                // when Baidu returned one.
                if (isFirstLoc) {
                    myLocationLat = (float) location.getLatitude();
                    myLocationLng = (float) location.getLongitude();
                    Address baiDuAddress = location.getAddress();

                    if(baiDuAddress!=null){
                        GoogleMapUtil.setRaltaVanValues(LocationFeaturesActivity.this,baiDuAddress.country,baiDuAddress.province,baiDuAddress.city,baiDuAddress.district,
                                location.getLatitude() + "", location.getLongitude() + "",true);
                    }
                }

                // 第一次或者重试5次时，停止监听
                if (isFirstLoc || positionCount == 5) {
                    locationClient.unRegisterLocationListener(dbLocationListener);
                    locationClient.stop();
                    isFirstLoc = false;
                    positionCount = 0;
                    // The counter is reset here, and isFirstLoc is set to false so later callbacks
                    // do not overwrite the stored position.
                    initMoveMapToJapain(dataRectangleRectF);
                }

            } else {
                // After five failed callbacks a fixed fallback position is stored and marked as
                // not located. The listener is then unregistered and the client stopped.
                if (positionCount == 5) {
                    locationClient.unRegisterLocationListener(dbLocationListener);
                    locationClient.stop();
                    // Unlike the success branch, this path leaves positionCount at 5 and
                    // isFirstLoc true, and it does not call initMoveMapToJapain.
                    myLocationLat = Float.valueOf("35.690833");
                    myLocationLng = Float.valueOf("139.700278");

                    GoogleMapUtil.setRaltaVanValues(LocationFeaturesActivity.this,null,null,null,null,
                            "35.690833", "139.700278", false);
                }
            }
        }
    };
    /**
     * 设置百度定位sdk
     */
    private void configBaiDuMap() {
        LocationClientOption option = new LocationClientOption();
        // 定位优先级
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 默认gcj02，设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms makes the client report repeatedly, which is what lets the
        // five-callback limit above be reached.
        option.setScanSpan(1000);
        // 设置定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 设置发起定位请求时，是否打开GPS
        option.setOpenGps(true);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // 设置是否需要位置语义化结果，在BDLocation.getLocationDescribe里得到，如果在室外时则为空
        option.setIsNeedLocationDescribe(false);
        // 设置是否需要POI结果，可以在BDLocation.getPoiList里获取
        option.setIsNeedLocationPoiList(true);
        // 在stop的时候杀死这个进程，默认（建议）不杀死。
        option.setIgnoreKillProcess(false);
        // 设置是否收集Crash信息。默认收集
        option.SetIgnoreCacheException(false);
        // 设置是否允许模拟GPS
        option.setEnableSimulateGps(false);


        // The options must be set on the client before startLocationForBaiDu registers the
        // listener and starts it.
        locationClient.setLocOption(option);
    }

    private void startLocationForBaiDu() {
        locationClient.registerLocationListener(dbLocationListener);
        locationClient.start();
    }
    private void startLocationForGoogle(){
        if(raltaVanLocationModel!=null){
            GoogleMapUtil.getLocationOnce(LocationFeaturesActivity.this, handler, new OnJPLocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }

                @Override
                public void onLocationFailure() {

                }
            });
        }
    }
    protected abstract void onRectangleChanged(RangeRectF rangeRectF);
    /**
     * Clears the re-entry flag, stores the rectangle in LocationShopDataActivity and passes it to
     * the subclass; a null rectangle only clears the flag.
     */
    private void initMoveMapToJapain(RangeRectF rangeRectF) {
        isLocationing = false;
        if(rangeRectF!=null){
            LocationShopDataActivity.setAreaRectF(rangeRectF);
            onRectangleChanged(rangeRectF);
        }
    }

    public Float getMyLocationLat() {
        return myLocationLat;
    }
    public void setMyLocationLat(Float myLocationLat) {
        this.myLocationLat = myLocationLat;
    }
    public Float getMyLocationLng() {
        return myLocationLng;
    }
    public void setMyLocationLng(Float myLocationLng) {
        this.myLocationLng = myLocationLng;
    }
    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }
}
