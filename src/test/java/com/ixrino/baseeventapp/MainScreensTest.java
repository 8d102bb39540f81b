/*
 * Robolectric tests that sign in and drive the main activity through its drawer rows, header icons
 * and Home tiles. They check which fragment is on top, that each section keeps its own back stack,
 * and what the Home, Agenda, Agenda detail and Speakers screens show from the stub event data.
 * Other tests call the code under those screens directly: drawer position lookup, FetchAgendasTask
 * grouping stored activities by day, UtilityNetwork reading a reply that a local socket server
 * sends in two parts, and ParseSpeaker adding letter headers. The helpers open Agenda and Speakers
 * through drawer rows 1 and 2, so they depend on Home being listed first. The @After method
 * restores the one static flag a test changes.
 */
package com.ixrino.baseeventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.adapter.AdapterNavigationDrawer;
import com.ixrino.baseeventapp.adapter.AdapterSchedule;
import com.ixrino.baseeventapp.adapter.AdapterSpeaker;
import com.ixrino.baseeventapp.asynctask.FetchAgendasTask;
import com.ixrino.baseeventapp.data.DataNavigationDrawerItem;
import com.ixrino.baseeventapp.fragment.FragmentAgenda;
import com.ixrino.baseeventapp.fragment.FragmentAgendaDetail;
import com.ixrino.baseeventapp.fragment.FragmentHome;
import com.ixrino.baseeventapp.fragment.FragmentLocalInfo;
import com.ixrino.baseeventapp.fragment.FragmentMessages;
import com.ixrino.baseeventapp.fragment.FragmentSpeaker;
import com.ixrino.baseeventapp.fragment.FragmentSpeakerInfo;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelActivity;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelSchedule;
import com.ixrino.baseeventapp.model.ModelSpeaker;
import com.ixrino.baseeventapp.parse.ParseActivity;
import com.ixrino.baseeventapp.parse.ParseSpeaker;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drawer, Home, Agenda (with detail) and Speakers, reached through the drawer rows and Home tiles. */
public class MainScreensTest extends EventAppTestBase {
    /**
     * Constant.SHOW_TYPE_HOME is static and outlives a test. drawerPositionFollowsTheShownItems
     * sets it to false, and the drawer row numbers used by the other tests assume Home is row 0.
     */
    @After
    public void showHomeAgain() {
        Constant.SHOW_TYPE_HOME = true;
    }

    @Test
    public void drawerListsSectionsKeepsOneStackEachAndBackGoesHome() {
        ActivityMain main = signIn().get();
        ListView drawer = main.findViewById(R.id.layout_activity_main_list_view);
        AdapterNavigationDrawer items = (AdapterNavigationDrawer) drawer.getAdapter();
        StringBuilder titles = new StringBuilder();
        // Each title gets a trailing '|', so the expected string ends with one too and an extra or
        // missing row shows up in the comparison.
        for (int i = 0; i < items.getCount(); i++) titles.append(items.getItem(i).getTitle()).append('|');
        assertEquals("Home|Agenda|Speakers|Local Info|Messages|QR Scanner|Sign Out|", titles.toString());
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.text_version_name)).getText().toString());
        assertTrue(shown(main) instanceof FragmentHome);

        // The header icon opens the drawer. The drawer only slides while frames are drawn, so the
        // test draws frames instead of just idling the looper.
        main.findViewById(R.id.layout_header_image_view_drawer).performClick();
        drawUntil(main, main::isDrawerOpen);
        // With the stub data, row 0 of the speaker list is the "#" header and row 1 is "Team 3D
        // Works", so the click pushes FragmentSpeakerInfo onto the Speakers stack.
        ListView speakers = openSpeakers(main);
        click(speakers, 1);
        assertTrue(shown(main) instanceof FragmentSpeakerInfo);

        // Drawer row 0 switches to Home. Row 2 then brings Speakers back with its info screen
        // still on top, which shows that switching sections does not reset a section's stack.
        click(drawer, 0);
        assertEquals("TYPE_HOME", items.getSelectionType());
        assertTrue(shown(main) instanceof FragmentHome);
        click(drawer, 2);
        assertTrue("the Speakers section keeps its stack", shown(main) instanceof FragmentSpeakerInfo);
        // The first back pops inside Speakers. The second leaves the section for Home, and the
        // drawer selection follows.
        main.onBackPressed();
        waitFor("speakers list", () -> shown(main) instanceof FragmentSpeaker);
        main.onBackPressed();
        waitFor("home", () -> shown(main) instanceof FragmentHome);
        assertEquals("TYPE_HOME", items.getSelectionType());

        // The header message icon opens Messages as a section of its own and selects it in the
        // drawer. Back returns to Home.
        main.findViewById(R.id.layout_header_image_view_message).performClick();
        waitFor("messages", () -> shown(main) instanceof FragmentMessages);
        assertEquals("TYPE_MESSAGES", items.getSelectionType());
        main.onBackPressed();
        waitFor("home", () -> shown(main) instanceof FragmentHome);

        // Back on Home with nothing left to pop asks for confirmation. The positive button
        // finishes the activity once the main looper has run.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit application?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheEventAndTilesOpenSections() {
        ActivityMain main = signIn().get();
        View home = shown(main).getView();
        assertEquals("Alpha Tech Summit", text(home, R.id.layout_fragment_home_text_view_event_name));
        assertEquals("Mar 1 to Mar 2, 2027", text(home, R.id.layout_fragment_home_text_view_event_duration));
        assertEquals("Lisbon Congress Centre, Lisbon", text(home, R.id.layout_fragment_home_text_view_event_location));
        // The expected colour is the event theme colour 1565C0 with alpha CC.
        assertEquals(Color.parseColor("#CC1565C0"), ((ColorDrawable) home.findViewById(
                R.id.layout_fragment_home_image_view_messages).getBackground()).getColor());
        ImageView logo = home.findViewById(R.id.layout_fragment_home_image_view_event_logo);
        ImageView background = home.findViewById(R.id.layout_fragment_home_image_view_background);
        // Both images load asynchronously, so the test polls until each ImageView has a drawable.
        waitFor("images", () -> logo.getDrawable() != null && background.getDrawable() != null);

        // tiles and opened are parallel arrays: tile i must open opened[i]. Back returns to Home
        // before the next tile is tapped, because each tile is looked up in the current Home view.
        int[] tiles = {R.id.layout_fragment_home_linear_layout_agenda, R.id.layout_fragment_home_linear_layout_speakers,
                R.id.layout_fragment_home_linear_layout_local_info, R.id.layout_fragment_home_linear_layout_messages};
        Class<?>[] opened = {FragmentAgenda.class, FragmentSpeaker.class, FragmentLocalInfo.class, FragmentMessages.class};
        for (int i = 0; i < tiles.length; i++) {
            shown(main).getView().findViewById(tiles[i]).performClick();
            Class<?> screen = opened[i];
            waitFor(screen.getSimpleName(), () -> screen.isInstance(shown(main)));
            main.onBackPressed();
            waitFor("home", () -> shown(main) instanceof FragmentHome);
        }

        // A stored theme colour of the wrong length gives 0, as one that is not hex does.
        new Delete().from(ModelEvent.class).execute();
        // The delete before this line leaves this parsed event as the only stored ModelEvent, so
        // getDefaultColorTheme reads its five-digit colour.
        UtilityGson.getInstance().getGson().fromJson("{\"themeColor\":\"1565C\"}", ModelEvent.class).save();
        assertEquals(0, UtilityCommon.getDefaultColorTheme(main));
    }

    @Test
    public void agendaGroupsActivitiesByDayIntoTabsAndRefreshes() throws Exception {
        ActivityMain main = signIn().get();
        ListView list = openAgenda(main);
        // Opening Agenda stores five activities from the stub server. They fall on two days, which
        // gives two tabs and two list rows.
        assertEquals(5, new Select().from(ModelActivity.class).execute().size());
        LinearLayout tabs = shown(main).getView().findViewById(R.id.layout_fragment_agenda_linear_layout_container);
        assertEquals("3/1/27 3/2/27", tabText(tabs, 0) + " " + tabText(tabs, 1));
        assertEquals(2, list.getAdapter().getCount());
        View day = list.getAdapter().getView(0, null, list);
        assertEquals("Monday, March 1", text(day, R.id.layout_row_view_schedule_text_view_date));
        assertEquals("@Lisbon Congress Centre", text(day, R.id.layout_row_view_schedule_text_view_venue_name));
        ViewGroup sessions = day.findViewById(R.id.layout_row_view_schedule_linear_layout_container);
        // A day row holds six child views. Child 2 is a time header and child 3 is the session
        // under it, "Cloud Workshop". The detail test taps child 1.
        assertEquals(6, sessions.getChildCount());
        assertEquals("10:30 AM UTC", text(sessions.getChildAt(2), R.id.layout_sub_event_header_text_view_title));
        assertEquals("Cloud Workshop", text(sessions.getChildAt(3), R.id.layout_sub_event_text_view_title));

        // The stored activities are deleted before the pull, so getting back to five proves the
        // pull refetched them from the backend and did not just reread the store.
        new Delete().from(ModelActivity.class).execute();
        SwipeRefreshLayout pull = shown(main).getView().findViewById(R.id.layout_fragment_agenda_swipe_refresh_layout);
        pullToRefresh(pull);
        waitFor("refetch", () -> !pull.isRefreshing());
        assertEquals(5, new Select().from(ModelActivity.class).execute().size());

        ((View) tabs.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getCurrentTextColor());
        assertEquals(1, list.getFirstVisiblePosition());

        // With no active network, going Home and reopening Agenda still lists both days from the
        // activities stored earlier.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main.findViewById(R.id.layout_activity_main_list_view), 0);
        ListView offline = openAgenda(main);
        assertEquals(2, offline.getAdapter().getCount());
    }

    @Test
    public void agendaDetailShowsTheTappedSessionAndBackReturns() {
        ActivityMain main = signIn().get();
        ListView list = openAgenda(main);
        // ListView children exist only after layout, and the session views sit inside the row
        // view, not in the adapter.
        waitFor("rows laid out", () -> list.getChildCount() > 0);
        ViewGroup sessions = list.getChildAt(0).findViewById(R.id.layout_row_view_schedule_linear_layout_container);
        sessions.getChildAt(1).performClick();
        waitFor("detail", () -> shown(main) instanceof FragmentAgendaDetail);
        View detail = shown(main).getView();
        assertEquals("Opening Keynote", text(detail, R.id.layout_sub_event_large_text_view_title));
        assertEquals("Main Hall", text(detail, R.id.layout_sub_event_large_text_view_hall_name));
        assertEquals("9:00 AM - 10:00 AM UTC", text(detail, R.id.layout_sub_event_large_text_view_time));
        assertEquals("Welcome and the year ahead.",
                text(detail, R.id.layout_fragment_agenda_detail_text_view_sub_event_description));
        // The header back icon on the detail screen returns to the Agenda list.
        detail.findViewById(R.id.layout_header_image_view_back).performClick();
        waitFor("agenda again", () -> shown(main) instanceof FragmentAgenda);
    }

    @Test
    public void speakersGroupedByLetterSearchableAndOpenInfo() {
        ActivityMain main = signIn().get();
        ListView list = openSpeakers(main);
        View screen = shown(main).getView();
        // Type 0 rows are headers. "#" sorts before the letters, and each speaker follows its
        // header: # 0, Team 3D Works 1, A 2, Ana Almeida 3, Mark Andrews 4, B 5, Joan Baker 6, C
        // 7, Rui Costa 8.
        assertEquals("#|Team 3D Works|A|Ana Almeida|Mark Andrews|B|Joan Baker|C|Rui Costa|", rows(list.getAdapter()));
        LinearLayout index = screen.findViewById(R.id.layout_fragment_speakers_linear_layout_side_index);
        // The side index has one entry per header (#, A, B, C), so child 2 is B.
        assertEquals(4, index.getChildCount());
        TextView letterB = (TextView) index.getChildAt(2);
        assertEquals("B", letterB.getText().toString());
        long time = SystemClock.uptimeMillis();
        // A down event one pixel inside B's top selects adapter position 5, B's header row.
        index.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, letterB.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("touching B jumps to its header", 5, list.getSelectedItemPosition());

        EditText search = screen.findViewById(R.id.layout_fragment_speakers_edit_text_search);
        // The filter matches "and" inside "Andrews", leaves out the header rows and hides the side
        // index while a query is active.
        search.setText("and");
        assertEquals("Mark Andrews|", rows(list.getAdapter()));
        assertEquals(View.INVISIBLE, index.getVisibility());
        // Clearing the search restores all nine rows (four headers and five speakers) and shows
        // the index again.
        screen.findViewById(R.id.layout_fragment_speakers_image_view_clear_search).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, index.getVisibility());

        // Position 6 is Joan Baker, so her info screen opens. Its photo loads asynchronously.
        click(list, 6);
        View info = shown(main).getView();
        assertEquals("Joan Baker", text(info, R.id.layout_row_view_speaker_detail_large_text_view_name));
        assertEquals("Security researcher.", text(info, R.id.layout_fragment_speaker_info_text_view_story));
        ImageView photo = info.findViewById(R.id.layout_row_view_speaker_detail_large_image_view_picture);
        waitFor("photo", () -> photo.getDrawable() != null);
    }

    @Test
    public void drawerPositionFollowsTheShownItems() {
        // getPosition returns an index among the drawer items that are shown. All seven are shown
        // here, so an unknown type gives 7, the item count.
        Context context = app;
        assertEquals(2, DataNavigationDrawerItem.getPosition(context, "TYPE_SPEAKERS"));
        assertEquals("unknown type gives the count", 7, DataNavigationDrawerItem.getPosition(context, "TYPE_NONE"));
        // With Home hidden, Agenda moves up to 0. TYPE_HOME then gives 6, the count of the
        // remaining items, as an unknown type does.
        Constant.SHOW_TYPE_HOME = false;
        assertEquals(0, DataNavigationDrawerItem.getPosition(context, "TYPE_AGENDA"));
        assertEquals(6, DataNavigationDrawerItem.getPosition(context, "TYPE_HOME"));
    }

    @Test
    public void agendaTaskPutsEachDayInOneScheduleInFirstSeenOrder() throws Exception {
        signIn();
        // onPostExecute is called directly to store three activities. The listener does nothing
        // because the test only reads what was stored.
        ParseActivity parse = new ParseActivity();
        parse.setInterfaceParseResponse(new InterfaceParseResponse() {
            public void iprOnSuccess() {
            }

            public void iprOnFailure() {
            }
        });
        // x1 and x3 start on May 1 and x2 on May 2, so the May 1 day is met first and x3 arrives
        // after x2.
        parse.onPostExecute(new JSONObject("{activities:[" + activity("x1", "2027-05-01T09:00") + ","
                + activity("x2", "2027-05-02T08:00") + "," + activity("x3", "2027-05-01T15:00") + "]}"));
        Object[] result = new Object[1];
        // The one-element array lets the callback lambda hand back its value, and waitFor polls
        // until it is set.
        new FetchAgendasTask(value -> result[0] = value, parse).execute();
        waitFor("task", () -> result[0] != null);
        List<ModelSchedule> days = ((ModelEvent) result[0]).getArrayListSchedule();
        assertEquals(2, days.size());
        // x3 joins x1's schedule even though x2 came between them, so days are grouped whole and
        // kept in the order first seen.
        assertEquals("x1 x3", names(days.get(0)));
        assertEquals("x2", names(days.get(1)));
    }

    @Test
    public void backendAnswerArrivingInPartsIsReadWhole() throws Exception {
        // Port 0 picks a free port. The server thread sends the status line, headers and only the
        // start of the JSON body, flushes, waits 300 ms and then sends the rest. "{"activities":"
        // alone is not valid JSON, so the parse succeeds only if the whole body was read.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Request lines are read up to the blank line that ends the headers, before
                    // the response is written.
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n{\"activities\":\n".getBytes());
                    out.flush();
                    Thread.sleep(300);
                    out.write("[]}\n".getBytes());
                } catch (Exception e) {
                    // The lambda is a Runnable and cannot throw checked exceptions, so they are
                    // wrapped.
                    throw new RuntimeException(e);
                }
            }).start();
            JSONObject answer = UtilityNetwork.getRequestConnection(app, "http://localhost:" + server.getLocalPort() + "/");
            assertEquals(0, answer.getJSONArray("activities").length());
        }
    }

    @Test
    public void speakerHeadersUseFirstLetterAndHashForDigits() {
        ParseSpeaker parse = new ParseSpeaker();
        ArrayList<ModelSpeaker> speakers = new ArrayList<>();
        // The last names cover a lowercase start, a digit start and two names sharing a letter.
        for (String last : new String[] {"smith", "7up", "Adams", "Allen"}) {
            ModelSpeaker speaker = new ModelSpeaker();
            speaker.setFname("F");
            speaker.setLname(last);
            speakers.add(speaker);
        }
        parse.saveDataToLocalStorage(speakers);
        @SuppressWarnings("unchecked")
        ArrayList<ModelSpeaker> rows = (ArrayList<ModelSpeaker>) parse.getDataFromLocalStorage();
        StringBuilder shown = new StringBuilder();
        for (ModelSpeaker row : rows) shown.append(row.getType() == 0 ? row.getHeaderInfo() : row.getLastName()).append('|');
        // Headers use the upper-cased first letter ("S" for "smith"), digit starts go under "#"
        // ahead of the letters, and names under one letter stay in order.
        assertEquals("#|7up|A|Adams|Allen|S|smith|", shown.toString());
    }

    @Test
    public void speakerSearchMatchesNamesIgnoringCaseOrShowsNone() {
        ActivityMain main = signIn().get();
        ListView list = openSpeakers(main);
        EditText search = shown(main).getView().findViewById(R.id.layout_fragment_speakers_edit_text_search);
        // "ALMEIDA" matching "Ana Almeida" shows that the search ignores case.
        search.setText("ALMEIDA");
        assertEquals("Ana Almeida|", rows(list.getAdapter()));
        search.setText("zzz");
        assertEquals(0, list.getAdapter().getCount());
        // A query of only spaces counts as empty and restores all nine rows.
        search.setText("  ");
        assertEquals(9, list.getAdapter().getCount());
    }

    // ---- helpers ----

    private static String tabText(LinearLayout tabs, int i) {
        // Each tab is a ViewGroup whose first child is its label TextView.
        return ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString();
    }

    private static void click(ListView list, int row) {
        // A freshly built row view is passed with the position used as the id. Idling then runs
        // posted work such as fragment transactions.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView openAgenda(ActivityMain main) {
        // The test waits for the fragment's view as well as the fragment, because findViewById
        // needs the view. The adapter is set only after the schedule loads.
        click(main.findViewById(R.id.layout_activity_main_list_view), 1);
        waitFor("agenda", () -> shown(main) instanceof FragmentAgenda && shown(main).getView() != null);
        ListView list = shown(main).getView().findViewById(R.id.layout_fragment_agenda_list_view_schedule);
        waitFor("schedule", () -> list.getAdapter() instanceof AdapterSchedule);
        return list;
    }

    private static ListView openSpeakers(ActivityMain main) {
        click(main.findViewById(R.id.layout_activity_main_list_view), 2);
        waitFor("speakers", () -> shown(main) instanceof FragmentSpeaker && shown(main).getView() != null);
        ListView list = shown(main).getView().findViewById(R.id.layout_fragment_speakers_list_view_speakers);
        // Polling also waits for count > 0, because an empty speaker adapter can be in place
        // before the rows are loaded.
        waitFor("speaker rows", () -> list.getAdapter() instanceof AdapterSpeaker && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String rows(ListAdapter adapter) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            ModelSpeaker row = (ModelSpeaker) adapter.getItem(i);
            // Header rows (type 0) give their letter, and speaker rows give the full name,
            // matching the expected strings above.
            shown.append(row.getType() == 0 ? row.getHeaderInfo() : row.getName()).append('|');
        }
        return shown.toString();
    }

    private static String activity(String id, String start) {
        // Builds one activity as JSON. The name equals the id, so names() returns ids. The start
        // is given without seconds, ":00.000Z" is appended, and the end equals the start.
        return "{objectId:'" + id + "',name:'" + id + "',startTime:'" + start + ":00.000Z',endTime:'" + start
                + ":00.000Z',hotel:{name:'H',location:{latitude:1,longitude:2}},floor:{name:'F'}}";
    }

    private static String names(ModelSchedule day) {
        StringBuilder names = new StringBuilder();
        // Session names are joined with single spaces and no leading space.
        day.getArrayListModelSubEvent().forEach(s -> names.append(names.length() > 0 ? " " : "").append(s.getEventName()));
        return names.toString();
    }

    /** Draws frames until the condition holds: the drawer slides as frames are drawn. */
    private static void drawUntil(ActivityMain main, BooleanSupplier condition) {
        // Frames are drawn into an offscreen bitmap the size of the decor view. Each frame
        // advances the clock by 16 ms, for at most 100 frames (1.6 s), and the final assert fails
        // if the condition still does not hold.
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100 && !condition.getAsBoolean(); frame++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(condition.getAsBoolean());
    }
}
