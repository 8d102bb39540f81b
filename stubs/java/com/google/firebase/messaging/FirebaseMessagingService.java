// Stand-in for Firebase's FirebaseMessagingService: a Service that hands a delivered
// com.google.firebase.MESSAGING_EVENT intent to onMessageReceived; no push servers are reached, see README.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public FirebaseMessagingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles the message on the calling thread, then stops this start of the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            RemoteMessage message = new RemoteMessage(intent.getExtras());
            Log.i("FirebaseMessaging", "message from " + message.getFrom() + ": " + message.getData());
            onMessageReceived(message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
