/*
 * Hosts the main screen: a navigation drawer lists sections, and each section keeps its own back
 * stack of fragments in a map keyed by the drawer item type. Selecting an item highlights it,
 * closes the drawer and dispatches by type to a handler that logs an analytics event and shows the
 * section's root fragment, or the top of the stack it already has. Fragments push and pop through
 * the stack-handler callbacks, and back presses walk the current stack, then fall back to Home and
 * finally to an exit prompt. The activity also refreshes the notification state at start, offers
 * app updates on section switches and signs out through push unsubscription.
 */
package com.ixrino.baseeventapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cloud.fenvomex.client.listener.TopicUnSubscriptionListener;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.adapter.AdapterNavigationDrawer;
import com.ixrino.baseeventapp.base.EventBaseActivity;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.constant.ConstantFragment;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.data.DataNavigationDrawerItem;
import com.ixrino.baseeventapp.fragment.FragmentAgenda;
import com.ixrino.baseeventapp.fragment.FragmentHome;
import com.ixrino.baseeventapp.fragment.FragmentLocalInfo;
import com.ixrino.baseeventapp.fragment.FragmentMessages;
import com.ixrino.baseeventapp.fragment.FragmentQRScanner;
import com.ixrino.baseeventapp.fragment.FragmentSpeaker;
import com.ixrino.baseeventapp.google.AnalyticsLogging;
import com.ixrino.baseeventapp.interfaces.InterfaceHomeCallback;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationDrawerCallback;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceStackHandler;
import com.ixrino.baseeventapp.listener.ChangeEvents;
import com.ixrino.baseeventapp.listener.DialogResultListener;
import com.ixrino.baseeventapp.listener.EventObserver;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.listener.ListenerCategory;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelNavigationDrawerItem;
import com.ixrino.baseeventapp.parse.ParseMessage;
import com.ixrino.baseeventapp.parse.ParseNetwork;
import com.ixrino.baseeventapp.pushnotification.SNSPushManager;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityPreference;
import com.ixrino.baseeventapp.utility.UtilityToastAndDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class ActivityMain extends EventBaseActivity implements InterfaceNavigationDrawerCallback, InterfaceHomeCallback, InterfaceStackHandler, EventObserver, AdapterView.OnItemClickListener, DrawerLayout.DrawerListener, TopicUnSubscriptionListener {

    public static final int firstIndex = 0;
    public static final String SPACE = " ";
    /**
     * onRequestPermissionsResult matches this request code to handle the answer to the camera
     * permission request.
     */
    public static final int CAMERA_PERMISSION_REQUEST_ID = 1;

    private FrameLayout frameLayoutContainer;
    private LinearLayout linearLayoutNavigationDrawerView;
    private DrawerLayout drawerLayout;
    private ListView listViewDrawer;
    private AdapterNavigationDrawer adapterNavigationDrawer;
    /**
     * Each drawer item type maps to its own stack, and setNavigationDrawerItems fills the map with
     * one empty stack per item. Every lookup uses adapterNavigationDrawer.getSelectionType(), so
     * the selected type must be one of those drawer item types.
     */
    private HashMap<String, Stack<Fragment>> hashMapStackManager;
    private ParseNetwork parseNetworkInstance;
    private TextView appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilityCommon.applyCommonFeature(this);
        setContentView(R.layout.layout_activity_main);

        // ParseMessage is used through the ParseNetwork type, and checkForNewNotification is its
        // only use here.
        parseNetworkInstance = new ParseMessage();

        // Registration happens before the event id check, so onDestroy's unregister also matches
        // the early-finish path.
        EventsListeners.getInstance().replaceRegister(this, ListenerCategory.NOTIFICATION);

        // With an empty event id the activity ends at once. The views, adapter and stack map are
        // never set up, which is why later code checks adapterNavigationDrawer for null.
        if (ModelEvent.getEventId(this).equalsIgnoreCase("")) {
            UtilityCommon.showToastMessage(this, "Event id is not set.");
            finish();
        } else {
            initUIComponents();
            addListeners();
            setNavigationDrawerItems();

            // Arriving from sign-in opens Home. Any other launch, including one without this extra
            // (which defaults to false), opens Messages.
            boolean isFromSignIn = getIntent().getBooleanExtra(ConstantBundle.ARG_IS_FROM_SIGN_IN, false);
            if (isFromSignIn) {
                selectItem(ConstantFragment.TYPE_HOME);
            } else {
                selectItem(ConstantFragment.TYPE_MESSAGES);
            }

            setAppVersion();
            checkForNewNotification();
        }
    }

    /**
     * Shows the installed versionName after the version label. If the package lookup fails, the
     * stack trace is printed and the text keeps its layout value.
     */
    private void setAppVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText(getString(R.string.version_name) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initUIComponents() {
        frameLayoutContainer = (FrameLayout) findViewById(R.id.layout_activity_main_frame_layout_container);
        linearLayoutNavigationDrawerView = (LinearLayout) findViewById(R.id.layout_activity_main_linear_layout_navigation_drawer_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.layout_activity_main_drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        listViewDrawer = (ListView) findViewById(R.id.layout_activity_main_list_view);
        appVersion = (TextView) findViewById(R.id.text_version_name);
        // Makes sure the drawer starts closed whatever state the layout was inflated in.
        drawerLayout.closeDrawers();
    }

    @Override
    public void addListeners() {
        listViewDrawer.setOnItemClickListener(this);
        // This listener drives onDrawerSlide, which shifts the content as the drawer moves.
        drawerLayout.setDrawerListener(this);
    }
    public void onClickDefault(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventsListeners.getInstance().unRegisterListener(this, ListenerCategory.NOTIFICATION);
    }

    public void checkForNewNotification() {
        // The stored time is read before the cloud request so the success callback can compare it
        // with the value read afterwards. For example, 1000 before and 1500 after sets the icon
        // flag and broadcasts. 1000 both times does nothing, and a stored 0 always sets the flag.
        final long lastUpdatedTime = UtilityPreference.getLongValue(this, ConstantPreference.PREF_KEY_LAST_NOTIFICATION_LATEST_TIME);
        parseNetworkInstance.getDataFromCloudCode(this, new InterfaceParseResponse() {

            @Override
            public void iprOnSuccess() {
                try {
                    long updatedTime = UtilityPreference.getLongValue(ActivityMain.this, ConstantPreference.PREF_KEY_LAST_NOTIFICATION_LATEST_TIME);
                    if (lastUpdatedTime == 0 || lastUpdatedTime < updatedTime) {
                        UtilityPreference.setBooleanValue(ActivityMain.this, ConstantPreference.PREF_KEY_SHOW_NOTIFICATION_ICON, true);
                        UtilityCommon.broadCastNotificationUpdate();
                    }
                } catch (Exception e) {
                    // Any failure here is only tracked, so a bad response never reaches the user.
                    DebugHelper.trackException(e);
                }
            }

            @Override
            public void iprOnFailure() {

            }
        });
    }

    @Override
    public void broadCastEvent(ListenerCategory listenerCategory, ChangeEvents changeEvent, Bundle extras) {
        // Only a NOTIFICATION_UPDATED event redraws the drawer list, letting its items pick up the
        // new notification flag. The adapter is null when onCreate finished early.
        if (listenerCategory == ListenerCategory.NOTIFICATION && changeEvent == ChangeEvents.NOTIFICATION_UPDATED) {
            if (adapterNavigationDrawer != null) {
                adapterNavigationDrawer.notifyDataSetChanged();
            }
        }

    }

    private void setNavigationDrawerItems() {
        // The same item list feeds the adapter and the stack map, so every displayed type has a
        // stack.
        ArrayList<ModelNavigationDrawerItem> navigationDrawerItem = DataNavigationDrawerItem
                .getNavigationDrawerItem(this);
        adapterNavigationDrawer = new AdapterNavigationDrawer(this, navigationDrawerItem);

        // One empty stack per type. An empty stack tells onMenuItemClicked that the section has
        // not been shown yet.
        hashMapStackManager = new HashMap<>();
        for (ModelNavigationDrawerItem item : navigationDrawerItem) {
            hashMapStackManager.put(item.getType(), new Stack<Fragment>());
        }

        listViewDrawer.setAdapter(adapterNavigationDrawer);
    }

    @Override
    public void indcOnNavigationDrawerItemSelected(String selectedData) {
        // Dispatches on the exact type string. A type that matches no branch selects nothing and
        // shows nothing.
        if (selectedData.equals(ConstantFragment.TYPE_HOME)) {
            ihcOnClickHome();
        } else if (selectedData.equals(ConstantFragment.TYPE_AGENDA)) {
            ihcOnClickAgenda();
        } else if (selectedData.equals(ConstantFragment.TYPE_SPEAKERS)) {
            ihcOnClickSpeakers();
        } else if (selectedData.equals(ConstantFragment.TYPE_LOCAL_INFO)) {
            ihcOnClickLocalInfo();
        } else if (selectedData.equals(ConstantFragment.TYPE_MESSAGES)) {
            ihcOnClickMessages();
        } else if (selectedData.equals(ConstantFragment.TYPE_QR_SCANNER)) {
            ihcOnClickQRScanner();
        } else if (selectedData.equals(ConstantFragment.TYPE_SIGNOUT)) {
            ihcOnClickSignOut();
        }
    }

    public boolean isDrawerOpen() {
        return (drawerLayout != null) && drawerLayout.isDrawerOpen(linearLayoutNavigationDrawerView);
    }

    /**
     * The adapter selection is set first because onMenuItemClicked and the stack methods read the
     * current section from adapterNavigationDrawer.getSelectionType(). Reversing the order would
     * push onto the previous section's stack.
     */
    public void selectItem(String type) {
        adapterNavigationDrawer.setSelection(DataNavigationDrawerItem.getPosition(this, type));
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(linearLayoutNavigationDrawerView);
        }
        indcOnNavigationDrawerItemSelected(type);
    }

    public void onClickDrawer(View view) {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(linearLayoutNavigationDrawerView);
        }
    }

    public void onClickMessagesFromHeader(View view) {
        selectItem(ConstantFragment.TYPE_MESSAGES);
    }

    /**
     * Callers always build a new fragment, but it is used only when the section's stack is empty.
     * Otherwise it is dropped and the stack's top is shown again. For example, with Agenda holding
     * [root, detail], choosing Agenda again redisplays detail. The update check runs on every
     * section switch.
     */
    private void onMenuItemClicked(Fragment fragmentInstance) {
        if (hashMapStackManager.get(adapterNavigationDrawer.getSelectionType()).size() == 0) {
            hashMapStackManager.get(adapterNavigationDrawer.getSelectionType()).push(fragmentInstance);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_activity_main_frame_layout_container, fragmentInstance).commit();
        } else {
            loadFragmentOnTop();
        }
        showUpdateDialogIfRequired();
    }

    @Override
    public void ihcOnClickHome() {
        logEventToFirebaseAnalytics("Screen", "HomeOpened", "homeOpened");
        onMenuItemClicked(FragmentHome.newInstance(this));
    }

    @Override
    public void ihcOnClickAgenda() {
        logEventToFirebaseAnalytics("Screen", "AgendaOpened", "agendaOpened");
        onMenuItemClicked(FragmentAgenda.newInstance(this));
    }

    @Override
    public void ihcOnClickSpeakers() {
        logEventToFirebaseAnalytics("Screen", "SpeakersOpened", "speakersOpened");
        onMenuItemClicked(FragmentSpeaker.newInstance(this));
    }

    @Override
    public void ihcOnClickLocalInfo() {
        logEventToFirebaseAnalytics("Screen", "LocalInfoOpened", "localInfoOpened");
        onMenuItemClicked(FragmentLocalInfo.newInstance(this));
    }

    @Override
    public void ihcOnClickMessages() {
        logEventToFirebaseAnalytics("Screen", "MessagesOpened", "messagesOpened");
        onMenuItemClicked(FragmentMessages.newInstance(this));
    }

    @Override
    public void ihcOnClickQRScanner() {
        logEventToFirebaseAnalytics("Screen", "QRScannerOpened", "QRScannerOpened");
        // Unlike the other sections, the scanner fragment is created without a reference to this
        // activity.
        onMenuItemClicked(FragmentQRScanner.newInstance());
    }

    @Override
    public void ihcOnClickSignOut() {
        // Sign-out only starts unsubscription. Clearing the cache and leaving the screen happen in
        // onTopicUnSubscribed, and failures surface in onError. No fragment is pushed, so the
        // sign-out stack stays empty.
        SNSPushManager.getInstance().unSubscribeFromPush(this);
    }

    private void loadFragmentOnTop() {
        // Stack.peek throws EmptyStackException on an empty stack, so callers reach this only when
        // the current section holds at least one fragment.
        Fragment topFragment = hashMapStackManager.get(adapterNavigationDrawer.getSelectionType()).peek();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_activity_main_frame_layout_container, topFragment).commit();
    }

    @Override
    public void pushAndLoadFragment(Fragment fragmentToBePushed) {
        // The new fragment goes on the currently selected section's stack, so it stays there when
        // the user switches away and returns.
        hashMapStackManager.get(adapterNavigationDrawer.getSelectionType()).push(fragmentToBePushed);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_activity_main_frame_layout_container, fragmentToBePushed).commit();
    }

    @Override
    public void popAndLoadFragment() {
        // After the pop, at least one fragment must remain for loadFragmentOnTop. onBackPressed
        // pops only when the size is above 1.
        hashMapStackManager.get(adapterNavigationDrawer.getSelectionType()).pop();
        loadFragmentOnTop();
    }

    @Override
    public void onBackPressed() {
        // Size 1 means the section's root screen, and size 0 a section with no screen (sign-out).
        // A non-Home root goes to Home, and the Home root asks before exiting.
        if (hashMapStackManager.get(adapterNavigationDrawer.getSelectionType()).size() <= 1) {
            if (!adapterNavigationDrawer.getSelectionType().equals(ConstantFragment.TYPE_HOME)) {
                selectItem(ConstantFragment.TYPE_HOME);
            } else {
                new AlertDialog.Builder(this).setMessage("Are you sure you want to exit application?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setNegativeButton("No", null).show();
            }
        } else {
            popAndLoadFragment();
        }
    }

    /**
     * The x offset where the previous slide animation ended, so each new animation starts from
     * where the content currently sits.
     */
    private float lastTranslate = 0.0f;

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The content moves right by the drawer's visible width. For example, a 300 px list at
        // slideOffset 0.5 gives 150 px. Zero duration plus fillAfter keeps the content at the new
        // offset between slide callbacks.
        float moveFactor = (listViewDrawer.getWidth() * slideOffset);
        TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
        anim.setDuration(0);
        anim.setFillAfter(true);
        frameLayoutContainer.startAnimation(anim);
        lastTranslate = moveFactor;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Runs when UtilityCommon.isVersionGreater returns true for the stored update version. A
     * forced update opens ActivityForceUpdate on every section switch. An optional update shows a
     * dialog unless "Remind Me" was tapped within the last day: ignored at time T, a check at T
     * plus 3 hours shows nothing, while one at T plus 25 hours shows the dialog. A stored time of
     * 0 means the update was never ignored, so the dialog appears.
     */
    private void showUpdateDialogIfRequired() {
        if (UtilityCommon.isVersionGreater(this,
                UtilityPreference.getStringValue(this,
                        ConstantPreference.PREF_UPDATE_VERSION))) {
            boolean isFroced = UtilityPreference.getBooleanValue(this,
                    ConstantPreference.PREF_UPDATE_IS_FORCED);
            if (isFroced) {
                startActivity(new Intent(this, ActivityForceUpdate.class));
            } else {
                if (!(UtilityPreference.getLongValue(this,
                        ConstantPreference.PREF_UPDATE_LAST_IGNORED_AT) != 0 && System
                        .currentTimeMillis()
                        - UtilityPreference.getLongValue(
                        this,
                        ConstantPreference.PREF_UPDATE_LAST_IGNORED_AT) <= DateUtils.DAY_IN_MILLIS)) {
                    new AlertDialog.Builder(this)
                            .setTitle("New Update Available")
                            .setMessage("A new version of the application is available for download. Would you like to update now?")
                            .setPositiveButton("Update",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            String url = UtilityPreference
                                                    .getStringValue(
                                                            ActivityMain.this,
                                                            ConstantPreference.PREF_UPDATE_DOWNLOAD_URL);
                                            UtilityCommon.startUpdateIntent(
                                                    ActivityMain.this, url);
                                        }
                                    })
                            .setNegativeButton("Remind Me",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // Saving the current time starts the one-day quiet
                                            // period checked above.
                                            UtilityPreference
                                                    .setLongValue(
                                                            ActivityMain.this,
                                                            ConstantPreference.PREF_UPDATE_LAST_IGNORED_AT,
                                                            System.currentTimeMillis());
                                        }
                                    }).show();
                }
            }
        }
    }

    private void logEventToFirebaseAnalytics(String category, String action,
            String eventName) {
        AnalyticsLogging.getAnalyticsLogging(this).
                logEvent(category, action, eventName);
    }


    /**
     * Called when a Drawer Item within the {@link ListView} is selected. This will notify the {@link InterfaceNavigationDrawerCallback} with which item was selected.
     *
     * @param parent the AdapterView where the click occurred
     * @param view the view clicked
     * @param position int. The index position clicked in the {@link ListView}
     * @param id long. The id of the view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer list is rebuilt to map the clicked position to its type, which relies on it
        // matching the order the adapter was given.
        selectItem(DataNavigationDrawerItem
                .getNavigationDrawerItem(this).get(position).getType());
    }

    /**
     * Callback method from {@link TopicUnSubscriptionListener}
     * that indicates that the given user has been unsubscribed from the push notification.
     */
    @Override
    public void onTopicUnSubscribed() {
        logEventToFirebaseAnalytics("General", "Logout", "logout");

        // Cached data is cleared before sign-in opens. Finishing this activity removes it from the
        // back stack.
        UtilityCommon.clearAllCache(this);
        Intent signInIntent = new Intent(this, ActivitySignIn.class);
        startActivity(signInIntent);
        this.finish();
    }

    /**
     * Callback method from {@link TopicUnSubscriptionListener}
     * that indicates that an error occurred during the un-subscription process.
     *
     * @param errorMessage the error description
     */
    @Override
    public void onError(String errorMessage) {
        // errorMessage is not shown. The user gets a generic network message and stays signed in.
        Toast.makeText(this, getString(R.string.error_msg_network_not_reachable), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_ID: {
                // Only a denial is handled. If no rationale should be shown, typically after
                // "don't ask again", a dialog offers system settings. Otherwise, or on refusal,
                // onBackPressed leaves the scanner, which from its root screen selects Home.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        UtilityToastAndDialogs.showDialogWithTwoButtons(this,
                                getString(R.string.camera_permission_dialog_title),
                                getString(R.string.camera_permission_dialog_msg), new DialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                                    }

                                    @Override
                                    public void onNegativeResult() {
                                        onBackPressed();
                                    }
                                });
                    } else {
                        onBackPressed();
                    }
                }
                break;
            }
        }

    }

}
