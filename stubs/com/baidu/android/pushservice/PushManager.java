// Stand-in for the Baidu push SDK's PushManager: startWork binds at once, with no push server. It
// finds the app's receivers (declared in its manifest) that extend PushMessageReceiver and calls
// their onBind on the main thread: error code 0 with the api key as app id and this install's
// channel/user id (made once and kept in the app's preferences) when an api key is given, else
// error code 1 and null ids.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    /**
     * loginType is ignored here; the Baidu push SDK reads it to tell what kind of key the third
     * argument is, such as an api key.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        final Context app = context.getApplicationContext();
        final boolean ok = apiKey != null && apiKey.length() > 0;
        final String channelId = ok ? installId(app) : null;
        final String requestId = UUID.randomUUID().toString();
        ActivityInfo[] receivers;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
            receivers = info.receivers;
        } catch (PackageManager.NameNotFoundException e) {
            receivers = null;
        }
        if (receivers == null) {
            return;
        }
        for (ActivityInfo r : receivers) {
            final PushMessageReceiver receiver;
            try {
                Class<?> c = Class.forName(r.name, true, app.getClassLoader());
                if (!PushMessageReceiver.class.isAssignableFrom(c)) {
                    continue;
                }
                receiver = (PushMessageReceiver) c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.w("PushManager", "cannot create receiver " + r.name + ": " + e);
                continue;
            }
            new Handler(Looper.getMainLooper()).post(() -> receiver.onBind(app, ok ? 0 : 1, ok ? apiKey : null,
                    channelId, channelId, requestId));
        }
    }

    private static String installId(Context app) {
        SharedPreferences sp = app.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("channel_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("channel_id", id).apply();
        }
        return id;
    }
}
