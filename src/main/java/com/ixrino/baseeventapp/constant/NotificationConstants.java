/*
 * Identifier and display name of the push notification channel.
 */
package com.ixrino.baseeventapp.constant;

public class NotificationConstants {

    /**
     * Notification Channel constants
     **/
    public static final String PUSH_NOTIFICATION_CHANNEL_ID = "Channel-1";
    public static final String PUSH_NOTIFICATION_CHANNEL_NAME = "Push Notifications Channel";

}
