/*
 * Shared string and integer constants; each *_KEY label ends in "::", and ANDROID holds the
 * platform name.
 */
package com.ixrino.baseeventapp.constant;

public interface CommonConstants {
    String SPACE = " ";
    String TILDA = "~~";
    String APP_VERSION_KEY = "APP_VERSION::";
    String DEVICE_ID_KEY = "DEVICE_ID::";
    String DEVICE_NAME_KEY = "DEVICE_NAME::";
    String PLATFORM_KEY = "PLATFORM::";
    String OS_VERSION_KEY = "OS_VERSION::";
    String EVENT_ID_KEY = "EVENT_ID::";
    String EVENT_NAME_KEY = "EVENT_NAME::";
    String ACTION_KEY = "ACTION::";
    String CATEGORY_KEY = "CATEGORY::";
    String UTC_KEY = "UTC::";
    String EMPTY_STRING = "";
    String ANDROID = "Android";
    /**
     * Named integers from -1 to five, used in place of bare number literals.
     */
    int FIRST_NEGATIVE_INTEGER = -1;
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
}
