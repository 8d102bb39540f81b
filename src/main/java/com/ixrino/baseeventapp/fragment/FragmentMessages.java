/*
 * Lists notification messages for the current event, with pull-to-refresh, refresh buttons and a
 * clear-all action. Loading starts in onActivityCreated. When online, requestForData calls the
 * cloud fetch, and both its success and failure callbacks run FetchMessagesTask; when offline, it
 * runs that task directly. onPostExecute then swaps in the fetched list, adapter, empty view and
 * loader state. Deleting or clearing messages appends their object ids to a per-event
 * comma-separated preference string and stamps a per-event last-cleared time. The fragment
 * registers for FEEDS broadcasts in onCreate and unregisters in onDetach.
 */
package com.ixrino.baseeventapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.adapter.AdapterNotification;
import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.asynctask.FetchMessagesTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.listener.ChangeEvents;
import com.ixrino.baseeventapp.listener.EventObserver;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.listener.ListenerCategory;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.parse.ParseMessage;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityNetwork;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import java.util.ArrayList;

public class FragmentMessages extends FragmentBase implements InterfaceHeaderSetting, EventObserver, InterfaceParseResponse,SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, InterfaceAsyncResponse{

    private ListView listViewNotification;
    private LinearLayout linearLayoutNoMessage;
    /**
     * List handed to the adapter in onPostExecute; deletes and clear-all remove from this list and
     * then notify the adapter.
     */
    private ArrayList<ModelNotification> arrayListModelNotification;
    /**
     * Shows the per-event last-cleared time, or empty text when the stored time is zero.
     */
    private TextView textViewLastCleared;

    private Button buttonClearAllMessages;
    private ImageView imageViewRefresh;

    public void onCreate(Bundle savedInstanceState) {
        // Hides the notification icon and registers for FEEDS events; the matching unregister
        // happens in onDetach.
        super.onCreate(savedInstanceState);
        hideNotificationIcon();
        EventsListeners.getInstance().replaceRegister(this, ListenerCategory.FEEDS);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        hideNotificationIcon();
        EventsListeners.getInstance().unRegisterListener(FragmentMessages.this, ListenerCategory.FEEDS);
    }

    /**
     * Turns off the show-notification-icon preference and broadcasts the change; it runs on
     * create, on detach and after each load.
     */
    public void hideNotificationIcon() {
        UtilityPreference.setBooleanValue(getActivity(), ConstantPreference.PREF_KEY_SHOW_NOTIFICATION_ICON, false);
        UtilityCommon.broadCastNotificationUpdate();
    }

    @Override
    public void broadCastEvent(ListenerCategory listenerCategory, ChangeEvents changeEvents, Bundle bundle) {
        // Only FEEDS broadcasts are handled, and within them only POST_DELETED and
        // NOTIFICATION_RECEIVED.
        if (listenerCategory == ListenerCategory.FEEDS) {
            if (changeEvents == ChangeEvents.POST_DELETED) {
                String modelNotificationObjectId = bundle.getString(ConstantBundle.ARG_MESSAGE_OBJECT_ID);
                // Appends the id plus a comma to the per-event deleted-ids string; for example, a
                // stored "a1," and id "b2" give "a1,b2,".
                String value = UtilityPreference.getStringValue(getActivity(),ConstantPreference.PREF_KEY_DELETED_MESSAGE_+ModelEvent.getEventId(getActivity()));
                value += modelNotificationObjectId+",";
                UtilityPreference.setStringValue(getActivity(),ConstantPreference.PREF_KEY_DELETED_MESSAGE_+ModelEvent.getEventId(getActivity()),value);
                // The id is saved before this early return, so an empty or null list still records
                // the deletion but leaves the adapter, the last-cleared time and the empty view
                // untouched.
                if(arrayListModelNotification==null || arrayListModelNotification.isEmpty())
                    return;
                // Removes only the first message whose object id matches, then stops searching.
                for(int i=0;i<arrayListModelNotification.size();i++){
                    if(arrayListModelNotification.get(i).getObjectId().equals(modelNotificationObjectId)){
                        arrayListModelNotification.remove(i);
                        break;
                    }
                }
                // The list is redrawn only when the adapter set by onPostExecute is in place.
                if (listViewNotification.getAdapter() != null && listViewNotification.getAdapter() instanceof AdapterNotification) {
                    ((AdapterNotification) listViewNotification.getAdapter()).notifyDataSetChanged();
                }
                // A single delete also moves the last-cleared time to now and redraws its label.
                updateLastClearedMessagesDateTime();
                // The empty view appears once the last message is gone.
                if(arrayListModelNotification.size()==0)
                    linearLayoutNoMessage.setVisibility(View.VISIBLE);
            } else if (changeEvents == ChangeEvents.NOTIFICATION_RECEIVED) {
                linearLayoutLoader.setVisibility(View.VISIBLE); // display the loader when new notification arrived
                requestForData(); // refresh the notification
            }
        }
    }

    public static Fragment newInstance(Context context) {
        return new FragmentMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUIComponents runs before addListeners because the listeners attach to views found
        // there.
        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_messages, null);
        initUIComponents();
        ihrSetTitle(root);
        addListeners();
        return root;
    }

    @Override
    public void ihrSetTitle(View root) {
        ((TextView) root.findViewById(R.id.layout_header_text_view_title)).setText("Messages");
    }

    private void setLastCleared(){
        // A stored time of 0 blanks the label; any other value shows the formatted time from
        // UtilityCommon.
        if(UtilityPreference.getLongValue(getActivity(),ConstantPreference.PREF_KEY_LAST_CLEARED_MESSAGES_DATE_TIME_+ModelEvent.getEventId(getActivity()))!=0) {
            textViewLastCleared.setText("Last Cleared: " + UtilityCommon.getLastClearedDateTime(getActivity()));
        }else{
            textViewLastCleared.setText("");
        }
    }

    private void clearAllMessages(){
        // Asks for confirmation in a non-cancelable dialog with a centred message view; only
        // Proceed clears anything, and Cancel just dismisses.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final TextView textViewMessage=new TextView(getActivity());
        textViewMessage.setText("Are you sure you want to\nclear all notifications?");
        textViewMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewMessage.setTextColor(ApplicationEventApp.getAppResources().getColor(R.color.black));
        textViewMessage.setTextSize(18);
        textViewMessage.setPadding(0,20,0,20);
        alertDialogBuilder.setView(textViewMessage);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With nothing loaded, Proceed does nothing, not even stamping the last-cleared
                // time.
                if(arrayListModelNotification==null || arrayListModelNotification.isEmpty())
                    return;
                // Drains the list from the front and appends each object id plus a comma to the
                // per-event deleted-ids preference; starting from an empty stored string, ids x
                // and y give "x,y,".
                while(arrayListModelNotification.size()>0){
                    String value = UtilityPreference.getStringValue(getActivity(),ConstantPreference.PREF_KEY_DELETED_MESSAGE_+ModelEvent.getEventId(getActivity()));
                    value += arrayListModelNotification.get(0).getObjectId()+",";
                    UtilityPreference.setStringValue(getActivity(),ConstantPreference.PREF_KEY_DELETED_MESSAGE_+ModelEvent.getEventId(getActivity()),value);
                    arrayListModelNotification.remove(0);
                }
                if (listViewNotification.getAdapter() != null && listViewNotification.getAdapter() instanceof AdapterNotification) {
                    ((AdapterNotification) listViewNotification.getAdapter()).notifyDataSetChanged();
                }
                updateLastClearedMessagesDateTime();
                // After a clear the list is empty, so the empty view is always shown.
                linearLayoutNoMessage.setVisibility(View.VISIBLE);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // The dialog's buttons can be looked up only after show(), so they are coloured here; the
        // null checks cover a missing button.
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if(nbutton != null) {
            nbutton.setTextColor(ApplicationEventApp.getAppResources().getColor(R.color.blue));
        }
        if(pbutton != null) {
            pbutton.setTextColor(ApplicationEventApp.getAppResources().getColor(R.color.red));
        }
    }

    private void updateLastClearedMessagesDateTime(){
        // Stamps the current time in milliseconds under a per-event key, then redraws the label
        // from it.
        UtilityPreference.setLongValue(getActivity(),ConstantPreference.PREF_KEY_LAST_CLEARED_MESSAGES_DATE_TIME_+ModelEvent.getEventId(getActivity()),System.currentTimeMillis());
        setLastCleared();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader shows during the first load, and onPostExecute hides it.
        linearLayoutLoader.setVisibility(View.VISIBLE);
        requestForData();
    }

    public void requestForData() {
        // Set before either path so that onRefresh ignores pulls until onPostExecute resets it.
        isRefreshing = true;
        if (UtilityNetwork.isOnline(getActivity())) {
            // The cloud call reports through iprOnSuccess or iprOnFailure, and both run the local
            // FetchMessagesTask.
            parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
        } else {
            // Offline, the network is skipped and the list loads straight through
            // FetchMessagesTask.
            new FetchMessagesTask(this, parseNetworkInstance).execute();
        }
    }

    @Override
    public void iprOnSuccess() {
        // Success and failure load through the same task, so a failed fetch still lists whatever
        // the task returns.
        new FetchMessagesTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void iprOnFailure() {
        new FetchMessagesTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void onRefresh() { // refresh the data when user PULL DOWN the list
        // Pulls are ignored while a load is in flight; when offline, the spinner is stopped at
        // once instead of loading.
        if(!isRefreshing){
            if (UtilityNetwork.isOnline(getActivity())) {
                parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
            } else {
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void initUIComponents() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_fragment_messages_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(FragmentMessages.this);
        // Cycles the swipe spinner through four colour resources.
        swipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.red);

        linearLayoutLoader = (LinearLayout) root.findViewById(R.id.layout_fragment_messages_linear_layout_loader);
        listViewNotification = (ListView) root.findViewById(R.id.ui_notifications_list);
        // Starts empty so that delete and clear-all have a list to work on before the first load
        // completes.
        arrayListModelNotification = new ArrayList<ModelNotification>();
        arrayListModelNotification.clear();

        // Hides the header message icon and notification text on this screen.
        root.findViewById(R.id.layout_header_image_view_message).setVisibility(View.GONE);
        root.findViewById(R.id.layout_header_text_view_notification).setVisibility(View.GONE);

        textViewLastCleared=(TextView) root.findViewById(R.id.layout_fragment_messages_text_view_last_cleared);
        setLastCleared();

        linearLayoutNoMessage = (LinearLayout) root.findViewById(R.id.layout_fragment_messages_linear_layout_no_message);

        buttonClearAllMessages=(Button) root.findViewById(R.id.layout_fragment_messages_button_clear_all_messages);
        buttonClearAllMessages.setBackgroundColor(UtilityCommon.getDefaultColorTheme(getActivity()));

        imageViewRefresh=(ImageView) root.findViewById(R.id.layout_header_image_view_refresh);
        // The header refresh icon is shown here; it and the refresh image in the layout both route
        // to onRefreshClicked.
        imageViewRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void addListeners() {
        buttonClearAllMessages.setOnClickListener(this);
        imageViewRefresh.setOnClickListener(this);
        root.findViewById(R.id.layout_fragment_messages_image_view_refresh).setOnClickListener(this);

        // Scroll events decide when pull-to-refresh is allowed.
        listViewNotification.setOnScrollListener(FragmentMessages.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_fragment_messages_button_clear_all_messages) {
            clearAllMessages();
        } else if (id == R.id.layout_header_image_view_refresh) {
            onRefreshClicked();
        } else if (id == R.id.layout_fragment_messages_image_view_refresh) {
            onRefreshClicked();
        }
    }

    private void onRefreshClicked() {
        linearLayoutLoader.setVisibility(View.VISIBLE);
        requestForData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Swipe is enabled only when row 0 is first and its top sits at 0, so a pull inside a
        // scrolled list scrolls instead of refreshing; with no child rows it stays disabled.
        boolean enable = false;
        if (listViewNotification != null && listViewNotification.getChildCount() > 0) {
            boolean firstItemVisible = listViewNotification.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = listViewNotification.getChildAt(0).getTop() == 0;
            enable = firstItemVisible && topOfFirstItemVisible;
        }
        swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void onPostExecute(Object object) {
        try {
            // Unchecked cast of the task result to the message list; a null or empty result shows
            // the empty view.
            arrayListModelNotification = (ArrayList<ModelNotification>) object;
            hideNotificationIcon();
            listViewNotification.setAdapter(new AdapterNotification(getActivity(), arrayListModelNotification));
            if (arrayListModelNotification!=null && arrayListModelNotification.size() != 0) {
                linearLayoutNoMessage.setVisibility(View.GONE);
            } else {
                linearLayoutNoMessage.setVisibility(View.VISIBLE);
            }
            linearLayoutLoader.setVisibility(View.GONE);

        } catch (NullPointerException exceptionNullPointer) {
            // A NullPointerException in the block above is only reported, and the refresh state
            // below is still reset.
            DebugHelper.trackException(exceptionNullPointer);
        }
        // Runs whether or not the block above threw, so later pulls are accepted again.
        isRefreshing=false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void defineParseNetworkInstance() {
        // Supplies the ParseMessage network instance used by requestForData and onRefresh.
        this.parseNetworkInstance = new ParseMessage();
    }
}
