/*
 * Shows the event's contact list with pull-to-refresh. After the activity is created,
 * requestForData asks the ParseContacts instance for cloud data when online and then runs
 * FetchContactsTask after success or failure alike; offline, it runs the task at once.
 * onPostExecute receives the list, sets an AdapterContact on the ListView and hides the loader.
 * The scroll listener keeps pull-to-refresh enabled only while the list is at its very top, and
 * isRefreshing keeps loads from overlapping.
 */
package com.ixrino.baseeventapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.adapter.AdapterContact;
import com.ixrino.baseeventapp.asynctask.FetchContactsTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelContact;
import com.ixrino.baseeventapp.parse.ParseContacts;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import java.util.ArrayList;

public class FragmentContact extends FragmentBase implements
        InterfaceHeaderSetting,
        InterfaceNavigationBack,
        InterfaceParseResponse,
        SwipeRefreshLayout.OnRefreshListener,
        InterfaceAsyncResponse {

    /* Global Declaration */
    private ListView listViewContact;
    /**
     * Replaced on each onPostExecute, from an unchecked cast of the task result.
     */
    private ArrayList<ModelContact> arrayListContact;

    /* Factory method for this Fragment */
    public static Fragment newInstance() {

        return new FragmentContact();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        /* Do not move this methods, their calling sequence is necessary */
        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_contact, null);

        ihrSetTitle(root);
        // Must run before addListeners and the scroll listener below, because both use views it
        // assigns: swipeRefreshLayout and listViewContact.
        initUIComponents();
        addListeners();

        // Attached here, after initUIComponents, because listViewContact is only assigned there.
        listViewContact.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {

                // Stays false for a list with no child views, so refresh is disabled while the
                // list is empty.
                boolean enable = false;

                if (listViewContact != null && listViewContact.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listViewContact.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listViewContact.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                // Enabled only at the very top of the list, so dragging down mid-list scrolls the
                // list instead of refreshing.
                swipeRefreshLayout.setEnabled(enable);

            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        requestForData();
    }

    public void requestForData() {

        // Cleared only in onPostExecute or in onRefresh's offline branch; while it is true,
        // onRefresh ignores pulls.
        isRefreshing = true;
        if (UtilityNetwork.isOnline(getActivity())) {
            // Both parse callbacks go on to FetchContactsTask, so the list loads after the cloud
            // call whether or not that call succeeded.
            parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
        } else {

            new FetchContactsTask(this, parseNetworkInstance).execute();
        }
    }

    @Override
    public void ihrSetTitle(View rootView) {

        TextView textViewMainHeader = (TextView) rootView.findViewById(R.id
                .layout_header_text_view_title);
        textViewMainHeader.setText(getActivity().getString(R.string.contact_information));
    }

    @Override
    public void iprOnSuccess() {

        new FetchContactsTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void iprOnFailure() {

        new FetchContactsTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void onRefresh() {

        if (!isRefreshing) {
            if (UtilityNetwork.isOnline(getActivity())) {

                parseNetworkInstance.getDataFromCloudCode(getActivity(), FragmentContact.this);
            } else {

                // Offline, no fetch runs and the spinner stops right away.
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void initUIComponents() {
        swipeRefreshLayout = (SwipeRefreshLayout)
                root.findViewById(R.id.layout_fragment_contact_swipe_refresh_layout);

        swipeRefreshLayout.setColorScheme(
                R.color.blue,
                R.color.green,
                R.color.orange,
                R.color.red);

        // linearLayoutLoader, imageViewDrawer and imageViewBack are inherited fields, and
        // inbSetBackButton is called only once both header image views are assigned.
        linearLayoutLoader = (LinearLayout) root.findViewById(R.id
                .layout_fragment_contact_linear_layout_loader);
        imageViewDrawer =
                (ImageView) root.findViewById(R.id
                        .layout_header_image_view_drawer);
        imageViewBack = (ImageView)
                root.findViewById(R.id.layout_header_image_view_back);
        inbSetBackButton();

        listViewContact = (ListView) root.findViewById(R.id
                .layout_fragment_contact_list_view);
    }

    @Override
    public void addListeners() {

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void defineParseNetworkInstance() {

        // Contacts use ParseContacts, where the agenda screens use ParseActivity.
        parseNetworkInstance = new ParseContacts();
    }

    @Override
    public void onPostExecute(Object objResult) {
        try {
            // Unchecked cast. A null result still reaches the adapter constructor, and a
            // NullPointerException thrown here is caught and logged, which leaves the loader
            // visible.
            arrayListContact = (ArrayList<ModelContact>) objResult;
            listViewContact.setAdapter(
                    new AdapterContact(getActivity(), arrayListContact));
            linearLayoutLoader.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            DebugHelper.trackException(e);
        }
        // Runs after success and after a caught NullPointerException alike, so the spinner stops
        // and the next pull is accepted.
        isRefreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
