/*
 * Each time it receives a broadcast, whatever its action, it sends a broadcast with MainActivity's
 * local-push action and then calls App.startAwakenLocationServiceAlarm to set the alarm again.
 */
package com.raltavan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltavan.activity.MainActivity;
import com.raltavan.app.App;

public class AwakenLocationServiceReceiver extends BroadcastReceiver {
    public static final String ACTION_AWAKEN_LOCATION_SERVICE = "com.raltavan.awaken_location_service_receiver_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(AwakenLocationServiceReceiver.class.getSimpleName(), "[AwakenLocationServiceReceiver --> onReceive]");

        Intent service = new Intent(MainActivity.ACTION_BROADCAST_RECEIVER_LOCAL_PUSH);
        context.sendBroadcast(service);

        App.startAwakenLocationServiceAlarm();
    }
}
