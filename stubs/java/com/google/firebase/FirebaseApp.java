// Stand-in for Firebase's FirebaseApp: keeps the named apps of this process; Firebase's servers are
// not reached, see README.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {

    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Throws IllegalStateException when this application already has an app of that name. An app
     * of an earlier Application object (a process that is gone, as between Robolectric tests) is
     * replaced.
     */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        Context applicationContext = context.getApplicationContext();
        synchronized (APPS) {
            FirebaseApp existing = APPS.get(name);
            if (existing != null && existing.applicationContext == applicationContext) {
                throw new IllegalStateException("FirebaseApp " + name + " already exists");
            }
            FirebaseApp app = new FirebaseApp(applicationContext);
            APPS.put(name, app);
            Log.i("FirebaseApp", "initializeApp " + name + ": " + options);
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp " + name + " does not exist");
            }
            return app;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
