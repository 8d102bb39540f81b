// Stand-in for Firebase's RemoteMessage: a push message's sender and data, read from the delivered
// intent's extras; see README.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data = new HashMap<>();

    /**
     * The "from" extra is the sender; every other String extra is data.
     */
    RemoteMessage(Bundle extras) {
        String sender = null;
        if (extras != null) {
            sender = extras.getString("from");
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!"from".equals(key) && value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        from = sender;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
