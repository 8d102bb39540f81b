package com.ixrino.baseeventapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrino.baseeventapp.constant.ConstantPreference;

/**
 * This class is used to set and get different data values into shared preference.
 * It contains only utility methods to do the same.
 */
public class UtilityPreference {

    /****************************************************************************************************************************************/
    /*******************************************************Utility for long data type*******************************************************/

    /**
     * Set long value into the preference file
     *
     * @param context the active application context
     * @param key     key value
     * @param value   value to save
     */
    public static void setLongValue(Context context, String key, long value) {
        // A null context makes this a silent no-op.
        if (context != null) {
            // All values share one private file. Reading a key with a different type than the one
            // it was stored with throws ClassCastException.
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            // commit writes synchronously and blocks the calling thread until the write finishes.
            // Its boolean result is ignored.
            editor.commit();
        }
    }

    /**
     * Get long value against given key from preference
     *
     * @param context active context
     * @param key     key value
     * @return long value otherwise returns 0 if not found or context is null
     */
    public static long getLongValue(Context context, String key) {
        long value = 0;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
            // The default is 0, so a stored 0 and a missing key cannot be told apart.
            value = sharedPreferences.getLong(key, 0);
        }
        return value;
    }

    /****************************************************************************************************************************************/
    /*******************************************************Utility for boolean data type*******************************************************/

    /**
     * Set boolean value into the preference file
     *
     * @param context the active application context
     * @param key     key value
     * @param value   value to save
     */
    public static void setBooleanValue(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Get boolean value against given key from preference
     *
     * @param context active context
     * @param key     key value
     * @return boolean value otherwise returns false if not found or context is null
     */
    public static boolean getBooleanValue(Context context, String key) {
        boolean value = false;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
            // The default is false, so a stored false and a missing key look the same.
            value = sharedPreferences.getBoolean(key, false);
        }
        return value;
    }


    /****************************************************************************************************************************************/
    /*******************************************************Utility for String data type*******************************************************/

    /**
     * Set string value into the preference file
     *
     * @param context the active application context
     * @param key     key value
     * @param value   value to save
     */
    public static void setStringValue(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Putting a null value removes the key, and it then reads back as "".
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Get String value against given key from preference
     *
     * @param context active context
     * @param key     key value
     * @return string value otherwise returns "" if any problem occurred or invalid input found
     */
    public static String getStringValue(Context context, String key) {
        String value = "";
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
            // A missing key and a null context both give "", never null.
            value = sharedPreferences.getString(key, "");
        }
        return value;
    }


}
