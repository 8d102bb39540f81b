// Stand-in for Firebase's FirebaseInstanceId: gives this install a registration token per sender,
// made here and kept in the app's preferences, as Firebase's servers are not reached; see README.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    /**
     * The token stays the same for a sender until the app's data is cleared.
     */
    public String getToken(String senderId, String scope) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("No sender id");
        }
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
            String key = "token." + senderId;
            String token = preferences.getString(key, null);
            if (token == null) {
                token = senderId + ":" + UUID.randomUUID();
                preferences.edit().putString(key, token).commit();
            }
            Log.i("FirebaseInstanceId", "getToken " + senderId + " " + scope + ": " + token);
            return token;
        }
    }
}
