// Stand-in for Firebase's FirebaseMessagingService: the app's service for push messages and token
// changes. There is no push server here, so nothing calls it but the app's own code and tests.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
