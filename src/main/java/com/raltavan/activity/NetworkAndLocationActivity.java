package com.raltavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.utils.NetworkUtils;

/**
 * <p> Description: 主要实现定位功能,便于扩展
 */

public abstract class NetworkAndLocationActivity extends RaltavanBaseActivity {

    /**
     * 定位失败
     */
    public static final int STATUS_ERROR = -1;
    /**
     * 定位成功
     */
    public static final int STATUS_SCUUESS = 1;
    /**
     * 定位中
     */
    public static final int STATUS_LOCATIONING = 2;

    /**
     * 发送重新定位广播
     */
    public static final String ACTION_RELOCATION = NetworkAndLocationActivity.class.getSimpleName() + "_relocation";

    /**
     * 广播定位成功
     */
    public static final String ACTION_LOCATION_SUCCESS = NetworkAndLocationActivity.class.getSimpleName() + "_location_success";

    /**
     * 定位状态
     */
    public static int LOCATION_STATUS = STATUS_ERROR;


    /**
     * Baidu location
     */
    private LocationClient locationClient;

    /**
     * Counts Baidu callbacks since the last reset. The fifth callback ends the attempt even
     * without a usable result.
     */
    private int positionCount = 0;

    /**
     * 首次定位
     */
    private boolean isFirstLocation = true;

    /**
     * 是否从Baidu 地图获取首次到定位
     */
    private boolean isBDMapFirstLoactionSuccess = false;
    /**
     * 是否通知ui定位数据已经得到
     */
    private boolean isLocationTwo = false;

    private RaltaVanLocationModel raltaVanLocationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RELOCATION);
        filter.addAction(ACTION_LOCATION_SUCCESS);
        registerReceiver(receiver, filter);

    }


    /**
     * Makes the unread-message check run once per instance, not on every return to the foreground.
     */
    private boolean isFirstStart = true;

    private Handler handler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstStart) {
            isFirstStart = false;
            // Runs 2000 ms after the first start. It is posted through the handler so it runs on
            // the main thread.
            handler.postDelayed(() -> MessageUpdateUtils.checkUnreadMessage(NetworkAndLocationActivity.this), 2000);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // LOCATION_STATUS is static, so a success recorded by any instance stops new instances
        // from locating again.
        if (LOCATION_STATUS == STATUS_ERROR) {
            if (isFirstLocation) {
                isFirstLocation = false;
                location();
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so broadcasts arrive only while the
     * activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ACTION_RELOCATION.equals(action)) {
                location();
            } else if (ACTION_LOCATION_SUCCESS.equals(action)) {
                // Reacts to the first success broadcast only. Later ones are ignored for the rest
                // of this instance's life.
                if (isLocationTwo) return;
                isLocationTwo = true;
                callbackUI();
            }
        }
    };


    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * 定位
     */
    private void location() {
        // The status, counter and cache are reset only on a first location. A relocation broadcast
        // during an attempt keeps the existing count.
        if (isFirstLocation) {
            LOCATION_STATUS = STATUS_LOCATIONING;
            positionCount = 0;
            /*清除缓存数据*/
            RaltaVanLocationUtil.clear(this);
        }

        // A fresh model is saved before the network lookup, so readers see an empty record rather
        // than stale data.
        raltaVanLocationModel = new RaltaVanLocationModel();
        RaltaVanLocationUtil.save(this, raltaVanLocationModel);

        // The IP area lookup runs off the main thread. startLocation then moves back to the UI
        // thread.
        new Thread(() -> {
            // IP所在地区, 5:中国
            final int area = NetworkUtils.getNetworkArea(this, NetworkUtils.getNetworkIp());
            raltaVanLocationModel.setNetwork(area);

            RaltaVanLocationUtil.save(this, raltaVanLocationModel);

            startLocation();
        }).start();
    }


    /**
     * 定位完成，展示可用数据
     */
    private void callbackUI() {
        // Reloads the saved model so subclasses get what the location utilities stored, then
        // re-arms isFirstLocation for the next attempt.
        runOnUiThread(() -> {
            raltaVanLocationModel = RaltaVanLocationUtil.get(NetworkAndLocationActivity.this);

            networkAndLocationFinish(raltaVanLocationModel);

            isFirstLocation = true;
        });
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Network area 5 also starts Baidu location. Google location is requested in every case.
        runOnUiThread(() -> {
            // 中国地区同时使用百度定位
            if (raltaVanLocationModel.getNetwork() == 5) {
                locationForBadiduMapSDK();
            }
            locationForGoogleAPI();
        });
    }


    /**
     * 中国使用百度定位
     */
    private void locationForBadiduMapSDK() {
        locationClient = new LocationClient(getApplicationContext());
        initLocationForChina();
        locationClient.registerLocationListener(dbLocationListener);
        locationClient.start();

    }

    /**
     * 初始化百度SDK
     */
    private void initLocationForChina() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Baidu repeats its fix every 60 s until the listener is unregistered.
        option.setScanSpan(60 * 1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
    }

    private void locationForGoogleAPI() {
        // Either outcome sets the shared status and notifies the UI. Success or failure depends
        // only on whether a location arrived.
        GoogleMapUtil.getLocationOnce(this, handler,
                new OnJPLocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {

                        LOCATION_STATUS = STATUS_SCUUESS;

                        callbackUI();
                    }

                    @Override
                    public void onLocationFailure() {
                        LOCATION_STATUS = STATUS_ERROR;
                        callbackUI();

                    }
                });
    }


    private BDLocationListener dbLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // Counted before the type check, so failed callbacks also count toward the limit of 5.
            positionCount++;
            if (bdLocation != null && bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

                Log.d(MainActivity.class.getSimpleName(), "[dbLocationListener]--->"
                        + bdLocation.getAddrStr() + " " + bdLocation.getLatitude() + " : " +
                        bdLocation.getLongitude());


                isBDMapFirstLoactionSuccess = true;

                if (isBDMapFirstLoactionSuccess) {
                    Address address = bdLocation.getAddress();

                    if (address != null)
                        /*存储定位信息*/
                        GoogleMapUtil.setRaltaVanValues(NetworkAndLocationActivity.this, address.country, address.province,
                                address.city, address.district, "" + bdLocation.getLatitude(),
                                "" + bdLocation.getLongitude(), true);
                }

                // Unregistering stops further Baidu callbacks from updating the stored location or
                // the status.
                if (isBDMapFirstLoactionSuccess || positionCount == 5) {
                    // 已经获取了位置
                    locationClient.unRegisterLocationListener(dbLocationListener);
                    isBDMapFirstLoactionSuccess = false;
                    positionCount = 0;
                    LOCATION_STATUS = STATUS_SCUUESS;

                    callbackUI();
                }

            } else {
                // After 5 callbacks without a network fix, a fixed default position is stored,
                // flagged false, and the status is set to error.
                if (positionCount == 5) {
                    /*5次定位都失败默认定位日本东京*/
                    LOCATION_STATUS = STATUS_ERROR;
                    GoogleMapUtil.setRaltaVanValues(NetworkAndLocationActivity.this, null, null,
                            null, null,
                            "35.690833",
                            "139.700278",
                            false);
                }
            }
        }
    };


    protected abstract void networkAndLocationFinish(RaltaVanLocationModel raltaVanLocationModel);


}
