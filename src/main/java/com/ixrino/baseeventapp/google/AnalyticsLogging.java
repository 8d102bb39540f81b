/*
 * Sends Firebase Analytics events through one shared instance. logEvent builds a Bundle of
 * category, action, timestamp, time zone, current event id and name, and device id, and logs it
 * under the given event name. The current ModelEvent is read from local storage when the instance
 * is built, and setModelEvent can replace it, which affects later setUserProperty and logEvent
 * calls.
 */
package com.ixrino.baseeventapp.google;

import android.content.Context;
import android.os.Bundle;

import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.common.UUIDGenerator;
import com.ixrino.baseeventapp.google.AnalyticsConstants.BundleKeys;
import com.ixrino.baseeventapp.google.AnalyticsConstants.UserPropertyKeys;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.TimeZone;

public class AnalyticsLogging {

    private static AnalyticsLogging analyticsLogging;
    private FirebaseAnalytics firebaseAnalytics;
    private Context mContext;
    /**
     * Read once at construction; if it is null, bundles omit the event id and name and no user
     * property is set.
     */
    private ModelEvent modelEvent = new ParseEvent().getEventFromLocalStorage(ApplicationEventApp.getAppContext());

    private AnalyticsLogging(Context context) {

        this.mContext = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Only the first call's context is kept, and later contexts are ignored. The inner null check
     * stops a thread that waited on the lock from building a second instance.
     */
    public static AnalyticsLogging getAnalyticsLogging(Context context) {

        if (analyticsLogging == null) {
            synchronized (AnalyticsLogging.class) {
                if (analyticsLogging == null)
                    analyticsLogging = new AnalyticsLogging(context);
            }
        }
        return analyticsLogging;
    }

    public void setUserProperty() {
        if (modelEvent != null)
            firebaseAnalytics.setUserProperty(UserPropertyKeys.eventId, modelEvent.getObjectId());
    }

    public void setModelEvent(ModelEvent modelEvent) {
        this.modelEvent = modelEvent;
    }

    public void logEvent(String category, String action, String eventName) {
        Bundle params = new Bundle();
        params.putString(BundleKeys.CATEGORY, category);
        params.putString(BundleKeys.ACTION, action);
        params.putString(BundleKeys.MARKET_ALIAS, "LTD");
        params.putString(BundleKeys.TIME_STAMP, buildTimeDataForAnalytics());
        params.putString(BundleKeys.TIME_ZONE, buildTimeZoneForAnalytics());
        if (modelEvent != null) {
            params.putString(BundleKeys.EVENT_ID, modelEvent.getObjectId());
            params.putString(BundleKeys.EVENT_NAME, modelEvent.getName());
        }
        params.putString(BundleKeys.DEVICE_ID, UUIDGenerator.getUniqueID(mContext));
        firebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Milliseconds since the Unix epoch as a decimal string, stored under the "ts" key.
     */
    private String buildTimeDataForAnalytics() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Long display name of the default time zone in the default locale, so the value follows
     * device settings.
     */
    private static String buildTimeZoneForAnalytics() {
        return TimeZone.getDefault().getDisplayName();
    }
}
