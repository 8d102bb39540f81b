/*
 * Drives the Local Info screens, the QR scanner and the update check end to end under Robolectric:
 * each test signs in through the base class, then taps drawer rows, Home tiles and child rows as a
 * user would. Helpers such as openLocalInfo, openVenueMaps, openFromVenueInfo and waitForList poll
 * the shown fragment until its views and adapters exist. The tests then read row texts, started
 * intents, toasts, dialogs and stored preferences. The field main holds the signed-in main
 * activity, and view, click, title and mapText look up ids inside the fragment it currently shows,
 * so main must be set before any of them run.
 */
package com.ixrino.baseeventapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixrino.baseeventapp.activity.ActivityForceUpdate;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.fragment.FragmentContact;
import com.ixrino.baseeventapp.fragment.FragmentEventLocation;
import com.ixrino.baseeventapp.fragment.FragmentHome;
import com.ixrino.baseeventapp.fragment.FragmentLocalInfo;
import com.ixrino.baseeventapp.fragment.FragmentLocalMap;
import com.ixrino.baseeventapp.fragment.FragmentQRScanner;
import com.ixrino.baseeventapp.fragment.FragmentRestaurant;
import com.ixrino.baseeventapp.fragment.FragmentRestaurantMap;
import com.ixrino.baseeventapp.fragment.FragmentWebView;
import com.ixrino.baseeventapp.model.ModelUpdate;
import com.ixrino.baseeventapp.service.ServiceVersionUpdate;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityParser;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Local Info screens (jobs 9-14), the QR scanner (19) and the update check (21), for event "alpha". */
public class LocalInfoAndUpdateTest extends EventAppTestBase {
    /**
     * GUIDE is the URL the tour row must load in the web view; DOWNLOAD is the link the update
     * check stores and then opens from the offer dialog and the force screen.
     */
    private static final String GUIDE = STUBS + "files/guide-alpha.html";
    private static final String DOWNLOAD = STUBS + "files/download.html";

    /**
     * Set from signIn in each test or helper; shown() and view() dereference it, so calling them
     * before sign-in throws NullPointerException.
     */
    private ActivityMain main;

    /**
     * A device whose shared storage is mounted. FileProvider caches its roots statically, and each
     * test has new directories: the cache of an earlier test is dropped.
     */
    @Before
    public void mountStorageAndDropFileProviderRoots() throws Exception {
        // Floor-map downloads write under getExternalFilesDir and read this state; one test later
        // switches it to removed to get the storage toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // sCache is FileProvider's private static map of roots by authority; a root cached by an
        // earlier test would point at that test's directories, so content URIs would resolve
        // against files that no longer exist.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The venue is the first of two rows, with labelled address and phone lines; the hotel row's
     * web URL view is GONE.
     */
    @Test
    public void eventAddressesListHotels() {
        ListView list = openFromVenueInfo("Event Addresses", FragmentEventLocation.class,
                R.id.layout_fragment_event_location_list_view);
        assertEquals("Event Addresses", title());
        assertEquals(2, list.getAdapter().getCount());
        View venue = list.getAdapter().getView(0, null, list);
        assertEquals("Venue", text(venue, R.id.layout_row_view_event_location_text_view_title));
        assertEquals("Lisbon Congress Centre", text(venue, R.id.layout_row_view_event_location_text_view_name));
        assertEquals("Address: Rossio dos Olivais, Lisbon", text(venue, R.id.layout_row_view_event_location_text_view_address));
        assertEquals("Phone: +351 210 000 001", text(venue, R.id.layout_row_view_event_location_text_view_phone));
        View hotel = list.getAdapter().getView(1, null, list);
        assertEquals("Tagus Riverside Hotel", text(hotel, R.id.layout_row_view_event_location_text_view_name));
        assertEquals(View.GONE, hotel.findViewById(R.id.layout_row_view_event_location_text_view_web_url).getVisibility());
    }

    /**
     * Reached through the same venue-info container as the addresses; the adapter shows name,
     * designation and a "Phone: "-prefixed number per contact.
     */
    @Test
    public void contactInformationListsContacts() {
        ListView list = openFromVenueInfo("Contact Information", FragmentContact.class,
                R.id.layout_fragment_contact_list_view);
        assertEquals("Contact Information", title());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sofia Reis", text(row, R.id.layout_row_view_contact_text_view_name));
        assertEquals("Event Manager", text(row, R.id.layout_row_view_contact_text_view_designation));
        assertEquals("Phone: +351 210 000 010", text(row, R.id.layout_row_view_contact_text_view_phone));
        assertEquals("Paulo Dias", text(list.getAdapter().getView(1, null, list), R.id.layout_row_view_contact_text_view_name));
    }

    /**
     * Expanding venue info lists its child rows in order, with the tour row last; tapping that row
     * shows a FragmentWebView titled with the row's name.
     */
    @Test
    public void onlineTravelGuideShowsTourHeaderAndOpensTourUrl() {
        openLocalInfo();
        click(R.id.layout_fragment_local_info_linear_layout_venu_info);
        ViewGroup rows = view(R.id.layout_fragment_local_info_linear_layout_venu_info_container);
        assertEquals(Arrays.asList("Event Addresses", "Contact Information", "Lisbon travel guide"), names(rows));
        row(rows, "Lisbon travel guide").performClick();
        waitFor("web view", () -> shown() instanceof FragmentWebView && shown().getView() != null);
        assertEquals("Lisbon travel guide", title());
        // The shadow WebView records the last URL handed to loadUrl, so this checks what was
        // requested without any page loading.
        assertEquals(GUIDE, shadowOf((WebView) view(R.id.layout_fragment_web_view)).getLastLoadedUrl());
    }

    @Test
    public void venueMapsDownloadFloorPdfOnceAndOpenItThroughFileProvider() throws Exception {
        ViewGroup floors = openVenueMaps();
        assertEquals(View.VISIBLE, floors.getVisibility());
        assertEquals(Arrays.asList("Ground Floor", "First Floor"), names(floors));
        // A made-up activity with an ACTION_VIEW filter for application/pdf; with
        // checkActivities(true), startActivity fails unless some activity matches, so the open
        // below is recorded only because this filter matches.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        shadowOf(app).checkActivities(true);

        row(floors, "Ground Floor").performClick();
        // The PDF downloads off the main thread; waitFor keeps idling the looper until an activity
        // start is queued.
        waitFor("pdf viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The URI is built from the provider authority, the floor_maps root and a file name of
        // FLOOR_MAP_ plus the floor id plus .pdf.
        assertEquals("content://com.ixrino.baseeventapp.provider/floor_maps/FLOOR_MAP_fl-a0.pdf", open.getDataString());
        // The read grant is needed because the viewer opens a URI served by this app's provider.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The first four bytes must be the PDF signature "%PDF", showing the downloaded body and
        // not an empty or error file was stored.
        byte[] copy = Files.readAllBytes(new File(main.getExternalFilesDir(null), "FOLDER_FLOOR_MAP/FLOOR_MAP_fl-a0.pdf").toPath());
        assertEquals("%PDF", new String(copy, 0, 4, StandardCharsets.US_ASCII));
        // The stored copy is opened again without a second download, even offline.
        offline();
        // No waitFor here: offline, a new download could not start this viewer intent, so the same
        // URI shows the stored copy was reused.
        row(floors, "Ground Floor").performClick();
        assertEquals(open.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    /**
     * Three failure paths in order: no viewer registered, no network for an unstored floor, and
     * storage removed for a floor already stored.
     */
    @Test
    public void venueMapWithoutViewerStorageOrNetworkGivesToasts() {
        ViewGroup floors = openVenueMaps();
        // Activity checks are on but no PDF viewer is registered, so opening fails after the
        // download and the reader toast appears.
        shadowOf(app).checkActivities(true);
        row(floors, "Ground Floor").performClick();
        waitFor("no reader toast", () -> "Pdf reader not found.".equals(ShadowToast.getTextOfLatestToast()));
        // The download is still kept even though no viewer could open it.
        assertTrue(new File(main.getExternalFilesDir(null), "FOLDER_FLOOR_MAP/FLOOR_MAP_fl-a0.pdf").exists());

        offline();
        // First Floor was never downloaded, so being offline blocks it, while Ground Floor has a
        // stored copy.
        row(floors, "First Floor").performClick();
        assertEquals("Network not available.", ShadowToast.getTextOfLatestToast());

        // Ground Floor is stored, yet the storage toast must appear, so the storage check comes
        // before the stored copy is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        row(floors, "Ground Floor").performClick();
        assertEquals("Device storage is not accessible.", ShadowToast.getTextOfLatestToast());
        // Null means none of the taps in this test left a started activity in the queue.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The map is filled in asynchronously, so the wait is for a "Marker" line, not just the
     * fragment; camera and marker both sit at the venue's coordinates with zoom 20.0.
     */
    @Test
    public void localMapShowsEventPlaceWithMarkerAndCamera() {
        openLocalInfo();
        click(R.id.layout_fragment_local_info_linear_layout_local_maps);
        waitFor("map", () -> shown() instanceof FragmentLocalMap
                && mapText(R.id.layout_fragment_local_map_linear_layout_container).contains("Marker"));
        assertEquals("Local Map", title());
        String map = mapText(R.id.layout_fragment_local_map_linear_layout_container);
        assertTrue(map, map.contains("Camera 38.7681, -9.0946 zoom 20.0"));
        assertTrue(map, map.contains("Marker Lisbon Congress Centre, Lisbon at 38.7681, -9.0946"));
    }

    /**
     * Rows are expected in name order; the second line joins cuisine and distance, e.g. "Japanese:
     * 1.1 km".
     */
    @Test
    public void restaurantsSortedByNameWithCuisineAndDistanceAndTapShowsMap() {
        openLocalInfo();
        click(R.id.layout_fragment_local_info_linear_layout_restaurant);
        ListView list = waitForList(FragmentRestaurant.class, R.id.layout_fragment_restaurant_list_view);
        assertEquals("Local Restaurants", title());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.layout_row_view_restaurant_detail_text_view_name));
        }
        assertEquals(Arrays.asList("Akira Sushi", "Bella Napoli", "Casa do Rio"), names);
        assertEquals("Japanese: 1.1 km", text(list.getAdapter().getView(0, null, list),
                R.id.layout_row_view_restaurant_detail_text_view_cuisine_and_distance));

        // Tapping a restaurant swaps in FragmentRestaurantMap titled with that restaurant's name,
        // with marker and camera at its coordinates.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor("restaurant map", () -> shown() instanceof FragmentRestaurantMap
                && mapText(R.id.layout_fragment_restaurant_map_linear_layout_container).contains("Marker"));
        assertEquals("Akira Sushi", title());
        String map = mapText(R.id.layout_fragment_restaurant_map_linear_layout_container);
        assertTrue(map, map.contains("Marker Akira Sushi at 38.7712, -9.099"));
        assertTrue(map, map.contains("Camera 38.7712, -9.099 zoom 20.0"));
    }

    @Test
    public void qrScannerAsksCameraStartsStopsAndOpensScannedLinks() {
        // Registers one back-facing camera at id 0 so the scanner has a camera to open; the test
        // later waits for id 0 to be opened.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        main = signIn().get();
        clickDrawer(main, "TYPE_QR_SCANNER");
        waitFor("scanner", () -> shown() instanceof FragmentQRScanner && shown().getView() != null);
        // Showing the scanner asks for CAMERA with ActivityMain's request id.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(ActivityMain.CAMERA_PERMISSION_REQUEST_ID, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Robolectric queues the permission request as a started activity; popping it here keeps
        // the later null check at the first scan about the scanner's own intents.
        shadowOf(main).getNextStartedActivity(); // the system's permission screen
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the result itself; the grant comes first so a permission
        // check in the callback also sees it granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shown() instanceof FragmentQRScanner);

        View start = view(R.id.layout_header_qr_scanner_button_start_scan);
        View stop = view(R.id.layout_header_qr_scanner_button_stop_scan);
        // Start and stop swap visibility, so only one is shown at a time.
        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        waitFor("back camera opened", () -> ShadowCamera.getLastOpenedCameraId() == 0);

        FragmentQRScanner scanner = (FragmentQRScanner) shown();
        // Plain text that is not a link starts nothing and leaves scanning on (stop still
        // visible); a URL result opens ACTION_VIEW with that URL.
        scanner.handleResult(new Result("Room 2, 10:30", null, null, BarcodeFormat.QR_CODE));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, stop.getVisibility());
        scanner.handleResult(new Result("https://example.org/talk", null, null, BarcodeFormat.QR_CODE));
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.org/talk", browse.getDataString());

        stop.performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
    }

    /**
     * A permanent denial (no rationale) shows a dialog; a denial the system may ask about again
     * returns to Home without one.
     */
    @Test
    public void qrCameraDenialOffersSettingsOrGoesBack() {
        main = signIn().get();
        clickDrawer(main, "TYPE_QR_SCANNER");
        // Denied for good: a dialog offers Settings (OK) or going back (Cancel).
        denyCamera();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera permission needed", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // OK opens the system Settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        denyCamera();
        // A second denial shows the dialog again; Cancel returns to Home.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof FragmentHome);
        // Denied once (the system may ask again): straight back, no dialog.
        clickDrawer(main, "TYPE_QR_SCANNER");
        // Cleared so the null check below reflects only this denial and not the earlier dialogs.
        ShadowAlertDialog.reset();
        // A true rationale flag marks the denial as one the system may ask about again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        denyCamera();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown() instanceof FragmentHome);
    }

    /**
     * Sign-in schedules a repeating check one day apart; firing the alarm starts
     * ServiceVersionUpdate.
     */
    @Test
    public void updateCheckStoresNewerVersionAndOffersItOnNextSectionChange() {
        main = signIn().get();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(DateUtils.DAY_IN_MILLIS, alarm.interval);
        shadowOf(alarms).fireAlarm(alarm);
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(ServiceVersionUpdate.class.getName(), check.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the service from the
        // recorded intent and calls startCommand itself.
        Robolectric.buildService(ServiceVersionUpdate.class, check).create().startCommand(0, 1);
        // The check stores version "1.1", DOWNLOAD and forced false in preferences.
        waitFor("stored update", () -> "1.1".equals(UtilityPreference.getStringValue(app, "PREF_UPDATE_VERSION")));
        assertEquals(DOWNLOAD, UtilityPreference.getStringValue(app, "PREF_UPDATE_DOWNLOAD_URL"));
        assertFalse(UtilityPreference.getBooleanValue(app, "PREF_UPDATE_IS_FORCED"));

        // The stored update is offered on the next section change; OK opens DOWNLOAD with
        // ACTION_VIEW.
        clickDrawer(main, "TYPE_QR_SCANNER");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Update Available", shadowOf(offer).getTitle().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(DOWNLOAD, update.getDataString());
    }

    /**
     * Preferences are set directly to seed an update; the offer appears on the next drawer click.
     */
    @Test
    public void updateRemindMeSnoozesOneDayAndForcedUpdateOpensForceScreen() {
        main = signIn().get();
        UtilityPreference.setStringValue(app, "PREF_UPDATE_VERSION", "1.1");
        UtilityPreference.setStringValue(app, "PREF_UPDATE_DOWNLOAD_URL", DOWNLOAD);
        clickDrawer(main, "TYPE_QR_SCANNER");
        // Cancel ("remind me") stores the current time as PREF_UPDATE_LAST_IGNORED_AT.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        long ignoredAt = UtilityPreference.getLongValue(app, "PREF_UPDATE_LAST_IGNORED_AT");
        assertTrue(Math.abs(System.currentTimeMillis() - ignoredAt) < 60000);
        // The app's clock is the real one: the snooze is moved into the past instead.
        UtilityPreference.setLongValue(app, "PREF_UPDATE_LAST_IGNORED_AT", ignoredAt - Duration.ofHours(23).toMillis());
        clickDrawer(main, "TYPE_HOME");
        assertNull("snoozed for a day", ShadowAlertDialog.getLatestAlertDialog());
        UtilityPreference.setLongValue(app, "PREF_UPDATE_LAST_IGNORED_AT", ignoredAt - Duration.ofHours(25).toMillis());
        clickDrawer(main, "TYPE_QR_SCANNER");
        assertNotNull("offered again after a day", ShadowAlertDialog.getLatestAlertDialog());

        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        // Once forced, a section change starts ActivityForceUpdate instead of a dialog, and its
        // button opens DOWNLOAD.
        UtilityPreference.setBooleanValue(app, "PREF_UPDATE_IS_FORCED", true);
        clickDrawer(main, "TYPE_HOME");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent forced = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityForceUpdate.class.getName(), forced.getComponent().getClassName());
        ActivityForceUpdate force = Robolectric.buildActivity(ActivityForceUpdate.class, forced).setup().get();
        force.findViewById(R.id.layout_activity_force_update_button).performClick();
        assertEquals(DOWNLOAD, shadowOf(force).getNextStartedActivity().getDataString());
    }

    @Test
    public void isVersionGreaterComparesNumbersAgainstInstalledOneDotZero() {
        // The installed version is 1.0; "1.10" counts as newer, so dotted parts compare as
        // numbers, and "1.1.0" is newer too.
        for (String newer : new String[]{"1.1", "2.0", "2", "1.10", "1.1.0"}) {
            assertTrue(newer, UtilityCommon.isVersionGreater(app, newer));
        }
        // Equal versions ("1" vs 1.0), lower ones, a suffixed "1.0-beta", an empty string and null
        // all give false.
        for (String notNewer : new String[]{"1.0", "1", "0.9", "0.10.5", "1.0-beta", "", null}) {
            assertFalse(notNewer, UtilityCommon.isVersionGreater(app, notNewer));
        }
    }

    @Test
    public void parseGetLatestBuildReadsGoodAnswersAndRejectsBrokenOnes() throws Exception {
        // Fetches the real answer from the local server over HTTP so the parser sees the same body
        // the update service gets.
        ModelUpdate served = UtilityParser.parseGetLatestBuild(
                get(STUBS + "update/versioned_applications/latest?name=EventApp&platform=android"));
        assertEquals("1.1", served.getVersion());
        assertEquals(DOWNLOAD, served.getUrl());
        assertFalse(served.isForced());
        assertTrue(UtilityParser.parseGetLatestBuild(answer("true", "\"u\"", "\"2.0\"", "true")).isForced());

        // Each broken answer must give null and not throw: not JSON, an empty object, success
        // false or a string, an empty url or version, forced as a string, or an empty inner
        // object.
        String[] broken = {"not json", "{}", answer("false", "\"u\"", "\"2.0\"", "true"),
                answer("\"yes\"", "\"u\"", "\"2.0\"", "true"), answer("true", "\"\"", "\"2.0\"", "true"),
                answer("true", "\"u\"", "\"\"", "true"), answer("true", "\"u\"", "\"2.0\"", "\"no\""),
                "{\"success\":true,\"data\":{\"versioned_application\":{}}}"};
        for (String answer : broken) {
            assertNull(answer, UtilityParser.parseGetLatestBuild(answer));
        }
    }

    // ---- helpers ----

    private static String answer(String success, String url, String version, String forced) {
        // Values are pasted in raw, so callers pass JSON literals with their own quotes;
        // answer("true", "\"u\"", "\"2.0\"", "true") gives
        // {"success":true,"data":{"versioned_application":{"versioned_application":{"url":"u","version":"2.0","forced":true}}}}.
        return "{\"success\":" + success + ",\"data\":{\"versioned_application\":{\"versioned_application\":"
                + "{\"url\":" + url + ",\"version\":" + version + ",\"forced\":" + forced + "}}}}";
    }

    /** Signs in and taps the Local Info tile on Home; waits until floors and the tour have loaded. */
    private void openLocalInfo() {
        // Both progress bars must be GONE before returning, so the venue-info and venue-map
        // containers hold their rows when tests read them.
        main = signIn().get();
        waitFor("home", () -> shown() instanceof FragmentHome && shown().getView() != null);
        click(R.id.layout_fragment_home_linear_layout_local_info);
        waitFor("local info", () -> shown() instanceof FragmentLocalInfo && shown().getView() != null
                && view(R.id.layout_fragment_local_info_progress_bar_venue_info).getVisibility() == View.GONE
                && view(R.id.layout_fragment_local_info_progress_bar_venue_map).getVisibility() == View.GONE);
    }

    private ViewGroup openVenueMaps() {
        openLocalInfo();
        // The header click expands the floor container; the returned group holds one child per
        // floor.
        click(R.id.layout_fragment_local_info_linear_layout_venu_map);
        return view(R.id.layout_fragment_local_info_linear_layout_venu_map_container);
    }

    private ListView openFromVenueInfo(String rowName, Class<? extends Fragment> screen, int listId) {
        openLocalInfo();
        click(R.id.layout_fragment_local_info_linear_layout_venu_info);
        // Expands venue info and taps the named child row, then waits for the target screen's
        // list.
        row(view(R.id.layout_fragment_local_info_linear_layout_venu_info_container), rowName).performClick();
        return waitForList(screen, listId);
    }

    private ListView waitForList(Class<? extends Fragment> screen, int listId) {
        // The ListView exists before its data arrives, so the wait also needs a non-null adapter.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(shown()) && shown().getView() != null
                && ((ListView) view(listId)).getAdapter() != null);
        return view(listId);
    }

    private Fragment shown() {
        return shown(main);
    }

    /**
     * The cast to T is unchecked, so an id of the wrong view type throws ClassCastException at the
     * caller.
     */
    private <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    private void click(int id) {
        // Idling the looper runs work the click posted, such as fragment transactions, before the
        // caller checks the screen.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return text(shown().getView(), R.id.layout_header_text_view_title);
    }

    private static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every child row is read through the same name view id, so rows without it make
            // text() throw.
            names.add(text(rows.getChildAt(i), R.id.layout_row_view_child_text_view_name));
        }
        return names;
    }

    private static View row(ViewGroup rows, String name) {
        int at = names(rows).indexOf(name);
        // The failure message lists the names present, to show what was shown instead.
        if (at < 0) fail("no row " + name + " in " + names(rows));
        return rows.getChildAt(at);
    }

    /** The Play services stand-in's map: a text view listing the camera and markers. */
    private String mapText(int containerId) {
        ViewGroup container = view(containerId);
        // Returns an empty string until the map adds its text view, so contains() checks inside
        // waitFor keep polling instead of failing.
        return container.getChildCount() == 0 ? "" : ((TextView) container.getChildAt(0)).getText().toString();
    }

    private void denyCamera() {
        // Delivers a denial directly, as the system would after the user refuses, then idles so
        // any dialog or fragment change is applied.
        main.onRequestPermissionsResult(ActivityMain.CAMERA_PERMISSION_REQUEST_ID,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling after the click lets the dialog's handler and anything it posts run before the
        // next assertion.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void offline() {
        // A null active network makes the app's connectivity check see no network; nothing resets
        // it within the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
