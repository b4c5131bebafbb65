/*
 * Stand-in for Firebase Cloud Messaging's service base class. The real one is started by Google
 * Play services with each message and each new token; here it is a plain Service whose two
 * callbacks a caller (the tests, playing the system) invokes with a RemoteMessage or a token.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
