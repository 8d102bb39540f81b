/*
 * Shows the event's locations in a list that can be pulled to refresh. After the activity is
 * created, requestForData either asks parseNetworkInstance, a ParseEventLocation, to fetch from
 * cloud code when online, or runs FetchEventLocationsTask directly when offline. Both the success
 * and failure cloud callbacks run that same task. Its result reaches onPostExecute, which sets the
 * adapter, hides the loader and stops the refresh spinner. The isRefreshing flag is raised before
 * each load and cleared in onPostExecute, so a pull during a running load does nothing.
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
import com.ixrino.baseeventapp.adapter.AdapterEventLocation;
import com.ixrino.baseeventapp.asynctask.FetchEventLocationsTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEventLocation;
import com.ixrino.baseeventapp.parse.ParseEventLocation;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import java.util.ArrayList;

public class FragmentEventLocation extends FragmentBase implements InterfaceHeaderSetting,
        InterfaceNavigationBack, InterfaceParseResponse, SwipeRefreshLayout.OnRefreshListener, InterfaceAsyncResponse {

    private ListView listViewEventLocation;
    private ArrayList<ModelEventLocation> arrayListEventLocation;

    public static Fragment newInstance() {
        return new FragmentEventLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container supplies no layout params to the root view.
        this.root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_event_location, null);

        this.ihrSetTitle(root);

        this.swipeRefreshLayout = (SwipeRefreshLayout) this.root
                .findViewById(R.id.layout_fragment_event_location_swipe_refresh_layout);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.red);

        this.linearLayoutLoader = (LinearLayout) this.root
                .findViewById(R.id.layout_fragment_event_location_linear_layout_loader);

        this.imageViewDrawer = (ImageView) this.root.findViewById(R.id.layout_header_image_view_drawer);
        this.imageViewBack = (ImageView) this.root.findViewById(R.id.layout_header_image_view_back);
        this.inbSetBackButton();

        this.listViewEventLocation = (ListView) this.root
                .findViewById(R.id.layout_fragment_event_location_list_view);
        // Pull-to-refresh is enabled only while the list sits at its very top, so an upward scroll
        // in the middle of the list scrolls instead of triggering a refresh.
        this.listViewEventLocation.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                boolean enable = false;
                // With no child rows, enable stays false and pulling is disabled. Example: first
                // visible position 0 but child 0 top at -12 px gives false, so the list must
                // finish scrolling to top 0 first.
                if (listViewEventLocation != null && listViewEventLocation.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listViewEventLocation.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listViewEventLocation.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView because requestForData needs
        // getActivity() and the cloud callback target.
        this.requestForData();
    }

    @Override
    public void defineParseNetworkInstance() {
        this.parseNetworkInstance =
                new ParseEventLocation();
    }

    @Override
    public void initUIComponents() {

    }

    @Override
    public void addListeners() {

    }

    public void requestForData() {
        // Raised before either path so that onRefresh ignores pulls until onPostExecute clears it.
        this.isRefreshing = true;
        if (UtilityNetwork.isOnline(getActivity())) {
            this.parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
        } else {
            // Offline, the cloud call is skipped and the task builds the list from
            // parseNetworkInstance alone.
            new FetchEventLocationsTask(this, parseNetworkInstance).execute();
        }
    }

    @Override
    public void ihrSetTitle(View rootView) {
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.layout_header_text_view_title);
        textViewTitle.setText(getActivity().getString(R.string.event_addresses));
    }

    /**
     * Success and failure both load through the same task, so the list still appears from whatever
     * parseNetworkInstance holds when the cloud call fails.
     */
    @Override
    public void iprOnSuccess() {
        new FetchEventLocationsTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void iprOnFailure() {
        new FetchEventLocationsTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void onRefresh() {
        // A pull during a running load is ignored here, and onPostExecute stops the spinner when
        // that load ends.
        if (!this.isRefreshing) {
            if (UtilityNetwork.isOnline(getActivity())) {
                this.parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
            } else {
                // Offline, a pull only stops the spinner and leaves the current list unchanged.
                this.isRefreshing = false;
                this.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onPostExecute(Object object) {
        // A NullPointerException in this block is only reported and leaves the loader visible,
        // while the two lines after the catch still end the refresh.
        try {
            this.arrayListEventLocation = (ArrayList<ModelEventLocation>) object;
            this.listViewEventLocation.setAdapter(new AdapterEventLocation(getActivity(),
                    this.arrayListEventLocation));
            this.linearLayoutLoader.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            DebugHelper.trackException(e);
        }
        // Runs even after a caught exception, so the spinner and the flag are always reset.
        this.isRefreshing = false;
        this.swipeRefreshLayout.setRefreshing(false);
    }
}
