/*
 * Handles a broadcast carrying a list of LocalPush items under "LOCAL_PUSH". It first updates the
 * matching stored shop records in shared preferences, then queues each item on a Handler with a
 * 3-second delay. When a delayed message runs, it checks the item against
 * Constants.LOCAL_PUSH_TYPES. It shows the item in LocalPushDialogActivity when this app is
 * foreground with its own activity on top, or else as a system notification. onReceive sets
 * mContext before anything is queued, and handleMessage sets app, which backgroundNotification
 * reads.
 */
package com.raltavan.push.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.raltavan.R;
import com.raltavan.activity.LocalPushDialogActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.LocalPush;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.List;

public class LocalPushReceiver extends BroadcastReceiver {
    public static String ACTION = "com.raltavan.push.receiver.LocalPushReceiver";
    private List<LocalPush> localPushes;
    /**
     * Delay in milliseconds, 3 * 1000 = 3000, applied to every item, so all items of one broadcast
     * are shown together about three seconds later rather than spaced apart.
     */
    private final int DEFAULT_TIME_INTERVAL = 3 * 1000;
    private Context app = null;
    public int id = (int) System.currentTimeMillis();
    private Context mContext;

    /**
     * Runs on the Looper of the thread that creates the receiver; each message's obj is one
     * LocalPush.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocalPush localPush = (LocalPush) msg.obj;
            //检查是否符合用户设置
            boolean startWork = false;
            try {
                // A null or non-numeric transition type throws, and the empty catch then skips the
                // filter, so such an item is still shown; a type absent from a non-empty
                // LOCAL_PUSH_TYPES returns without showing anything.
                int typePush = Integer.valueOf(localPush.getTransitionType());
                if (Constants.LOCAL_PUSH_TYPES != null && Constants.LOCAL_PUSH_TYPES.length > 0) {
                    int[] pushTypes = Constants.LOCAL_PUSH_TYPES;
                    for (int i : pushTypes) {
                        if (typePush == i) {
                            startWork = true;
                            break;
                        } else {
                            continue;
                        }
                    }

                    if (startWork) {

                    } else {
                        return;
                    }
                }
            }catch (Exception e){

            }
            //get app context
            app = mContext.getApplicationContext();

            //判断应用处于前台还是后台
            if (isTopActivity(mContext)) {
                if (isAppRun(mContext)) {
                    //前台时用LocalPushDialogActivity显示本地推送
                    Intent intent = new Intent(mContext, LocalPushDialogActivity.class);
                    // The extra key is the simple class name, the same key the notification's
                    // MainActivity intent uses.
                    intent.putExtra(LocalPush.class.getSimpleName(), localPush);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } else {
                    //background notification
                    backgroundNotification(mContext, localPush);
                }
            } else {
                //background notification
                backgroundNotification(mContext, localPush);
            }

        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The extra must be a serialized List of LocalPush; when it is missing, nothing is saved
        // or queued.
        localPushes = (List<LocalPush>) intent.getSerializableExtra("LOCAL_PUSH");
        if (localPushes==null){
            return;
        }
        // Stored records are updated before any item is queued, so the sent time and last
        // coordinates are saved even for items later dropped by the type filter.
        saveAllLocalPushShops(localPushes);
        for (LocalPush localPush:localPushes){
            Message message = new Message();
            message.obj = localPush;
            mHandler.sendMessageDelayed(message,DEFAULT_TIME_INTERVAL);
        }
    }

    //更新所有已经推送了的门店
    private void saveAllLocalPushShops(List<LocalPush> localPushes) {
        // A read failure or an empty store returns without writing, so shops not already stored
        // are not added here.
        List<LocalPush> localPushList = null;
        try {
            localPushList  = (List<LocalPush>) SharedPreferencesUtil
                    .getDataList(mContext, "LOCAL_PUSH",LocalPush.class, "local_push_file");

        }catch (Exception e){
            e.printStackTrace();
        }
        if(localPushList==null||localPushList.size()==0){
            return;
        }
        // Every stored record whose shopId equals an incoming item's takes that item's sent time
        // and last latitude and longitude, and the whole list is then written back.
        for (LocalPush localPush:localPushes) {
            for (LocalPush local : localPushList) {
                if (localPush.getShopId().equals(local.getShopId())) {
                    local.setSentLocalPushTime(localPush.getSentLocalPushTime());
                    local.setTheLastOneLatitude(localPush.getTheLastOneLatitude());
                    local.setTheLastOneLongitude(localPush.getTheLastOneLongitude());
                }
            }
        }
        SharedPreferencesUtil.setDataList(mContext,"LOCAL_PUSH"
                ,localPushList,"local_push_file");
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
    private boolean isAppRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningAppProcesses = am.getRunningTasks(1);
        return context.getPackageName().contains(runningAppProcesses.get(0).topActivity.getPackageName());
    }

    /**
     * 发通知 backgroundNotification
     * @param context
     * @param localPush
     */
    @SuppressWarnings("deprecation")
    private void backgroundNotification(Context context, LocalPush localPush) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = java.lang.System.currentTimeMillis();
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra(LocalPush.class.getSimpleName(),localPush);
        i.putExtra("transition_from","1");
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fresh id for each notification keeps several local pushes shown side by side;
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with that id before making one with
        // this item's extras.
        id = (int) System.currentTimeMillis();
        PendingIntent refreshTokenPendingIntent = PendingIntent.getActivity(app,id, i,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(when)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(localPush.getTitle())
                .setContentText(localPush.getContent())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(refreshTokenPendingIntent)
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
