/*
 * Finds a starting position for a map and passes the chosen area to subclasses through initShowMap
 * and moveMapShowArea. startLocation centres on a default coordinate, then initLocation probes
 * connectivity on a background thread, and toLocation picks either the Google path
 * (GoogleMapUtil.getLocationOnce) or the Baidu LocationClient path on the UI thread. A Google fix
 * goes through setMyLocationAtMap and initMoveCoordinate, which either asks the position API via
 * getPosition or falls back to a fixed rectangle. handler brings the API result back to its looper
 * thread. Each finished route ends in initMoveMapToJapan, which stores the area, moves and shows
 * the map, and clears isLocationing so a later startLocation can run.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapPositionModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.request.GetPositionRequest;
import com.raltavan.api.response.GetPositionResponse;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.NetworkUtils;

/**
 * Subclasses implement the two abstract methods; initShowMap is only invoked inside
 * activity.runOnUiThread.
 */
public abstract class LocationFragment extends RaltavanBaseFragment {

    private static final int WHAT_GET_POSITION_SUCCESS = 1002;
    private static final int WHAT_GET_POSITION_FAILURE = 1003;
    /**
     * Set to true by the Google location callback and never reset in this class.
     */
    public static boolean isGoogleLocationisChanged = false;

    protected static final int LOCATION_CURRENT_LOCATION = 2000;
    protected static final int LOCATION_JAPAN = 2001;

    /**
     * 4 selects the Google path and 5 the Baidu path in toLocation; any other value makes
     * toLocation do nothing. It is written from the probe thread.
     */
    int networkType;
    /**
     * Counts Baidu callbacks in the current attempt, including null and non-network ones; reaching
     * 5 ends the attempt.
     */
    private int positionCount = 0;
    /**
     * Default coordinate, overwritten by a Baidu callback with a location or a parsed Google fix.
     */
    protected Float myLocationLat = Float.valueOf("35.690833");
    protected Float myLocationLng = Float.valueOf("139.700278");
    private boolean isBDMapFirstLoactionSuccess = false;
    /**
     * Blocks overlapping starts; set by startLocation and cleared by resetInitStatus and onStop.
     */
    private boolean isLocationing = false;
    /**
     * While true, LOCATION_JAPAN mode ignores any stored area and uses the wide default rectangle.
     */
    private boolean needInitMove = true;
    protected RaltaVanLocationModel raltaVanLocationModel;
    private LocationClient locationClient;
    private Activity activity;
    private int locationType = LOCATION_CURRENT_LOCATION;
    // 百度地图，获取当前位置回调
    private BDLocationListener dbLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            positionCount++;
            // Only a network-type fix counts as success; GPS or other types fall through and
            // polling continues.
            if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation) {
                Log.d(BDMapCouponsFragment.class.getSimpleName(), "[dbLocationListener]--->" + location.getAddrStr() + " " + location.getLatitude() + " : " + location.getLongitude());
                isBDMapFirstLoactionSuccess = true;
            } else if(positionCount == 5){
                GoogleMapUtil.setRaltaVanValues(activity,
                        null,
                        null,
                        null,
                        null,
                        "35.690833",
                        "139.700278",
                        false);
            }
            // These lines are skipped when the else branch above took location as null.
            Address address = null;
            if (location != null) {
                myLocationLat = (float) location.getLatitude();
                myLocationLng = (float) location.getLongitude();
                address = location.getAddress();
            }
            // address is only assigned when location is non-null, so location can be dereferenced
            // here.
            if (address != null) {
                GoogleMapUtil.setRaltaVanValues(activity,
                        address.country,
                        address.province,
                        address.city,
                        address.district,
                        "" + location.getLatitude(),
                        "" + location.getLongitude(),
                        true);
            }
            // Listener is unregistered before the client stops, and the counters are reset so the
            // next run starts clean. The Baidu path then moves to the fixed rectangle and never
            // queries the position API.
            if (isBDMapFirstLoactionSuccess || positionCount == 5) {
                locationClient.unRegisterLocationListener(dbLocationListener);
                locationClient.stop();
                isBDMapFirstLoactionSuccess = false;
                positionCount = 0;
                initMoveMapToJapan(new RangeRectF("139.677302", "35.710924", "139.721288", "35.664500"), zoom);
            }

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 地图 首先要定位的地址
     */
    protected void startLocation() {
        // activity stays null until onAttach, so calls made before attaching are dropped.
        if (isLocationing || activity == null) {
            return;
        }
        isLocationing = true;
        // Centres the map on the default coordinate at once, before any fix arrives.
        moveMapShowArea(Float.valueOf("35.690833"), Float.valueOf("139.700278"));
        positionCount = 0;
        initLocation();
    }

    private void resetInitStatus() {
        isBDMapFirstLoactionSuccess = false;
        isLocationing = false;

    }

    /**
     * 首次地图定位，需要查询网络
     */
    protected void initLocation() {
        raltaVanLocationModel = RaltaVanLocationUtil.get(getActivity());
        // When offline, the probe is skipped and the Google path (type 4) is used directly.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            networkType = 4;
            toLocation();
            return;
        }
        // The probe runs off the UI thread. Both outcomes set networkType and then call
        // toLocation, which hops back to the UI thread.
        new Thread(() -> NetworkUtils.isGoogleNetwork(new NetworkUtils.OnConnectionListener() {
            @Override
            public void onConnected() {
                networkType = 4;
                toLocation();
            }

            @Override
            public void onNotConnect() {
                networkType = 5;
                toLocation();
            }
        })).start();
    }

    final void toLocation() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            switch (networkType) {
                case 4:
                    startLocationForGoogle();
                    break;
                case 5://百度定位
                    // A new client is created on every Baidu run, once the previous one is stopped.
                    stopBaiDuLocation();
                    locationClient = new LocationClient(getActivity().getApplicationContext());
                    configBaiDuMap();
                    startLocationForBaiDu();
                    break;
            }
        });
    }

    private void configBaiDuMap() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);       //每1000ms请求一次定位
        option.setIsNeedAddress(true);  //获取地址信息
        option.setOpenGps(true); //打开GPS
        option.setLocationNotify(true); //GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false); //不需要位置描述
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    private void startLocationForBaiDu() {
        locationClient.registerLocationListener(dbLocationListener);
        locationClient.start();
    }

    private void startLocationForGoogle() {
        // raltaVanLocationModel is loaded in initLocation. Without it no Google request is made
        // and the map goes straight to the fixed rectangle.
        if (raltaVanLocationModel != null) {
            GoogleMapUtil.getLocationOnce(activity, handler, onJPLocationListener);
        } else {
            initMoveMapToJapan(new RangeRectF("139.677302", "35.710924", "139.721288", "35.664500"), zoom);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * getPosition's worker posts both outcomes here, so onGetPosition runs on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_POSITION_SUCCESS:
                    MapPositionModel model = (MapPositionModel) msg.obj;
                    onGetPosition(true, model, zoom);
                    break;
                case WHAT_GET_POSITION_FAILURE:
                    onGetPosition(false, null, zoom);
                    break;
            }
        }
    };
    private OnJPLocationListener onJPLocationListener = new OnJPLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            isGoogleLocationisChanged = true;
            // A null fix and a failure both end at the fixed rectangle, without a position API
            // call.
            if (location == null) {
                Log.e(LocationFragment.class.getSimpleName(), "location is null");
                initMoveMapToJapan(new RangeRectF("139.677302", "35.710924", "139.721288", "35.664500"), zoom);
            } else {
                setMyLocationAtMap(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        }

        @Override
        public void onLocationFailure() {
            initMoveMapToJapan(new RangeRectF("139.677302", "35.710924", "139.721288", "35.664500"), zoom);
        }
    };
    /**
     * Default zoom. getPosition may overwrite it from its worker thread, and every later
     * initMoveMapToJapan call passes the current value.
     */
    protected int zoom = 14;

    /**
     * @param pLat    lati
     * @param pLon    longi
     */
    public void setMyLocationAtMap(final String pLat, final String pLon) {
        // Parsing and initMoveCoordinate run on a new thread. If a string is null or unparsable,
        // Float.valueOf throws and the catch keeps the previous coordinates, and
        // initMoveCoordinate still runs.
        new Thread(() -> {
            try {
                myLocationLat = Float.valueOf(pLat);
                myLocationLng = Float.valueOf(pLon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initMoveCoordinate();
        }).start();
    }

    private void initMoveCoordinate() {
        if (locationType == LOCATION_JAPAN) {
            BaseMapAreaTypeModel album_record_model = MapDataApplication.getAREA_RECORD_MODEL();
            // The stored area is used only after setNeedInitMove(false) and only when
            // MapDataApplication holds a record; otherwise the broad rectangle below is used.
            boolean isBooleanValues = needInitMove == false && album_record_model != null;
            RangeRectF rangeRectF = isBooleanValues
                    ? new RangeRectF(
                    album_record_model.getSouthwestLng(),
                    album_record_model.getNortheastLat(),
                    album_record_model.getNortheastLng(),
                    album_record_model.getSouthwestLat()
            ) :
                    new RangeRectF(
                            "122.9",
                            "45.6",
                            "147",
                            "24.0"
                    );
            initMoveMapToJapan(rangeRectF, zoom);
        } else {
            // Dereferences raltaVanLocationModel without a null check. The Google path reaches this
            // only after startLocationForGoogle has checked the model.
            if (raltaVanLocationModel.atJapan()) {
                getPosition(raltaVanLocationModel);
            } else {
                initMoveMapToJapan(new RangeRectF(
                        "139.677302",
                        "35.710924",
                        "139.721288",
                        "35.664500"
                ), zoom);
            }
        }
    }


    /**
     * 首先锁定日本坐标
     */
    public void initMoveJapanCoordinate() {
        // The mode stays LOCATION_JAPAN until setLocationType changes it. The null arguments make
        // parsing fail, so the current coordinates are kept.
        locationType = LOCATION_JAPAN;
        setMyLocationAtMap(null, null);
    }


    /**
     * 首次地图定位之后，用定位后的经纬度信息去查询显示区域
     *
     * @param raltaVanLocation
     */
    protected void getPosition(final RaltaVanLocationModel raltaVanLocation) {
        // Set before the null check, so a failed request also marks the area as initialised.
        MapDataApplication.setInitMapArea(true);
        if (raltaVanLocation == null) {
            handler.obtainMessage(WHAT_GET_POSITION_FAILURE).sendToTarget();
            return;
        }

        new Thread(() -> {
            App app = App.getInstance();
            GetPositionRequest request = new GetPositionRequest();
            request.setAppId(app.getAppId());
            request.setToken(app.getToken());
            // Sends latitude and longitude joined by a comma, e.g. 35.1 and 139.2 become
            // "35.1,139.2".
            request.setLatlng(raltaVanLocation.getLatitude() + ","
                    + raltaVanLocation.getLongitude());
            MapPositionModel bean = null;
            try {
                GetPositionResponse response = DefaultHttpApiClient.getDefaulRestApiClient()
                        .execute(request);
                // A response counts when its code is not -1 or its msg is "NoResult". Any other
                // outcome still sends the success message, but with a null bean. Only an exception
                // sends the failure message.
                if (response != null
                        && (response.getCode() != -1 || "NoResult".equals(response.getMsg()))) {
                    bean = response.getInitialPosition();
                    if (bean != null) {
                        // Stored in the field so the zoom passed through handler reflects the
                        // server value.
                        zoom = bean.getZoom();
                        Log.d(LocationFragment.class.getSimpleName(), "zoom is " + zoom);
                    }
                }

                handler.obtainMessage(WHAT_GET_POSITION_SUCCESS, bean).sendToTarget();

            } catch (Exception e) {
                handler.obtainMessage(WHAT_GET_POSITION_FAILURE).sendToTarget();
                e.printStackTrace();
            }
        }).start();
    }

    private void onGetPosition(boolean success, MapPositionModel bean, int zoom) {
        Log.d(LocationFragment.class.getSimpleName(), success ? "获取显示区域成功" : "获取显示区域失败");
        // success only changes the log text; the rectangle depends only on whether bean is null.
        initMoveMapToJapan(bean != null ?
                new RangeRectF(
                        bean.getSouthwestLng(),
                        bean.getNortheastLat(),
                        bean.getNortheastLng(),
                        bean.getSouthwestLat()
                ) : new RangeRectF(
                        "139.677302",
                        "35.710924",
                        "139.721288",
                        "35.664500"
                ), zoom);

    }

    private void initMoveMapToJapan(RangeRectF rangeRectF, int zoom) {
        if (activity == null) {
            return;
        }
        // Order matters: the area is recorded, then centred and shown, and only then is
        // isLocationing cleared.
        activity.runOnUiThread(() -> {
            MapDataApplication.setAreaRectF(rangeRectF);
            // If getRectF yields null, centring is skipped but initShowMap still receives the
            // area.
            RectF rectF = rangeRectF.getRectF();
            if (rectF != null) {
                //显示区域的中心位置
                moveMapShowArea((rectF.top + rectF.bottom) / 2, (rectF.left + rectF.right) / 2);
            }
            initShowMap(rangeRectF, zoom);
            resetInitStatus();
        });
    }

    protected abstract void initShowMap(RangeRectF areaRectF, int zoom);

    protected abstract void moveMapShowArea(float latitude, float longitude);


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

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    @Override
    public void onStop() {
        // Clears the guard so startLocation can run again after the fragment returns.
        isLocationing = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        stopBaiDuLocation();
        super.onDestroy();
    }

    private void stopBaiDuLocation() {
        // Does nothing if no Baidu client was ever created. toLocation also calls this before
        // replacing the client.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(dbLocationListener);
            locationClient.stop();
        }
    }

    public void setNeedInitMove(boolean needInitMove) {
        this.needInitMove = needInitMove;
    }
}
