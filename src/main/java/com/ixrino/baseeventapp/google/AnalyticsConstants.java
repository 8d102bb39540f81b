/*
 * String constants for analytics: a user-property key, category and action labels, event names,
 * and the parameter keys of each logged bundle. A log call pairs a category and an action, which
 * are sent as bundle parameters, with an event name that is used as the logged event itself.
 */
package com.ixrino.baseeventapp.google;

/**
 * Class containing constants for user properties and events.
 */
public class AnalyticsConstants {

    public AnalyticsConstants() {
    }

    /**
     * Key under which AnalyticsLogging.setUserProperty stores the current event's object id.
     */
    public static class UserPropertyKeys {

        public static final String eventId = "eventId";
    }

    public static class EventCategories {

        public static final String SCREEN = "Screen";
        public static final String GENERAL = "General";
    }

    /**
     * Values stored under the ACTION bundle key; each screen action has a matching entry in
     * EventNames.
     */
    public static class EventActions {

        public static final String LOGIN = "Login";
        public static final String APP_LAUNCH = "ApplicationLaunched";
        public static final String LOGOUT = "Logout";
        public static final String HOME_OPENED = "HomeOpened";
        public static final String AGENDA_OPENED = "AgendaOpened";
        public static final String SPEAKERS_OPENED = "SpeakersOpened";
        public static final String LOCAL_INFO_OPENED = "LocalInfoOpened";
        public static final String MESSAGES_OPENED = "MessagesOpened";
        public static final String QR_SCANNER_OPENED = "QRScannerOpened";
    }

    /**
     * Passed as the event name to FirebaseAnalytics.logEvent, unlike the ACTION values, which
     * travel as a parameter.
     */
    public static class EventNames {

        public static final String LOGIN = "login";
        public static final String APP_LAUNCHED = "applicationLaunched";
        public static final String LOGOUT = "logout";
        public static final String HOME_OPENED = "homeOpened";
        public static final String AGENDA_OPENED = "agendaOpened";
        public static final String SPEAKERS_OPENED = "speakersOpened";
        public static final String LOCAL_INFO_OPENED = "localInfoOpened";
        public static final String MESSAGES_OPENED = "messagesOpened";
        public static final String QRSCANNER_OPENED = "QRScannerOpened";
    }

    /**
     * Parameter keys filled by AnalyticsLogging.logEvent; EVENT_ID and EVENT_NAME are present only
     * when a ModelEvent is known.
     */
    public static class BundleKeys {

        public static final String CATEGORY = "category";
        public static final String ACTION = "action";
        public static final String MARKET_ALIAS = "marketAlias";
        public static final String TIME_STAMP = "ts";
        public static final String TIME_ZONE = "tz";
        public static final String EVENT_ID = "eventId";
        public static final String EVENT_NAME = "eventName";
        public static final String DEVICE_ID = "deviceId";
    }
}
