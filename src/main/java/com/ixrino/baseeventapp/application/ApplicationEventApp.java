/*
 * Sets up process-wide state when the app process starts. onCreate creates the notification
 * channel, wraps the default crash handler, publishes the instance through static getters,
 * initializes ActiveAndroid, re-subscribes to push for the stored event, starts a Splunk MINT
 * session and schedules a daily ServiceVersionUpdate alarm. The static getters depend on onCreate
 * having run first.
 */
package com.ixrino.baseeventapp.application;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import cloud.fenvomex.client.CloudMobileClientApp;

import com.activeandroid.ActiveAndroid;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.pushnotification.SNSPushConfig;
import com.ixrino.baseeventapp.pushnotification.SNSPushManager;
import com.ixrino.baseeventapp.service.ServiceVersionUpdate;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.splunk.mint.Mint;

import java.util.Calendar;

public class ApplicationEventApp extends CloudMobileClientApp {

    public static String PACKAGE_NAME;
    /**
     * Set in onCreate and null until then, so getAppContext and getInstance return null and
     * getAppResources throws a NullPointerException if they are called earlier.
     */
    private static ApplicationEventApp instance;

    public static Context getAppContext() {
        return ApplicationEventApp.instance;
    }

    public static ApplicationEventApp getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        return ApplicationEventApp.instance.getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initializeNotificationChannel();
        // Wraps the default handler for every thread, so an uncaught exception clears all cache
        // and prints its trace, then goes on to the earlier handler, which reports the crash and
        // ends the process.
        final Thread.UncaughtExceptionHandler earlierHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
                if (earlierHandler != null) {
                    earlierHandler.uncaughtException(thread, e);
                }
            }
        });
        // Assigned before the initialization steps below, so any code they trigger that reads
        // getAppContext sees this instance rather than null.
        ApplicationEventApp.instance = this;
        PACKAGE_NAME = getPackageName();
        ActiveAndroid.initialize(this);
        initPush();
        initSplunkMint();
        scheduleAlarmForVersionUpdateService();

    }

    private void initSplunkMint() {
        Mint.initAndStartSession(this, SNSPushConfig.SPLUNKMINT_KEY);
    }

    private void initPush() {
        // Re-subscribe to push for the locally stored event
        ModelEvent modelEvent = new ParseEvent().getEventFromLocalStorage(this);
        // With no stored event nothing is subscribed; the topic comes from the stored model, while
        // the id comes from ModelEvent.getEventId.
        if (modelEvent != null) {
            SNSPushManager.getInstance().subscibeForPush(ModelEvent.getEventId(this), modelEvent.getTopic());
        }
    }

    /**
     * Runs on the crashing thread before the earlier handler, calling UtilityCommon.clearAllCache
     * with this application as context.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        UtilityCommon.clearAllCache(this);
        e.printStackTrace();
    }

    private void scheduleAlarmForVersionUpdateService() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The first run is 10 seconds after process start, so a start at 09:00:00 first
            // triggers at 09:00:10. It then repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms,
            // which is one day.
            calendar.add(Calendar.SECOND, 10);
            Intent intent = new Intent(this, ServiceVersionUpdate.class);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
            // launch, so each setRepeating replaces the earlier alarm instead of adding another.
            PendingIntent sender = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP measures the trigger in wall-clock time and wakes the device when it
            // fires.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, sender);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initializeNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // When a channel with this id already exists, creating it again leaves the existing
            // channel in place, so this runs on every start without duplicating it.
            NotificationChannel channel = new NotificationChannel("Channel-1", "Push Notifications Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE);

            // getSystemService may return null, and then no channel is created.
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

}
