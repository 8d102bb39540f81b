package com.ixrino.baseeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.activity.ActivitySignIn;
import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.data.DataNavigationDrawerItem;
import com.ixrino.baseeventapp.google.AnalyticsLogging;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.pushnotification.SNSPushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.utils.AWSUtility;

/**
 * Runs the app under Robolectric against the stand-ins that stubs/start.sh serves (the event
 * backend on localhost:8089, SNS, Cognito and S3 over HTTPS). Event "alpha" signs in with
 * "alpha-2027".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EventAppTestBase {
    protected static final String USER = "alpha";
    protected static final String PASSWORD = "alpha-2027";
    protected static final String EVENT_ID = "alpha2027";
    protected static final String STUBS = "http://localhost:8089/";

    protected ApplicationEventApp app;

    private TimeZone zone;

    /**
     * One JVM runs every test: singletons of an earlier test's process are dropped, so each test
     * is a fresh install. Times show in the device's zone: fixed to UTC so the texts are known.
     */
    @Before
    public void startLikeNewProcess() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        clear(ClientPreference.class, "instance");
        clear(SNSPushManager.class, "instance");
        clear(SNSPushManager.class, "client");
        clear(EventsListeners.class, "instance");
        clear(AnalyticsLogging.class, "analyticsLogging");
        clear(AWSUtility.class, "pushClient");
        clear(AWSUtility.class, "awsCredentials");
        clear(AWSUtility.class, "credentialsProvider");
        app = (ApplicationEventApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    protected static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper and lets background tasks work until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through the form and returns the main screen that sign-in started. */
    protected ActivityController<ActivityMain> signIn() {
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.layout_activity_sign_in_edit_text_login)).setText(USER);
        ((EditText) signIn.findViewById(R.id.layout_activity_sign_in_edit_text_password)).setText(PASSWORD);
        signIn.findViewById(R.id.layout_activity_sign_in_button_login).performClick();
        waitFor("sign-in", signIn::isFinishing);
        Intent main = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityMain.class, main).setup();
    }

    /** Clicks the drawer row of a section type, e.g. "TYPE_MESSAGES", as a user would. */
    protected static void clickDrawer(ActivityMain main, String type) {
        ListView drawer = main.findViewById(R.id.layout_activity_main_list_view);
        int position = DataNavigationDrawerItem.getPosition(main, type);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The section fragment the main screen shows. */
    protected static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_activity_main_frame_layout_container);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Drags the list down until the layout starts refreshing, then calls its listener: the layout
     * calls it when its spinner animation ends, and Robolectric draws no frames to end it.
     */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 400, 0));
        assertTrue(layout.isRefreshing());
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the SNS stand-in holds: endpoints, subscriptions and published messages. */
    protected static JSONObject stubState() throws Exception {
        return new JSONObject(get(STUBS + "_state"));
    }

    protected static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
