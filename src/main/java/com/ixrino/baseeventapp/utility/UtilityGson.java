/*
 * Keeps one lazily created Gson for toJson. getGson instead builds a new Gson on each call that
 * skips final, transient and static fields and writes null fields.
 */
package com.ixrino.baseeventapp.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UtilityGson {
    private Gson mGson;
    private static UtilityGson sInstance;

    public static UtilityGson getInstance() {
        if (UtilityGson.sInstance == null) {
            UtilityGson.sInstance = new UtilityGson();
        }
        return UtilityGson.sInstance;
    }

    private UtilityGson()
    {
        mGson = new Gson();
    }

    public String toJson(Object object)
    {
        return mGson.toJson(object);
    }

    public Gson getGson() {
        // This instance is separate from mGson, so toJson does not use these settings.
        return new GsonBuilder()
                .excludeFieldsWithModifiers(java.lang.reflect.Modifier.FINAL, java.lang.reflect.Modifier.TRANSIENT, java.lang.reflect.Modifier.STATIC)
                .serializeNulls()
                .create();
    }

}
