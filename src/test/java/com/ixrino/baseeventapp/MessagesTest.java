/*
 * Robolectric tests of the Messages screen for event "alpha". They cover fetching messages newer
 * than the time stored under MARKER, listing them newest first, deleting one or clearing all after
 * confirmation, the new-message badge in the drawer and header, push handling through the Firebase
 * service and the c2dm broadcast, and the deleted list kept per event. refresh() records the
 * current list adapter, runs an action and waits for a different adapter with the loader hidden,
 * so a reload counts as done only when the adapter is replaced. signedIn() waits until the
 * start-up check has set MARKER, because every test expects the three messages already stored.
 */
package com.ixrino.baseeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.asynctask.FetchMessagesTask;
import com.ixrino.baseeventapp.data.DataNavigationDrawerItem;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.parse.ParseMessage;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.ixrino.baseeventapp.utility.UtilityParser;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** Messages of event "alpha" (stubs/server/data.json: msg-a1 .. msg-a3), the badge and push. */
public class MessagesTest extends EventAppTestBase {
    /**
     * A row title is the creation time formatted in UTC followed by the content.
     */
    private static final String A3 = "Feb 28 6:45 PM UTC Badges can be collected the evening before.";
    /**
     * This preference holds the epoch millis of the newest stored message, and a fetch asks only
     * for messages created after it.
     */
    private static final String MARKER = "PREF_KEY_LAST_NOTIFICATION_LATEST_TIME";

    @Test
    public void messagesFetchedSinceLastOneStoredAndListedNewestFirst() {
        ActivityMain main = signedIn();
        clickDrawer(main, "TYPE_MESSAGES");
        // Passing null accepts any adapter, since no list was shown before.
        waitForList(main, null);
        List<String> rows = rows(main);
        assertEquals(3, rows.size());
        assertEquals(A3, rows.get(0));
        assertEquals("Feb 25 12:30 PM UTC The Cloud Workshop moved to Room 2.", rows.get(1));
        assertTrue(rows.get(2).startsWith("Feb 20 9:00 AM UTC Registration"));

        // As if msg-a2 were the newest one held: the header refresh fetches and stores only msg-a3.
        new Delete().from(ModelNotification.class).execute();
        // The marker is set to msg-a2's creation time, so msg-a3 is the only message after it.
        UtilityPreference.setLongValue(main, MARKER, UtilityParser.parseMessageDate("2027-02-25T12:30:00.000Z").getTime());
        refresh(main, () -> main.findViewById(R.id.layout_header_image_view_refresh).performClick());
        assertEquals(Collections.singletonList(A3), rows(main));
        assertEquals(1, new Select().from(ModelNotification.class).execute().size());

        // A pull reloads too; nothing is newer than msg-a3, so nothing is stored twice.
        refresh(main, () -> pullToRefresh(main.findViewById(R.id.layout_fragment_messages_swipe_refresh_layout)));
        assertEquals(Collections.singletonList(A3), rows(main));
        assertEquals(1, new Select().from(ModelNotification.class).execute().size());

        // In a zone other than UTC, "from" still names msg-a2 and the marker is msg-a3's instant.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        new Delete().from(ModelNotification.class).execute();
        // The marker is set from an Instant, so it does not depend on the default zone. After the
        // fetch it must hold msg-a3's instant even though the default zone is New York.
        UtilityPreference.setLongValue(main, MARKER, Instant.parse("2027-02-25T12:30:00Z").toEpochMilli());
        refresh(main, () -> main.findViewById(R.id.layout_header_image_view_refresh).performClick());
        assertEquals(1, new Select().from(ModelNotification.class).execute().size());
        assertEquals(Instant.parse("2027-02-28T18:45:00Z").toEpochMilli(), UtilityPreference.getLongValue(main, MARKER));
    }

    @Test
    public void messagesDeleteOneAndClearAllAfterConfirmShowLastClearedAndEmptyState() {
        ActivityMain main = signedIn();
        main.findViewById(R.id.layout_fragment_home_linear_layout_messages).performClick();
        waitForList(main, null);
        TextView lastCleared = main.findViewById(R.id.layout_fragment_messages_text_view_last_cleared);
        // The label stays empty until something has been cleared.
        assertEquals("", lastCleared.getText().toString());

        // Deleting row 0 (msg-a3) needs a "Delete" confirmation. Afterwards the Room 2 message is
        // first, and the label shows the clearing time as M/D/YY h:mm AM/PM.
        row(main, 0).findViewById(R.id.iv_delete_notification).performClick();
        confirm("Delete");
        assertEquals(2, list(main).getAdapter().getCount());
        assertTrue(rows(main).get(0).endsWith("Room 2."));
        assertTrue(lastCleared.getText().toString().matches("Last Cleared: \\d+/\\d+/\\d\\d \\d+:\\d\\d [AP]M"));

        // "Clear all" asks to "Proceed". After it, the list is empty and the no-message layout is
        // visible.
        main.findViewById(R.id.layout_fragment_messages_button_clear_all_messages).performClick();
        confirm("Proceed");
        View empty = main.findViewById(R.id.layout_fragment_messages_linear_layout_no_message);
        assertEquals(0, list(main).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The empty page's refresh button reloads: cleared messages stay away.
        refresh(main, () -> main.findViewById(R.id.layout_fragment_messages_image_view_refresh).performClick());
        assertEquals(0, list(main).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The database still holds the three messages, so clearing takes them off the list without
        // deleting the rows.
        assertEquals(3, new Select().from(ModelNotification.class).execute().size());
    }

    @Test
    public void newMessageBadgeLitAtMainStartInDrawerAndHeaderClearedByOpeningMessages() {
        ActivityMain main = signedIn();
        // The start-up check found new messages, so the drawer row and the header both show the
        // badge.
        assertEquals(View.VISIBLE, drawerBadge(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_header_text_view_notification).getVisibility());

        main.findViewById(R.id.layout_header_image_view_message).performClick();
        waitForList(main, null);
        // Opening Messages hides the drawer badge.
        assertEquals(View.GONE, drawerBadge(main));
    }

    @Test
    public void pushMessagePostsNotificationThatOpensMainScreen() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("Doors open at 9");   // body is no JSON: nothing shown
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // A JSON body with an "alert" field posts one notification. It is titled with the app
        // name, carries the alert as its text, and its content intent starts ActivityMain.
        push("{\"alert\":\"Doors open at 9\"}");
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Doors open at 9", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityMain.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushBroadcastLightsBadgeAndReloadsOpenMessages() {
        ActivityMain main = signedIn();
        clickDrawer(main, "TYPE_MESSAGES");
        waitForList(main, null);
        // Visiting Messages and then going Home clears the badge first, so the broadcast's effect
        // can be seen.
        clickDrawer(main, "TYPE_HOME");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, drawerBadge(main));

        // A c2dm RECEIVE broadcast to the app package lights the drawer and header badges.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, drawerBadge(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_header_text_view_notification).getVisibility());

        main.findViewById(R.id.layout_header_image_view_message).performClick();
        waitForList(main, null);
        // While Messages is open, the broadcast reloads the list (a new adapter) and the badge
        // stays off.
        refresh(main, () -> app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())));
        assertEquals(3, list(main).getAdapter().getCount());
        assertEquals(View.GONE, drawerBadge(main));
    }

    @Test
    public void deletedListKeptPerEventAndFetchDropsDeletedAndRepeatedMessages() {
        ActivityMain main = signedIn();
        clickDrawer(main, "TYPE_MESSAGES");
        waitForList(main, null);
        row(main, 0).findViewById(R.id.iv_delete_notification).performClick();
        confirm("Delete");
        // After msg-a3 is deleted, a second copy of msg-a1 is stored. The refresh still shows two
        // rows, msg-a1 once and last, and msg-a3 stays away.
        UtilityGson.getInstance().getGson().fromJson("{\"objectId\":\"msg-a1\",\"content\":\"Registration opens"
                + " at 08:00 in the main lobby.\",\"createdAt\":\"2027-02-20T09:00:00.000Z\"}", ModelNotification.class).save();

        refresh(main, () -> main.findViewById(R.id.layout_header_image_view_refresh).performClick());
        assertEquals(2, list(main).getAdapter().getCount());
        assertTrue(rows(main).get(1).endsWith("main lobby."));

        // Under another event id, the stored-message task returns all three ids newest first,
        // msg-a3 included, because the deletion was recorded for "alpha" only.
        UtilityPreference.setStringValue(main, "PREF_KEY_EVENT_OBJECT_ID", "beta2027");
        assertEquals(Arrays.asList("msg-a3", "msg-a2", "msg-a1"), fetchedIds());
    }

    /** Signs in and waits until the main screen's start-up message check has stored the messages. */
    private ActivityMain signedIn() {
        ActivityMain main = signIn().get();
        waitFor("start-up message check", () -> UtilityPreference.getLongValue(main, MARKER) != 0);
        return main;
    }

    private static int drawerBadge(ActivityMain main) {
        ListView drawer = main.findViewById(R.id.layout_activity_main_list_view);
        // ListView children cover only visible rows, so the adapter position is shifted by the
        // first visible position to find the child.
        View row = drawer.getChildAt(DataNavigationDrawerItem.getPosition(main, "TYPE_MESSAGES") - drawer.getFirstVisiblePosition());
        return row.findViewById(R.id.layout_row_view_navigation_drawer_text_view_notification).getVisibility();
    }

    private static ListView list(ActivityMain main) {
        return main.findViewById(R.id.ui_notifications_list);
    }

    /** Waits until the Messages list has an adapter other than the given one and the loader is gone. */
    private static void waitForList(ActivityMain main, Adapter before) {
        // The null checks are needed because the list and its adapter exist only once the Messages
        // fragment's view is in place.
        waitFor("messages list", () -> list(main) != null && list(main).getAdapter() != null
                && list(main).getAdapter() != before
                && main.findViewById(R.id.layout_fragment_messages_linear_layout_loader).getVisibility() == View.GONE);
    }

    private static void refresh(ActivityMain main, Runnable action) {
        Adapter before = list(main).getAdapter();
        action.run();
        waitForList(main, before);
    }

    private static View row(ActivityMain main, int position) {
        return list(main).getChildAt(position - list(main).getFirstVisiblePosition());
    }

    private static List<String> rows(ActivityMain main) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getCount(); i++) {
            texts.add(((TextView) row(main, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return texts;
    }

    private static void confirm(String button) {
        // The positive button's label is checked so that a test confirms the dialog it expects.
        Button positive = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, positive.getText().toString());
        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers a push as Firebase would: to the service the manifest declares for MESSAGING_EVENT. */
    private void push(String body) throws Exception {
        // The "from" and "body" extras mirror a Firebase delivery. The service class comes from
        // the manifest resolution, and it is created and started with flags 0 and start id 1.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "123456789012").putExtra("body", body);
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private static List<String> fetchedIds() {
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        new FetchMessagesTask(result -> {
            // The task's result is a list of ModelNotification. The done flag is set in the
            // callback so waitFor can tell when the list is complete.
            for (Object message : (List<?>) result) {
                ids.add(((ModelNotification) message).getObjectId());
            }
            done[0] = true;
        }, new ParseMessage()).execute();
        waitFor("stored messages", () -> done[0]);
        return ids;
    }
}
