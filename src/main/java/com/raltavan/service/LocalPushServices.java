/*
 * Bound service that checks the device position on a timer against a list of location-based pushes
 * and broadcasts the pushes whose point the device has just entered. A client binds, hands in the
 * push list and optionally a location through MyBinder, and then calls checkPushContent. Each
 * timer tick posts a GPS request to handler. Each fix runs haveShops, which keeps pushes within
 * 700 metres that pass isSendLocalPushBroadcast, saves them, and lets sendBroadcast pass them to
 * LocalPushReceiver. The same fix is uploaded when more than 15 minutes have passed or the device
 * has moved far enough since the last upload, tracked in shared preferences.
 */
package com.raltavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.raltavan.activity.NetworkAndLocationActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.request.UpdateLocationRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import com.raltavan.apithread.SendMyPositionAsyncTask;
import com.raltavan.app.App;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.logic.SaveLocalPushLogLogic;
import com.raltavan.push.receiver.LocalPushReceiver;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.SharedPreferencesUtil;

import db.util.DatabaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalPushServices extends Service {
    public static final String ACTION = "com.raltavan.service.LocalPushServices";

    /**
     * Location given through MyBinder.setLocation, read only by the delayed fallback in mHandler.
     */
    private Location mLocation;
    /**
     * Every push to check, set by MyBinder.setLocalPush. haveShops updates each entry's last
     * position and sent time in place and writes the list back to shared preferences.
     */
    private List<LocalPush> mAllLocalPushes;
    /**
     * Rebuilt on each haveShops call with the pushes chosen for that location, and read by
     * sendBroadcast.
     */
    private List<LocalPush> mSendLocalPushes = null;
    /**
     * Fallback delay in milliseconds: 10 * 1000 = 10 seconds.
     */
    private static final int FORCIBLY_UPDATE = 10 * 1000;
    /**
     * Set to true on the first GPS fix and never reset here; from then on the fallback in mHandler
     * does nothing.
     */
    private boolean wasSendBroadcast = false;
    public String data;

    /**
     * Fallback that runs FORCIBLY_UPDATE after each location request. While no fix has ever
     * arrived, it checks the pushes against the binder-supplied mLocation instead.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!wasSendBroadcast) {
                if (mLocation == null)
                    return;

                if (haveShops(mLocation)) {
                    sendBroadcast();
                }

                if (Constants.LOCAL_PUSH_TEST)
                    sendBroadcastTest(mLocation);
            }
        }
    };

    /**
     * Created on the thread that builds the service. Timer ticks post to it, so location requests
     * start there rather than on the Timer thread.
     */
    private Handler handler = new Handler();
    private Timer mTimer;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LocalPushServices.class.getSimpleName(),"[onStartCommand]");
        // START_STICKY asks the system to recreate the service after it is killed. Checks start
        // only through the binder, not here.
        return START_STICKY ;
    }

    @Override
    public IBinder onBind(Intent arg0) {

        // Each bind returns a new MyBinder, but every binder acts on this one service's fields.
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further ticks, so no new location requests start.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 判断是否有该地理位置附近700米以内的所有商家
     */
    private boolean haveShops(Location location) {
        // Returns true when at least one push was chosen for this location. A null location, or
        // one at exactly 0,0, counts as no fix and returns false without touching any push.
        if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
            double Db_latitude  = location.getLatitude(); // 要判断的点纬度（当前位置的纬度）
            double Db_longitude = location.getLongitude(); // 要判断的点经度（当前位置的经度）

            // A new list on each call, so pushes chosen for an earlier location are not sent
            // again.
            mSendLocalPushes = new ArrayList<LocalPush>();
            if (mAllLocalPushes != null && mAllLocalPushes.size() != 0) {
                for (LocalPush push : mAllLocalPushes) {
                    // Push coordinates are strings. A non-numeric value throws
                    // NumberFormatException, which this method does not catch.
                    double push_latitude = Double.valueOf(push.getGpsLatitude());
                    double push_longitude = Double.valueOf(push.getGpsLongitude());

                    double EARTH_RADIUS = 6371.393;// 地球半径
                    double radLat1 = rad(push_latitude); // 推送点纬度的弧度
                    double radLat2 = rad(Db_latitude); // 当前位置纬度的弧度
                    double difference = radLat1 - radLat2;
                    double mdifference = rad(push_longitude) - rad(Db_longitude);
                    double distance = 2 * Math.asin(Math.sqrt(
                            Math.pow(Math.sin(difference / 2), 2) +
                                    Math.cos(radLat2) * Math.cos(radLat1) * Math.pow(Math.sin(mdifference / 2), 2)));
                    distance = distance * EARTH_RADIUS * 1000;
                    distance = Math.round(distance);

                    // Distance alone is not enough: isSendLocalPushBroadcast also requires the
                    // time limit to have passed and the device to have just entered the range.
                    if (distance <= 700) {
                        if (isSendLocalPushBroadcast(location, push)) {
                            // Recording the send time starts the LOCAL_PUSH_TIME_LIMIT wait for
                            // this push.
                            push.setSentLocalPushTime(System.currentTimeMillis());
                            mSendLocalPushes.add(push);
                        }
                    }

                    // Every push gets this fix as its last position, in range or not, and only
                    // after the check above. Updating it first would make wasInRange equal
                    // isInRange, and no push would ever be sent.
                    push.setTheLastOneLatitude(location.getLatitude());
                    push.setTheLastOneLongitude(location.getLongitude());
                }

                boolean isSendLocalPush = false;
                if (mSendLocalPushes != null && mSendLocalPushes.size() != 0) {
                    isSendLocalPush = true;
                }

                //保存当前的local push push在外面涉及到一些数据更新
                if (mAllLocalPushes != null && mAllLocalPushes.size() > 0)
                    SharedPreferencesUtil.setDataList(this, "LOCAL_PUSH", mAllLocalPushes, "local_push_file");

                //歷史push
                if (mSendLocalPushes != null && mSendLocalPushes.size() > 0) {
                    // Each chosen push is also saved to history as a PushInfoModel, stamped with
                    // the current time when it has no positive timestamp.
                    for (LocalPush push : mSendLocalPushes) {
                        PushInfoModel pushInfoModel = new PushInfoModel();
                        pushInfoModel.init(push);
                        if (pushInfoModel.getPushDateTimestamp() <= 0) {
                            pushInfoModel.setPushDateTimestamp(System.currentTimeMillis());
                        }

                        DatabaseUtil.saveOrUpdate(pushInfoModel);
                    }
                }
                return isSendLocalPush;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 发送广播
     */
    private void sendBroadcast() {
        // Nothing to send before haveShops has run at least once.
        if (mSendLocalPushes == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(LocalPushReceiver.ACTION);
        Bundle bundle = new Bundle();
        // The chosen list goes out as a Serializable extra under LOCAL_PUSH; haveShops always
        // builds it as an ArrayList.
        bundle.putSerializable("LOCAL_PUSH", (Serializable) mSendLocalPushes);
        intent.putExtras(bundle);
        sendBroadcast(intent);

        // A read log for each sent push is saved on a separate thread, and a shop id of "-1" is
        // sent as null.
        new Thread(() -> {
            //保存接收到Push后的阅读记录
            String token = ((App)getApplication()).getToken();
            for (LocalPush push : mSendLocalPushes) {
                String shopId = "-1".equals(push.getShopId()) ? null : push.getShopId();
                SaveLocalPushLogLogic logic =new SaveLocalPushLogLogic(token, shopId, "1"
                        , null, push.getLocalPushId(), "1");
                logic.saveFeatureReadLog();
            }
        }).start();
    }

    /**
     * Runs only when Constants.LOCAL_PUSH_TEST is set. It sends the raw coordinates to
     * LocalPushReceiver instead of a push list.
     */
    private void sendBroadcastTest(Location location) {
        Intent intent = new Intent();
        intent.setAction(LocalPushReceiver.ACTION);
        intent.putExtra("lat", location.getLatitude());
        intent.putExtra("lon", location.getLongitude());
        sendBroadcast(intent);
    }

    /**
     * 只有从推送点范围外进入范围内，且距上次发送超过时限时才发送
     */
    public boolean isSendLocalPushBroadcast(Location location, LocalPush push) {
        // A push sent less than LOCAL_PUSH_TIME_LIMIT milliseconds ago is skipped before any range
        // check.
        if (System.currentTimeMillis() - push.getSentLocalPushTime() < Constants.LOCAL_PUSH_TIME_LIMIT) {
            return false;
        }
        // Turns the device position stored on the push into a Location so it can be tested against
        // the same box as the current fix.
        Location lastLocation = new Location("");
        lastLocation.setLatitude(push.getTheLastOneLatitude());
        lastLocation.setLongitude(push.getTheLastOneLongitude());
        double push_latitude = Double.valueOf(push.getGpsLatitude());
        double push_longitude = Double.valueOf(push.getGpsLongitude());
        double checkDistance = Constants.LOCAL_PUSH_CHECK_DISTANCE;
        // The box is built around the push point, with the check distance divided by 1000. Its top
        // and bottom act as latitudes and its left and right as longitudes.
        RangeRectF nearbyRange = GPSInfoProvider.getNearbyRange(push_latitude, push_longitude, checkDistance / 1000.0);
        boolean wasInRange = lastLocation.getLatitude() >= nearbyRange.getRectF().bottom
                && lastLocation.getLatitude() <= nearbyRange.getRectF().top
                && lastLocation.getLongitude() >= nearbyRange.getRectF().left
                && lastLocation.getLongitude() <= nearbyRange.getRectF().right;
        boolean isInRange = location.getLatitude() >= nearbyRange.getRectF().bottom
                && location.getLatitude() <= nearbyRange.getRectF().top
                && location.getLongitude() >= nearbyRange.getRectF().left
                && location.getLongitude() <= nearbyRange.getRectF().right;
        // A push whose stored position has a zero coordinate never fires on this call; haveShops
        // then stores the fix, so the first sighting only sets a baseline. For example, last
        // outside and now inside gives true, while last inside and now inside gives false.
        if (isInRange && push.getTheLastOneLatitude() != 0 && push.getTheLastOneLongitude() != 0) {
            return !wasInRange;
        }
        return false;
    }

    /**
     * Client side of the service. setLocalPush and setLocation fill fields, and checkPushContent
     * starts the checks; with no push list set, haveShops returns false.
     */
    public class MyBinder extends Binder {
        public void setLocalPush(List<LocalPush> localPushes) {
            mAllLocalPushes = localPushes;
        }

        public void setLocation(Location location){
            mLocation = location;
        }

        /**
         * Timer ticks run on the timer's own thread, so each one posts location() to handler. The
         * first tick runs at once, then one follows every LOCAL_PUSH_CHECK_TIME milliseconds.
         */
        public void checkPushContent() {
            TimerTask task = new TimerTask(){
                public void run() {
                    if(handler != null){
                        handler.post(() -> location());
                    }
                }
            };
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Each call starts a new daemon timer and cancels the previous one, so repeated calls
            // do not stack up checks.
            mTimer = new Timer(true);
            mTimer.schedule(task, 0, Constants.LOCAL_PUSH_CHECK_TIME);
        }

        /**
         * Starts one GPS request and queues the mHandler fallback. Because every tick calls it,
         * every tick also queues another fallback message.
         */
        private void location() {
            GoogleMapUtil.getLocation(LocalPushServices.this, handler, "gps", Constants.LOCAL_PUSH_CHECK_TIME
                    , Constants.LOCAL_PUSH_CHECK_DISTANCE, 8000, new OnJPLocationListener() {

                        @Override
                        public void onLocationChanged(Location location) {
                            Log.d("GPS", "LocalPush");
                            if (location == null)
                                return;

                            Log.d("GPS", location.getLatitude() + " : " + location.getLongitude());
                            // Announces a successful fix to NetworkAndLocationActivity listeners,
                            // and setting the flag switches off the fallback.
                            Intent intent = new Intent(NetworkAndLocationActivity.ACTION_LOCATION_SUCCESS);
                            sendBroadcast(intent);
                            wasSendBroadcast = true;

                            if (haveShops(location)) {
                                sendBroadcast();
                            }
                            if (Constants.LOCAL_PUSH_TEST) {
                                sendBroadcastTest(location);
                            }

                            // Either condition triggers an upload. The record is updated before
                            // the thread starts, so a failed upload waits until a condition holds
                            // again.
                            if (isSatisfySendLocationTimeCondition() || isSatisfySendLocationDistanceCondition(location)) {
                                updateSendRecord(location);
                                Log.d(SendMyPositionAsyncTask.class.getSimpleName(), "[sendLocation2Server]");
                                new Thread(() -> {
                                    try {
                                        sendLocation2Server(location);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Log.d(SendMyPositionAsyncTask.class.getSimpleName(), "[发送GPS数据]----> "
                                            + "  [" + "发送成功！" + "] " + "我的当前位置信息: latitude-->"
                                            + location.getLatitude() + " ; longitude-->" + location.getLongitude());
                                }).start();
                            }
                        }

                        @Override
                        public void onLocationFailure() {}
                    });
            // Gives GPS FORCIBLY_UPDATE, 10 seconds, to deliver a fix before the fallback checks
            // mLocation.
            mHandler.sendEmptyMessageDelayed(0, FORCIBLY_UPDATE);
        }
    }

    public interface CallBack {
        void onDataChange(Location location);
    }

    /**
     * Preference file holding the time and "lat;lon" position of the last upload to the server.
     */
    private final String SHAREDPREFERENCES_NAME = "sendMyLocation";
    private final String STARTTIME = "startTime";
    private final String LATLNG = "latLng";

    /**
     * True when no position has been stored yet, when the stored "lat;lon" cannot be split or
     * parsed, or when GoogleMapUtil.getDistance from it to the fix exceeds 500.
     */
    private boolean isSatisfySendLocationDistanceCondition(Location location) {
        String result = App.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME
                , Context.MODE_PRIVATE).getString(LATLNG, null);
        if(TextUtils.isEmpty(result)){
            return true;
        }
        try{
            String[] lastPosition = result.split(";");
            String latitudeStr = lastPosition[0];
            String longitudeStr = lastPosition[1];
            double distance = GoogleMapUtil.getDistance(Double
                            .valueOf(latitudeStr).doubleValue()
                    , Double.valueOf(longitudeStr).doubleValue()
                    , location.getLatitude(), location.getLongitude());
            if(distance > 500){
                return true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * True once more than 15 whole minutes have passed since the last upload. The integer division
     * drops partial minutes, so 15 min 59 s becomes 15 and fails, while 16 min passes. With no
     * stored time it counts from 0 and is always true.
     */
    private boolean isSatisfySendLocationTimeCondition() {
        long curStartTime = App.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME
                , Context.MODE_PRIVATE).getLong(STARTTIME, 0);
        long currentTimeMillis = System.currentTimeMillis();
        long timeDiff = currentTimeMillis - curStartTime;
        timeDiff = timeDiff / 1000 / 60;
        if (timeDiff > 15) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the fix as "lat,lon" with the app token and action "0". It returns normally when the
     * code is anything but -1, or when it is -1 with the message NoResult. A null response, or any
     * other -1 result, throws a plain Exception that the caller's thread catches.
     */
    private void sendLocation2Server(Location location) throws Exception {
        UpdateLocationRequest request = new UpdateLocationRequest();
        String latLng = location.getLatitude() + "," + location.getLongitude();
        request.setLocation(latLng);
        App app = App.getInstance();
        String token = app != null ? app.getToken() : null;
        request.setToken(token);
        request.setAction("0");
        UpdateLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
        if(response != null){
            Integer code = response.getCode();
            String msg = response.getMsg();
            if(code.intValue() != -1){
                return;
            }
            if("NoResult".equals(msg)){
                return;
            }
        }
        throw new Exception();
    }

    /**
     * Stores the time and a "lat;lon" string in the format that
     * isSatisfySendLocationDistanceCondition splits. commit writes synchronously, before the
     * upload thread starts.
     */
    private void updateSendRecord(Location location){
        App.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(STARTTIME , System.currentTimeMillis())
                .putString(LATLNG, location.getLatitude() + ";" + location.getLongitude())
                .commit();
    }

    /**
     * Converts degrees to radians; for example, 180 gives π.
     */
    private double rad(double angle) {
        return angle * Math.PI / 180.0;
    }
}
