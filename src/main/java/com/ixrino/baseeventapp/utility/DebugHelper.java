/*
 * Wraps android.util.Log: both track methods log at error level under one fixed tag with the stack
 * trace; printData logs at debug level under the caller's tag.
 */
package com.ixrino.baseeventapp.utility;

import android.util.Log;

/**
 * Logs caught exceptions, errors and debug data.
 */
public class DebugHelper {

    private static final String TAG = "DebugHelper";

    public static void trackException(Exception exception) {
        Log.e(TAG, "Exception", exception);
    }

    public static void trackError(Error error) {
        Log.e(TAG, "Error", error);
    }

    public static void printData(String tag, String data) {
        Log.d(tag, data);
    }
}
