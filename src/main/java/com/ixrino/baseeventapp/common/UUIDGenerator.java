/*
 * Provides one random UUID that is cached in a static field and stored in preferences, so later
 * calls and later processes return the same value.
 */
package com.ixrino.baseeventapp.common;

import android.content.Context;

import com.ixrino.baseeventapp.utility.UtilityPreference;

import java.util.UUID;

public class UUIDGenerator {
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * Empty means not yet loaded; once set, the cached value is returned without reading
     * preferences.
     */
    private static String uniqueID = "";

    synchronized public static String getUniqueID(Context context) {
        if (uniqueID.isEmpty()) {
            uniqueID = UtilityPreference.getStringValue(context, PREF_UNIQUE_ID);
            if (uniqueID.isEmpty()) {
                uniqueID = UUID.randomUUID().toString();
                UtilityPreference.setStringValue(context, PREF_UNIQUE_ID, uniqueID);
            }
        }
        return uniqueID;
    }

    public static boolean isUUIDSaved(Context context){
        // Reads the preference directly and ignores the cache, so it tells whether a value has
        // been stored.
        String uniqueID = UtilityPreference.getStringValue(context, PREF_UNIQUE_ID);
        return !uniqueID.isEmpty();
    }
}
