package com.ixrino.baseeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixrino.baseeventapp.activity.ActivityMain;

import org.json.JSONObject;
import org.junit.Test;

public class SignInTest extends EventAppTestBase {
    @Test
    public void signInStoresEventSubscribesAndOpensHome() throws Exception {
        ActivityMain main = signIn().get();
        waitFor("home", () -> main.findViewById(R.id.layout_fragment_home_text_view_event_name) != null);
        TextView name = main.findViewById(R.id.layout_fragment_home_text_view_event_name);
        assertEquals("Alpha Tech Summit", name.getText().toString());
        waitFor("subscription", () -> {
            try {
                return stubState().getJSONObject("subscriptions").toString().contains("event-alpha2027");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
