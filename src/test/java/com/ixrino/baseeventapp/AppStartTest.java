/*
 * Exercises application start, sign-in, stored login, launch from a message, sign-out, package
 * replacement and analytics under Robolectric. Results are checked through system-service shadows,
 * the two preference files, the ActiveAndroid event table, tagged log lines and the JSON that
 * stubState returns. Most tests call signIn first and then waitForSubscription, because push
 * subscription ends asynchronously and later checks read the subscription and endpoint ARNs it
 * leaves in clientPrefs. The logs helper returns every line kept since the last ShadowLog.clear,
 * so tests that must see only new lines clear the log first.
 */
package com.ixrino.baseeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.activity.ActivityLaunchMessage;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.activity.ActivitySignIn;
import com.ixrino.baseeventapp.activity.ActivitySplash;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.fragment.FragmentHome;
import com.ixrino.baseeventapp.fragment.FragmentMessages;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.service.ServiceVersionUpdate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 2, 3, 18, 20, 22 and 23: start, sign-in, stored login, sign-out, update, analytics. */
public class AppStartTest extends EventAppTestBase {
    /**
     * Topic ARN that the signed-in event must carry, and that its push subscription must point at.
     */
    private static final String TOPIC = "arn:aws:sns:us-east-1:000000000000:event-alpha2027";

    @Test
    public void startSetsUpAppThenSplashOpensSignInAfterOneAndAHalfSeconds() throws Exception {
        // Application start must already have created the notification channel, started the
        // session logged under "Mint", and set a repeating alarm every AlarmManager.INTERVAL_DAY
        // whose PendingIntent starts ServiceVersionUpdate as a service.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("Channel-1"));
        assertTrue(logs("Mint").get(0).startsWith("initAndStartSession"));
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(ServiceVersionUpdate.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The splash delay is pinned from both sides: at 1400 ms nothing has started, and 100 ms
        // later, at 1500 ms in all, ActivitySignIn has started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivitySignIn.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With an event stored, the application's start subscribes to its topic again.
        signIn();
        // The ARN is read before the restart so that the re-subscription can be matched to this
        // same subscription.
        String subscription = waitForSubscription();
        List<Throwable> reported = new ArrayList<>();
        // Installed before app.onCreate, so the handler set during that start has this one as the
        // earlier handler; without it the crash could not be seen to reach reported.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reported.add(e));
        // Clearing drops the sign-in's own subscription log, so the wait below only passes on a
        // line written after the restart.
        ShadowLog.clear();
        app.onCreate();
        waitFor("re-subscription", () -> logs("onTopicSubscribed: ").contains(subscription));
        assertNotNull(new Select().from(ModelEvent.class).executeSingle());

        // An uncaught exception clears the cache (the login), then reaches the earlier handler.
        RuntimeException crash = new RuntimeException("test crash");
        // The handler is called directly on the test thread instead of throwing, so no thread dies
        // and the checks that follow run in order.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), reported);
        // The default of true means a false result proves the flag was written as false, not
        // merely missing.
        assertFalse(prefs().getBoolean("PREF_KEY_IS_LOGGED_IN", true));
        assertNull(new Select().from(ModelEvent.class).executeSingle());
    }

    @Test
    public void signInWithEventCredentialsStoresEventSubscribesPushAndOpensHome() throws Exception {
        ActivityMain main = signIn().get();
        // A missing token reads as the default "", so this fails unless sign-in stored some token.
        assertNotEquals("", prefs().getString("PREF_JWT_TOKEN", ""));
        assertEquals(EVENT_ID, ModelEvent.getEventId(app));
        ModelEvent event = new Select().from(ModelEvent.class).executeSingle();
        assertEquals(TOPIC, event.getTopic());
        assertTrue(shown(main) instanceof FragmentHome);
        TextView name = main.findViewById(R.id.layout_fragment_home_text_view_event_name);
        assertEquals("Alpha Tech Summit", name.getText().toString());

        // The subscription must link TOPIC to this install's endpoint, and the endpoint must hold
        // the same push token that the client stored under "Token".
        String subscription = waitForSubscription();
        String endpointArn = clientPrefs().getString("endpointArn", null);
        JSONObject state = stubState();
        JSONObject sub = state.getJSONObject("subscriptions").getJSONObject(subscription);
        assertEquals(TOPIC, sub.getString("topicArn"));
        assertEquals(endpointArn, sub.getString("endpoint"));
        // Custom user data is set asynchronously, so this polls until the endpoint's JSON holds
        // "memberId" equal to EVENT_ID.
        waitFor("custom user data", () -> customUserData(endpointArn).contains("\"memberId\":\"" + EVENT_ID + "\""));
        JSONObject endpoint = stubState().getJSONObject("endpoints").getJSONObject(endpointArn);
        assertEquals(clientPrefs().getString("Token", null), endpoint.getString("token"));
        // The login analytics event must be logged with the event's id among its parameters.
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(
                l -> l.startsWith("logEvent login {") && l.contains("eventId=" + EVENT_ID)));
    }

    @Test
    public void signInFailuresShowInvalidCredentialsOrNoNetworkToast() {
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        String invalid = app.getString(R.string.error_invalid_credentials);

        // An empty password is refused at once, so its toast is checked without waiting; a wrong
        // password needs a server answer, so its toast is polled.
        fillAndSubmit(signIn, USER, "");
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        fillAndSubmit(signIn, USER, "wrong-password");
        waitFor("invalid credentials toast", () -> invalid.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // With no active network the submit stops before any request and shows the no-network
        // toast at once.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fillAndSubmit(signIn, USER, PASSWORD);
        assertEquals(app.getString(R.string.error_no_netowrk), ShadowToast.getTextOfLatestToast());

        // After pending main-thread work has run, none of the three attempts may have closed the
        // form or stored an event id or token.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(signIn.isFinishing());
        assertEquals("", ModelEvent.getEventId(app));
        assertEquals("", prefs().getString("PREF_JWT_TOKEN", ""));
    }

    @Test
    public void parseEventStoresTokenAndEventOnlyWhenBothAreAnswered() throws Exception {
        List<String> calls = new ArrayList<>();
        InterfaceParseResponse listener = new InterfaceParseResponse() {
            @Override
            public void iprOnSuccess() {
                calls.add("success");
            }

            @Override
            public void iprOnFailure() {
                calls.add("failure");
            }
        };
        ParseEvent parse = new ParseEvent();
        parse.setContext(app);
        parse.setInterfaceParseResponse(listener);

        // onPostExecute is called directly. An error answer reports failure and leaves the token
        // unset.
        parse.onPostExecute(new JSONObject("{\"error\":\"Invalid user name or password\"}"));
        assertEquals("", prefs().getString("PREF_JWT_TOKEN", ""));

        // A token with an eventDetail lacking objectId still stores the token, but stores no
        // event, leaves the flag unset and reports failure.
        parse.onPostExecute(new JSONObject("{\"token\":\"t2\",\"eventDetail\":{\"name\":\"No id\"}}"));
        assertEquals("t2", prefs().getString("PREF_JWT_TOKEN", ""));
        assertNull(parse.getEventFromLocalStorage(app));
        assertFalse(prefs().getBoolean("PREF_KEY_IS_LOGGED_IN", false));

        // Two complete answers each report success; the second replaces the first, so one row
        // remains: e2, "Two", latitude 3.5, token t4.
        parse.onPostExecute(new JSONObject("{\"token\":\"t3\",\"eventDetail\":{\"objectId\":\"e1\","
                + "\"name\":\"One\",\"coordinates\":{\"latitude\":1.5,\"longitude\":2.5}}}"));
        parse.onPostExecute(new JSONObject("{\"token\":\"t4\",\"eventDetail\":{\"objectId\":\"e2\","
                + "\"name\":\"Two\",\"coordinates\":{\"latitude\":3.5,\"longitude\":4.5}}}"));
        // The four answers in order give two failures, then two successes.
        assertEquals(List.of("failure", "failure", "success", "success"), calls);
        assertEquals("t4", prefs().getString("PREF_JWT_TOKEN", ""));
        assertEquals("e2", ModelEvent.getEventId(app));
        assertTrue(prefs().getBoolean("PREF_KEY_IS_LOGGED_IN", false));
        List<ModelEvent> events = new Select().from(ModelEvent.class).execute();
        assertEquals(1, events.size());
        assertEquals("Two", events.get(0).getName());
        // A delta of 0 demands the exact parsed latitude.
        assertEquals(3.5, events.get(0).getCoordinates().getLatitude(), 0);
    }

    @Test
    public void storedLoginSkipsFormAndOpensHome() {
        signIn();
        // With a login stored, the sign-in screen finishes at once and starts ActivityMain without
        // showing its form.
        ActivitySignIn again = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        assertTrue(shown(main) instanceof FragmentHome);
        TextView name = main.findViewById(R.id.layout_fragment_home_text_view_event_name);
        assertEquals("Alpha Tech Summit", name.getText().toString());
    }

    @Test
    public void launchMessageOpensMessagesWithStoredLoginElseJustCloses() {
        // Without a stored login the launch screen closes without starting anything.
        ActivityLaunchMessage closed = Robolectric.buildActivity(ActivityLaunchMessage.class).setup().get();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        signIn();
        // With a login stored it starts ActivityMain with an intent that makes the main screen
        // show FragmentMessages.
        ActivityLaunchMessage launch = Robolectric.buildActivity(ActivityLaunchMessage.class).setup().get();
        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        assertTrue(shown(main) instanceof FragmentMessages);
    }

    @Test
    public void signOutUnsubscribesClearsDataAndShowsSignIn() throws Exception {
        ActivityMain main = signIn().get();
        String subscription = waitForSubscription();

        // The real network info is kept so it can be restored for the second sign-out.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, sign-out shows the unreachable toast and leaves the user signed in and the
        // screen open.
        clickDrawer(main, "TYPE_SIGNOUT");
        String unreachable = app.getString(R.string.error_msg_network_not_reachable);
        waitFor("network toast", () -> unreachable.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        assertTrue(prefs().getBoolean("PREF_KEY_IS_LOGGED_IN", false));
        // Sign-out has no screen of its own: Back goes Home.
        main.onBackPressed();
        assertTrue(shown(main) instanceof FragmentHome);

        // Online again, sign-out ends asynchronously, hence the wait for the activity to finish
        // before checking the cleared state.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        clickDrawer(main, "TYPE_SIGNOUT");
        waitFor("sign-out", main::isFinishing);
        assertFalse(stubState().getJSONObject("subscriptions").has(subscription));
        assertFalse(prefs().getBoolean("PREF_KEY_IS_LOGGED_IN", true));
        assertEquals("", ModelEvent.getEventId(app));
        assertNull(new Select().from(ModelEvent.class).executeSingle());
        Intent next = shadowOf(main).getNextStartedActivity();
        // The sign-in screen now stays open because no login is stored any more.
        assertEquals(ActivitySignIn.class.getName(), next.getComponent().getClassName());
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class, next).setup().get();
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void packageReplacedReceiverSubscribesPushAgain() {
        signIn();
        String subscription = waitForSubscription();
        ShadowLog.clear();
        // setPackage aims the broadcast at this app's own receivers.
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName());
        List<ShadowApplication.Wrapper> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_MY_PACKAGE_REPLACED)) receivers.add(wrapper);
        }
        // Exactly one registered receiver may handle ACTION_MY_PACKAGE_REPLACED, and it must be
        // VersionUpdateReceiver.
        assertEquals(1, receivers.size());
        assertEquals(com.ixrino.baseeventapp.receiver.VersionUpdateReceiver.class,
                receivers.get(0).getBroadcastReceiver().getClass());
        app.sendBroadcast(replaced);
        // The broadcast must lead to the same subscription ARN again and a successful attribute
        // update.
        waitFor("re-subscription", () -> logs("onTopicSubscribed: ").contains(subscription)
                && logs("onAttributesUpdated: ").contains("Updated"));
    }

    @Test
    public void analyticsEventsOfLaunchLoginScreensAndLogoutReachTheClient() {
        ActivityMain main = signIn().get();
        // Each drawer item is opened in this order, so each adds its own "...Opened" event, with
        // TYPE_HOME giving a second homeOpened.
        for (String type : new String[] {"TYPE_AGENDA", "TYPE_SPEAKERS", "TYPE_LOCAL_INFO", "TYPE_MESSAGES",
                "TYPE_QR_SCANNER", "TYPE_HOME"}) {
            clickDrawer(main, type);
        }
        // Starting the sign-in screen with a stored login adds the applicationLaunched event
        // before the logout.
        Robolectric.buildActivity(ActivitySignIn.class).setup();
        waitForSubscription();
        clickDrawer(main, "TYPE_SIGNOUT");
        waitFor("sign-out", main::isFinishing);

        List<String> names = new ArrayList<>();
        for (String log : logs("FirebaseAnalytics")) {
            if (log.startsWith("logEvent ")) {
                // "logEvent " is 9 characters, so the name runs from index 9 to the next space;
                // "logEvent login {...}" gives "login".
                names.add(log.substring(9, log.indexOf(' ', 9)));
                // Every analytics event must carry both the event's id and its name.
                assertTrue(log, log.contains("eventId=" + EVENT_ID) && log.contains("eventName=Alpha Tech Summit"));
            }
        }
        assertEquals(List.of("login", "homeOpened", "agendaOpened", "speakersOpened", "localInfoOpened",
                "messagesOpened", "QRScannerOpened", "homeOpened", "applicationLaunched", "logout"), names);
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty eventId=" + EVENT_ID));
    }

    /**
     * Fills both fields and clicks login without waiting; each caller decides whether the outcome
     * must be polled.
     */
    private void fillAndSubmit(ActivitySignIn signIn, String user, String password) {
        ((EditText) signIn.findViewById(R.id.layout_activity_sign_in_edit_text_login)).setText(user);
        ((EditText) signIn.findViewById(R.id.layout_activity_sign_in_edit_text_password)).setText(password);
        signIn.findViewById(R.id.layout_activity_sign_in_button_login).performClick();
    }

    /** This install's subscription ARN, once the push subscription that sign-in started has ended. */
    private String waitForSubscription() {
        // Both lines are awaited because the ARN is read from the client's preferences straight
        // after; the result is null if none was stored.
        waitFor("push subscription", () -> !logs("onTopicSubscribed: ").isEmpty()
                && logs("onAttributesUpdated: ").contains("Updated"));
        return clientPrefs().getString("subscriptionArn", null);
    }

    /**
     * optString returns "" while CustomUserData is absent, so a polling check stays false until it
     * is set. Checked JSON exceptions are wrapped so this can be called inside a lambda.
     */
    private static String customUserData(String endpointArn) {
        try {
            return stubState().getJSONObject("endpoints").getJSONObject(endpointArn)
                    .getJSONObject("attributes").optString("CustomUserData");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns only the message text of each line for the tag, in logged order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /**
     * The app's own preference file, holding the login flag and JWT token.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences(ConstantPreference.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The push client's preference file, named from the package with an "_CMC" suffix, holding its
     * token and ARNs.
     */
    private SharedPreferences clientPrefs() {
        return app.getSharedPreferences(app.getPackageName() + "_CMC", Context.MODE_PRIVATE);
    }
}
