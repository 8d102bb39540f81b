/*
 * Receives push messages and shows each one as a system notification that opens the main activity.
 * onMessageReceived passes the message data to showNotification. showNotification parses the
 * "body" extra as JSON and builds the notification from its "alert" text. It posts the
 * notification under a random id.
 */
package com.ixrino.baseeventapp.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import cloud.fenvomex.client.service.CPSGcmListenerService;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.application.ApplicationEventApp;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSPushService extends CPSGcmListenerService {

    public static final String ALERT = "alert";
    public static final String BODY = "body";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The application context is used for building and posting the notification.
        showNotification(ApplicationEventApp.getInstance().getApplicationContext(), data);
    }

    protected void showNotification(Context context, Bundle extras) {
        // A message without a body is dropped silently. A body that is not valid JSON or lacks
        // "alert" throws JSONException, which is printed, and nothing is posted.
        if (extras != null && extras.containsKey(BODY)) {
            try {
                JSONObject jsonObject = new JSONObject(extras.getString(BODY));
                // A random id, also the request code of its one-shot intent, makes each message
                // post its own notification that opens on its own tap, instead of replacing the
                // previous one.
                int contentIntentId = getContentIntentId();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, contentIntentId, getContentIntent(context, extras), PendingIntent.FLAG_ONE_SHOT);
                // The alert text becomes the content text and the app name the title.
                NotificationCompat.Builder notificationBuilder = getNotificationBuilder(context, pendingIntent, jsonObject.getString(ALERT), context.getString(R.string.app_name));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(contentIntentId, notificationBuilder.build());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private int getContentIntentId() {
        // The id can be any int, negative ones included.
        return new Random().nextInt();
    }

    private NotificationCompat.Builder getNotificationBuilder(Context context, PendingIntent contentIntent, String contentText, String contentTitle) {
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, the notification is posted to the channel with id "Channel-1".
            // The system shows it only if a channel with that id exists.
            notificationBuilder = new NotificationCompat.Builder(context, "Channel-1");

        } else {
            // Before O, the builder is created without a channel id.
            notificationBuilder = new NotificationCompat.Builder(context);
        }

        notificationBuilder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(getIconId())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        // Sound and vibration follow the device defaults.
        int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notificationBuilder.setDefaults(defaults);

        return notificationBuilder;
    }

    private Intent getContentIntent(Context context, Bundle data) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtras(new Bundle());
        // NEW_TASK is needed because the activity is started from outside any activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    protected int getIconId() {
        // Protected so subclasses can supply their own icon; from Lollipop on, ic_push is used
        // instead of the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_push;
        } else {
            return R.drawable.ic_launcher;
        }
    }
}
