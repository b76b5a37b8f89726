/*
 * Handles Firebase Cloud Messaging in two ways. On a new token, or when getFireBaseToken is
 * called, it fetches the FCM instance token. Unless the server already has that token, it
 * registers it with the backend on a worker thread, first asking for settings when no app token is
 * known. Incoming data messages carry JSON under "msg", which is parsed into a PushMessage.
 * Messages of accepted types are merged into the database and announced with unread broadcasts.
 * They are then shown either as a notification when the app is in the background or by opening
 * PushtipsActivity. The instance fields context and app are set before backgroundNotification
 * reads them.
 */
package com.raltavan.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.PushtipsActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.request.GetSettingsRequest;
import com.raltavan.api.request.RegisterRequest;
import com.raltavan.api.response.GetSettingsResponse;
import com.raltavan.api.response.RegisterResponse;
import com.raltavan.app.App;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;
import com.mob.tools.utils.Strings;

import db.Selector;
import db.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FireBaseService extends FirebaseMessagingService {
    private final String TAG = "FCMDemo";
    /**
     * Holds the message from the latest onMessageReceived call and is set back to null at the
     * start of each call, so no message outlives the next one.
     */
    private PushMessage push = null;
    /**
     * Static, so it spans every service instance in the process. Each background notification
     * appends to it, and its size becomes the app icon's unread count.
     */
    private static List<PushMessage> pushs = new ArrayList<>();

    /**
     * Fetches the FCM token without blocking and registers it unless it equals serverToken. A null
     * serverToken, as onNewToken passes, skips that first check. The application context of
     * activity must be App, because the worker thread casts it.
     */
    public void getFireBaseToken(final Context activity, final String serverToken) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            // A failed token lookup is only logged and is not retried here.
            if (!task.isSuccessful()) {
                Log.e(TAG, "getInstanceId failed", task.getException());
                return;
            }
            final String token = task.getResult().getToken();
            Log.d(TAG, "token: " + token);
            Log.d(TAG, "serverToken: " + serverToken);
            // The server already holds this token, so there is nothing to register.
            if (serverToken != null && serverToken.equals(token)) {
                return;
            }

            // The HTTP calls run on a new thread because the Tasks API calls this completion
            // listener on the main thread.
            Thread thread = new Thread() {
                public void run() {
                    if (context == null) {
                        context = FireBaseService.this;
                    }
                    App app = (App) activity.getApplicationContext();
                    SettingsLogic logic = new SettingsLogic(activity);
                    String apptoken = logic.getSettings() == null ? null : logic.getSettings().getToken();
                    String appToken4Register = null;
                    // The in-memory App token takes priority over the stored settings token, and
                    // blank or whitespace-only values count as missing. For example, an app token
                    // of "  " with a stored token of "abc" gives "abc".
                    if (app.getToken() != null && app.getToken().trim().length() > 0) {
                        appToken4Register = app.getToken();
                    } else if (apptoken != null && apptoken.trim().length() > 0) {
                        appToken4Register = apptoken;
                    }
                    // With no app token anywhere, the server is asked for settings first, which
                    // return both a system token and the push token it already holds.
                    if (appToken4Register == null) {
                        GetSettingsRequest settings4Register = new GetSettingsRequest();
                        settings4Register.setAppId(app.getAppId());
                        settings4Register.setIsFirstUse("no");
                        String ver = CommonUtil.getVersion(activity);
                        // A missing version name is sent as "0".
                        if (ver == null) {
                            ver = "0";
                        }
                        settings4Register.setAppVersion(ver);
                        settings4Register.setMarketFlag(activity.getString(R.string.market_flag));
                        GetSettingsResponse settingsRes = null;
                        try {
                            settingsRes = DefaultHttpApiClient.getDefaulRestApiClient().execute(settings4Register);
                            if (settingsRes == null) {
                                Logger.i("GETSETTINGS IS NULL !");
                            } else {
                                if (settingsRes.getSysSetting() != null) {
                                    String tempToken = settingsRes.getSysSetting().getToken();
                                    // Stored on App.getInstance(), so the register request below
                                    // can read it through app.getToken() when appToken4Register is
                                    // still null.
                                    App.getInstance().setToken(tempToken);
                                }
                                // This local variable shadows the method parameter. If the server
                                // already has this FCM token, the thread ends without registering.
                                String serverToken = settingsRes.getPushToken();
                                if (serverToken != null && serverToken.equals(token)) {
                                    return;
                                }
                            }
                        } catch (HttpApiException e) {
                            // A failed settings call does not stop registration, which goes ahead
                            // with whatever token app holds, possibly null.
                            e.printStackTrace();
                        }
                    }
                    RegisterRequest request = new RegisterRequest();
                    // Uses the chosen token, else reads it again from app, so a token set by the
                    // settings call above is used.
                    request.setToken(appToken4Register != null ? appToken4Register : app.getToken());
                    request.setChannelId("0");
                    request.setUserId("0");
                    // The FCM token goes into the push-token field, while the app token identifies
                    // the client.
                    request.setPushToken(token);
                    String ver = CommonUtil.getVersion(activity);
                    if (ver == null) ver = "0";

                    request.setAppVersion(ver);
                    RegisterResponse response = null;
                    try {
                        response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                        if (response == null) {
                            Logger.i("REGISTER RESPONSE IS NULL !");
                        } else if (response != null) {
                            // A non-zero code means the backend refused the registration. Only its
                            // message is logged, and nothing is retried.
                            if (response.getCode() != 0) {
                                Logger.i(response.getMsg());
                            } else {
                                Logger.i("REGISTER SUCCESS!");
                            }
                        }

                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        });
    }

    /**
     * Runs for each FCM message. Only the data payload is read, never the notification payload.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived: ");

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> mp = remoteMessage.getData();
        // Copies the data payload into a new map, logging each value as it goes.
        Map<String, String> dataMap = new HashMap<>();
        for (String a : mp.keySet()) {
            String item = mp.get(a);
            dataMap.put(a, item);
            Log.d(TAG, "From: " + item);

        }
        push = null;
        if (dataMap.get("msg") != null) {
            // Without a "msg" key push stays null and nothing is handled.
            push = new Gson().fromJson(dataMap.get("msg"), PushMessage.class);
        }
        try {
            if (push == null) {
                return;
            }

            if (TextUtils.isEmpty(push.getType())) {
                return;
            }

            // A non-numeric type makes Integer.valueOf throw, and the outer catch then drops the
            // message.
            int type = Integer.valueOf(push.getType());
            boolean isAccepetablePushType = false;
            // A null or empty PUSH_TYPES accepts every type; otherwise the type must be in it. For
            // example, with types {1, 2}, a message of type 3 returns here.
            if (Constants.PUSH_TYPES != null && Constants.PUSH_TYPES.length > 0) {
                for (int i : Constants.PUSH_TYPES) {
                    if (type == i) {
                        isAccepetablePushType = true;
                        break;
                    }
                }
                if (!isAccepetablePushType) return;
            }

            try {
                PushInfoModel pushInfoModel = new PushInfoModel();
                pushInfoModel.init(push);
                // A timestamp of zero or less from the message is replaced by the time of receipt.
                if (pushInfoModel.getPushDateTimestamp() <= 0) {
                    pushInfoModel.setPushDateTimestamp(System.currentTimeMillis());
                }

                // Looks for a row with the same pushId and pushType 0. When one exists, a repeated
                // push keeps its clicked flag, deleted flag and first timestamp instead of having
                // them reset.
                Selector query = new Selector("pushId", "=", push.getPushId());
                query.and("pushType","=",0);
                PushInfoModel existData = DatabaseUtil.find(PushInfoModel.class, query);
                if (existData != null) {
                    pushInfoModel.setClicked(existData.isClicked());
                    pushInfoModel.setLocationDelete(existData.isLocationDelete());
                    pushInfoModel.setPushDateTimestamp(existData.getPushDateTimestamp());
                }
                DatabaseUtil.saveOrUpdate(pushInfoModel);

                // Two broadcasts mark unread messages: one for the push list and one for the
                // bottom bar.
                Intent intent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_PUSH);
                intent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                if (context == null) {
                    context = FireBaseService.this;
                }
                context.sendBroadcast(intent);

                Intent intent1 = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR);
                intent1.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                context.sendBroadcast(intent1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // backgroundNotification gets its NotificationManager and PendingIntent from app, so
            // app must be set before that call.
            app = context;
            // In the background the push is shown as a notification that opens the app with it.
            if (!isTopActivity(context)) {
                backgroundNotification(context, push);
                return;
            }

            // In the foreground the message opens PushtipsActivity directly. NEW_TASK is required
            // to start an activity from a service context.
            Intent intent = new Intent(context, PushtipsActivity.class);
            intent.putExtra("PUSH", push);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every token refresh leads to registration. This service is passed as the context, and the
     * null serverToken skips the first equality check.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "new Token: " + s);
        getFireBaseToken(this, null);
    }

    /**
     * Null until the first accepted message reaches the notification step in onMessageReceived.
     */
    private Context app = null;
    /**
     * Shared by the registration thread and onMessageReceived, and starts as this service.
     */
    Context context = FireBaseService.this;
    /**
     * Notification id and PendingIntent request code, taken once per instance from the clock cast
     * to int. Each new notification cancels and replaces the previous one with this id.
     */
    public int id = (int) System.currentTimeMillis();

    //背景私信一条一条发送
    private void backgroundNotification(Context c, PushMessage msg) {
        NotificationManager mNotificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);// 清除通知
        long when = System.currentTimeMillis();

        //定义一个PendingIntent，当用户点击通知时，跳转到某个Activity(也可以发送广播等)
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("PUSH", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because it uses the same request code with FLAG_UPDATE_CURRENT, a later notification
        // from this instance replaces the extras of the same PendingIntent instead of creating a
        // second one.
        PendingIntent pIntent = PendingIntent.getActivity(app, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder;
        // 建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel. It uses the package name as its id, and
            // creating a channel that already exists is allowed, so this runs for every
            // notification.
            NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName()
                    , "whatever", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, context.getPackageName());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setDefaults(Notification.DEFAULT_ALL)
                .setWhen(when)//发送时间
                .setSmallIcon(R.drawable.icon)//设置通知图标
                .setContentTitle(msg.getTitle())//设置通知标题
                .setContentText(msg.getContent())//设置通知内容
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果
                .setContentIntent(pIntent)//设置PendingIntent
                .setAutoCancel(true);
        mNotificationManager.notify(id, builder.build());

        if (pushs == null) {
            pushs = new ArrayList<>();
        }

        pushs.add(msg);
        // For example, three background notifications since the process started give a count of 3.
        App.setAppIconUnReadCount(pushs == null ? 0 : pushs.size());
    }

    /**
     * 判断本应用是否有Activity位于Task的栈顶
     */
    private static boolean isTopActivity(Context cxt) {
        // The importance of this process tells whether one of its activities is in the foreground.
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        // Any other importance, such as visible-only or service, counts as background and leads to
        // a notification.
        return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * 程序是否在前台运行
     *
     * @param context
     * @return true程序在前台运行， false程序在后台运行
     */
    private boolean isAppRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        if (context.getPackageName().contains(rti.get(0).topActivity.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }
}
