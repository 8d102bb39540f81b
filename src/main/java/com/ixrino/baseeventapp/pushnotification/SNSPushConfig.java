/*
 * Holds constants for push setup, some read through UtilityConstantReader and the rest string
 * literals. Interface fields are implicitly public static final.
 */
package com.ixrino.baseeventapp.pushnotification;

import com.ixrino.baseeventapp.utility.UtilityConstantReader;

public interface SNSPushConfig {

    /**
     * These reads run once, when the interface is first initialized. That happens on first access
     * to any non-literal field here, so the reader must be usable by then.
     */
    String ACCESS_KEY = UtilityConstantReader.getInstance().getConstantValueFromFile("ACCESS_KEY");
    String SECRET_KEY = UtilityConstantReader.getInstance().getConstantValueFromFile("SECRET_KEY");
    String SPLUNKMINT_KEY = UtilityConstantReader.getInstance().getConstantValueFromFile("SPLUNKMINT_KEY");
    String APPLICATION_ARN = UtilityConstantReader.getInstance().getConstantValueFromFile("ARN_ANDROID_APP");
    String SENDER_ID = UtilityConstantReader.getInstance().getConstantValueFromFile("GCM_SENDER_ID");
    String FCM_APP_NAME = UtilityConstantReader.getInstance().getConstantValueFromFile("FCM_APP_NAME");
    String FCM_API_KEY = UtilityConstantReader.getInstance().getConstantValueFromFile("FCM_API_KEY");
    String APP_NAME = UtilityConstantReader.getInstance().getConstantValueFromFile("APP_NAME");
    /**
     * Unlike the fields above, this one uses getConstantValue rather than
     * getConstantValueFromFile.
     */
    String TENANT_NAME = UtilityConstantReader.getInstance().getConstantValue("TENANT_NAME");

    /**
     * These literals are compile-time constants inlined into callers, so reading them does not
     * trigger the reader calls above.
     */
    String APP_TYPE = "Events";
    String ANDROID = "Android";
    String PLATFORM_GCM = "GCM";
    String PRIMARY = "Y";
    String PROTOCOL = "Application";
}
