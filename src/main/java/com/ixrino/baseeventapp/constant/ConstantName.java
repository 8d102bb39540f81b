/*
 * Key names, such as APP_BASE_URL, which ConstantCloudCode passes to UtilityConstantReader,
 * together with HTTP header names. The seven SHOW_TYPE_ names pair one to one with the
 * ConstantFragment drawer types.
 */
package com.ixrino.baseeventapp.constant;

public interface ConstantName {
    String APP_NAME = "APP_NAME";
    String PARSE_APP_ID = "PARSE_APP_ID";
    String PARSE_CLIENT_ID = "PARSE_CLIENT_ID";
    String GCM_SENDER_ID = "GCM_SENDER_ID";
    /**
     * An HTTP header name in lower case, unlike X_API_KEY below, which follows the upper-case
     * style of the other entry names.
     */
    String HEADER_X_API_KEY = "x-api-key";
    String X_API_KEY = "X_API_KEY";
    String SPLUNKMINT_KEY = "SPLUNKMINT_KEY";
    String TENANT_NAME = "TENANT_NAME";
    String APP_BASE_URL = "APP_BASE_URL";
    String ACCESS_KEY = "ACCESS_KEY";
    String SECRET_KEY = "SECRET_KEY";
    String ARN_ANDROID_APP = "ARN_ANDROID_APP";
    String FCM_API_KEY = "FCM_API_KEY";
    String FCM_APP_NAME = "FCM_APP_NAME";
    String SHOW_TYPE_SPEAKERS = "SHOW_TYPE_SPEAKERS";
    String SHOW_TYPE_MESSAGES = "SHOW_TYPE_MESSAGES";
    String SHOW_TYPE_HOME = "SHOW_TYPE_HOME";
    String SHOW_TYPE_QR_SCANNER = "SHOW_TYPE_QR_SCANNER";
    String SHOW_TYPE_LOCAL_INFO = "SHOW_TYPE_LOCAL_INFO";
    String SHOW_TYPE_AGENDA = "SHOW_TYPE_AGENDA";
    String SHOW_TYPE_SIGNOUT = "SHOW_TYPE_SIGNOUT";
    String UPDATE_APP_NAME = "UPDATE_APP_NAME";
    String UPDATE_SERVER_URL = "UPDATE_SERVER_URL";
    // Analytics
    String GOOGLE_ANALYTICS_PROJECT_ID = "GOOGLE_ANALYTICS_PROJECT_ID";
    // Headers
    String HEADER_AUTH = "Auth";
}
