/*
 * Receives callbacks from the push SDK and acts on bind, message, notification-arrival and unbind
 * events. On a successful bind, a background thread finds or fetches a token and registers the
 * channel and user ids with the app server. On a pass-through message, onMessage turns the JSON
 * into a PushMessage and drops types not allowed by Constants.PUSH_TYPES. It then merges the
 * message into the local database, broadcasts an unread state, and shows it as PushtipsActivity or
 * as a system notification. onMessage sets the push and app fields that backgroundNotification
 * reads, and the static pushs list, shared by all instances, drives the launcher unread count.
 */
package com.raltavan.push.receiver;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import com.raltavan.utils.BaiduPushUtils;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtil;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.Strings;

import db.Selector;
import db.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();
    private Context context;
    private Intent intent;
    private Context app = null;

    /**
     * Shared by every instance of the receiver; each background notification appends to it and its
     * size becomes the launcher badge count, while setPushs replaces the whole list.
     */
    private static List<PushMessage> pushs = new ArrayList<>();

    /**
     * Notification and PendingIntent id, taken from the creation time cast to int (low 32 bits,
     * may be negative); backgroundNotification cancels this id before posting, so one receiver
     * instance keeps at most one notification shown.
     */
    public int id = (int) System.currentTimeMillis();

    /**
     * Set by onMessage from the parsed JSON; if messageString is null on a later call, the
     * previous value on this instance is kept.
     */
    private PushMessage push = null;

    public static void setPushs(List<PushMessage> pushs) {
        BaiduPushMessageReceiver.pushs = pushs;
    }

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind (Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // A non-zero code means the bind failed; nothing is recorded or uploaded then.
        if (errorCode == 0) {
            // 标识绑定已成功
            BaiduPushUtils.setBind(context, true);
            App app = (App) context.getApplicationContext();
            final App raltavanApp = (App) DeviceHelper.getApplication();

            // The settings fetch and the registration are blocking HTTP calls, so they run on
            // their own thread; context, channelId and userId are captured from the callback.
            new Thread() {
                @Override
                public void run() {
                    App tmpApp = (App) context.getApplicationContext();
                    SettingsLogic settingsLogic = new SettingsLogic(context);
                    SettingsEntity sysSetting = settingsLogic.getSettings();
                    String token = null;
                    // Stored settings are read once for the null check, and getSettings is called
                    // a second time to take the token.
                    String systemToken = (sysSetting == null) ? null :
                            settingsLogic.getSettings().getToken();

                    // Token priority is the one held by App in memory, then the one in stored
                    // settings; a blank string such as "  " counts as missing in both.
                    if (null != tmpApp.getToken()&&tmpApp.getToken().trim().length()>0) {
                        token = tmpApp.getToken();
                    }
                    else if (null != systemToken&&systemToken.trim().length()>0) {
                        token = systemToken;
                    }
                    // With no usable token, the server is asked for settings so it can supply one;
                    // the request names this app, marks it as not first use and sends the version,
                    // which defaults to "0" when it can't be read.
                    if (null == token) {
                        GetSettingsRequest settingsRequest = new GetSettingsRequest();
                        settingsRequest.setAppId(tmpApp.getAppId());
                        settingsRequest.setIsFirstUse("no");
                        String version = CommonUtil.getVersion(context);
                        if (null == version) {
                            version = "0";
                        }
                        settingsRequest.setAppVersion(version);
                        settingsRequest.setMarketFlag(Strings.getString(R.string.market_flag));
                        try {
                            GetSettingsResponse getSettingsResponse =
                                    DefaultHttpApiClient.getDefaulRestApiClient().execute(settingsRequest);
                            // A null response or a missing sysSetting leaves the App token
                            // unchanged; only App gets the returned token, while the local token
                            // stays null.
                            if (getSettingsResponse==null) {
                                Logger.i("GETSETTINGS IS NULL !");
                            }
                            else if (getSettingsResponse.getSysSetting() != null) {
                                //保存服务端返回的token
                                String token2 = getSettingsResponse.getSysSetting().getToken();
                                App.getInstance().setToken(token2);
                            }
                        } catch (HttpApiException e) {
                            e.printStackTrace();
                        }
                    }
                    RegisterRequest registerRequest = new RegisterRequest();
                    // Uses the chosen token, else reads it again from the App, so a token fetched
                    // just above is used. If the fetch failed, whatever the App holds, possibly
                    // null, is sent.
                    registerRequest.setToken(token != null ? token : tmpApp.getToken());
                    registerRequest.setChannelId(channelId);
                    registerRequest.setUserId(userId);
                    // The registration result is only logged: a null response, a non-zero code
                    // with its message, or success; an HTTP failure prints the stack trace and the
                    // thread ends.
                    try {
                        RegisterResponse baiduInfoResponse =
                                DefaultHttpApiClient.getDefaulRestApiClient().execute(registerRequest);
                        if (baiduInfoResponse==null) {
                            Logger.i("REGISTER RESPONSE IS NULL !");
                        }
                        else{
                            if (baiduInfoResponse.getCode()!=0) {
                                Logger.i(baiduInfoResponse.getMsg());
                            }
                            else{
                                Logger.i("REGISTER SUCCESS!");
                            }
                        }
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param messageString       推送的消息
     * @param customContentStringonMessage 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage (Context context, String messageString, String customContentStringonMessage) {
        // Any exception while parsing or handling the message is caught at the end, so a malformed
        // payload is dropped without reaching the SDK.
        try{
            if(messageString!=null) {
                // The message body is JSON mapped onto PushMessage; customContentStringonMessage
                // is not read.
                push = new Gson().fromJson(messageString, PushMessage.class);
            }

            //如果推送不符合用户设置即 不保存也不显示,直接返回
            if (push==null||TextUtils.isEmpty(push.getType())){
                return;
            }
            // The type is a numeric string; a non-numeric value throws NumberFormatException,
            // which the outer catch handles, so the message is dropped.
            int typePush = Integer.valueOf(push.getType());
            boolean startWork = false;
            // Whitelist filter: when PUSH_TYPES is non-empty only listed types go on, e.g. with
            // {1, 3} type 3 passes and type 2 returns; a null or empty array lets every type
            // through.
            if( Constants.PUSH_TYPES!=null&& Constants.PUSH_TYPES.length>0){
                int[] pushTypes = Constants.PUSH_TYPES;
                for (int i : pushTypes) {
                    if (typePush == i) {
                        startWork = true;
                        break;
                    } else {
                        continue;
                    }
                }

                if (startWork) {

                }else{
                    return;
                }
            }

            //构建当前推送记录并广播未读消息状态

            try {
                // The database and broadcast steps have their own catch, so a storage failure
                // still lets the message be displayed below.
                PushInfoModel pushInfoModel = new PushInfoModel();
                pushInfoModel.init(push);
                // A missing or non-positive push date is replaced by the arrival time.
                if (pushInfoModel.getPushDateTimestamp()<=0){
                    pushInfoModel.setPushDateTimestamp(System.currentTimeMillis());
                }

                // Looks for an earlier record with the same pushId and pushType 0; if found, its
                // clicked and deleted flags and its original timestamp carry over, so a repeated
                // push keeps the user's state and its place in time order.
                Selector selector = new Selector("pushId", "=", push.getPushId());
                selector.and("pushType", "=", 0);
                PushInfoModel model = DatabaseUtil.find(PushInfoModel.class, selector);
                if (model != null) {
                    pushInfoModel.setClicked(model.isClicked());
                    pushInfoModel.setLocationDelete(model.isLocationDelete());
                    pushInfoModel.setPushDateTimestamp(model.getPushDateTimestamp());
                }
                DatabaseUtil.saveOrUpdate(pushInfoModel);

                // Two broadcasts mark unread state, one for the push screen and one for the bottom
                // bar; both carry true.
                Intent pushIntent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_PUSH);
                pushIntent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                context.sendBroadcast(pushIntent);

                Intent bottomBarIntent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR);
                bottomBarIntent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                context.sendBroadcast(bottomBarIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //get app context
            app = context.getApplicationContext();

            //判断应用处于前台还是后台
            if(isTopActivity(context)){
                if(isAppRun(context)){
                    //和PushtipsActivity配合 PushtipsActivity需要PushMessage
                    Intent intent = new Intent(context, PushtipsActivity.class);
                    // The message goes as an extra under "PUSH", the same key
                    // backgroundNotification uses for the MainActivity intent.
                    intent.putExtra("PUSH",push);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }else{
                    //background notification
                    backgroundNotification(context, push);
                }
            }else{
                //background notification
                backgroundNotification(context, push);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //google analytics tracker
    public void tracker(String name) {
        // Sends a screen-view hit with the given name through the analytics tracker held by App.
        Tracker mTracker = App.getInstance().getTracker();
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }


    /**
     * 发通知 backgroundNotification
     * @param context
     * @param push
     */
    @SuppressWarnings("deprecation")
    private void backgroundNotification(Context context,PushMessage push) {
        // Cancels this instance's earlier notification first, so posting again with the same id
        // replaces it.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
        long when = java.lang.System.currentTimeMillis();
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("PUSH",push);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with the same request id reuses any existing PendingIntent and swaps
        // in this push's extras.
        PendingIntent refreshTokenPendingIntent = PendingIntent.getActivity(app,id, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        // From Android O a notification needs a channel, so one with the package name as id is
        // created (creating it again keeps the existing one) and the builder is bound to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "whatever",NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, context.getPackageName());
        }else{
            builder= new NotificationCompat.Builder(context);
        }

        // Tapping opens MainActivity with the push and removes the notification.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(when)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(push.getTitle())
                .setContentText(push.getContent())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(refreshTokenPendingIntent)
                .setAutoCancel(true);

        nm.notify(id, builder.build());

        // Appends to the shared list, creating it if it was set to null, and sets the badge to its
        // size; e.g. three background pushes since the last reset give a count of 3.
        List<PushMessage> ts = pushs;
        if(ts==null){
            ts = new ArrayList<>();
        }
        ts.add(push);
        setPushs(ts);
        App.setAppIconUnReadCount(pushs == null? 0 : pushs.size());
    }

    /**
     * 用来判断activity是否在前台
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    private static boolean isTopActivity(Context context) {
        // The importance of this process tells whether one of its activities is in the foreground.
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }


    //判断app是否处于前台
    private boolean isAppRun(Context context){
        // Only the most recent task is checked; the app counts as running when its package name
        // contains the top activity's package name.
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningAppProcesses = am.getRunningTasks(1);
        return context.getPackageName().contains(runningAppProcesses.get(0).topActivity.getPackageName());
    }


    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationClicked (Context context, String title,
                                       String description, String customContentString) {

    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationArrived (Context context, String title,
                                       String description, String customContentString) {

        // Shows the notification title as a toast when the SDK reports that a notification
        // arrived.
        ToastUtil.showToast(context,title);

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param sucessTags  设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onSetTags (Context context, int errorCode, List<String> sucessTags,
                           List<String> failTags, String requestId) {
        // The tag callbacks only log their event; error codes and tag lists are not read.
        Logger.i("ON SET TAGS");

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param sucessTags  成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onDelTags (Context context, int errorCode, List<String> sucessTags,
                           List<String> failTags, String requestId) {
        Logger.i("ON DEL TAGS");

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags (Context context, int errorCode, List<String> tags,
                            String requestId) {
        Logger.i("ON LIST TAGS");

    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind (Context context, int errorCode, String requestId) {
        // The bind flag is cleared only on a successful unbind; a failure keeps the earlier state.
        if (errorCode == 0) {
            // 解绑定成功
            BaiduPushUtils.setBind(context, false);
        }

    }


}
