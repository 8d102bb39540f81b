/*
 * Shows an event agenda as a row of date tabs above a list of schedules, and keeps the two in step
 * in both directions. requestForData runs once the activity is created. Online, it asks
 * parseNetworkInstance for cloud data and then runs FetchAgendasTask after success or failure
 * alike; offline, it runs that task at once. onPostExecute takes the resulting ModelEvent, sizes
 * the tabs from the schedule count and calls setViews, which builds one tab per schedule and the
 * list adapter. Tapping a tab selects its list row, scrolling the list scrolls the tabs and
 * highlights the tab of the top row, and doScroll stops the two from feeding back into each other.
 */
package com.ixrino.baseeventapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.activity.ActivityMain;
import com.ixrino.baseeventapp.adapter.AdapterSchedule;
import com.ixrino.baseeventapp.asynctask.FetchAgendasTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelSchedule;
import com.ixrino.baseeventapp.parse.ParseActivity;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

public class FragmentAgenda extends FragmentBase
        implements InterfaceHeaderSetting,
        InterfaceParseResponse,
        SwipeRefreshLayout.OnRefreshListener,
        InterfaceAsyncResponse {

    /* Global Declaration */
    private ListView listViewSchedule;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayoutContainer;
    private LinearLayout linearLayoutLoader;
    /**
     * True except between a tab click and the next onScroll call, which resets it.
     */
    private boolean doScroll = true;
    /**
     * Set only in onPostExecute, and setViews reads it, so setViews must not run before a result
     * arrives.
     */
    private ModelEvent modelEvent;

    /**
     * Width of each date tab. It is passed to LayoutParams and so is taken as pixels. The 175
     * default is replaced in onPostExecute before setViews runs, and onScroll multiplies it by the
     * top row index to find the tab scroll offset.
     */
    private int SCHEDULE_WIDTH = 175;

    /**
     * Rebuilds the date tabs and the list from modelEvent. Tabs follow the order of
     * getArrayListSchedule, the same list the adapter is built from.
     */
    private void setViews() {

        /* Here we are going to make virtual schedule in HorizontalScrollView */
        linearLayoutContainer.removeAllViews();
        for (final ModelSchedule modelSchedule : modelEvent.getArrayListSchedule()) {

            LinearLayout linearLayoutSchedule = new LinearLayout(getActivity());
            LinearLayout.LayoutParams llParamsSchedule = new LinearLayout.LayoutParams(
                    SCHEDULE_WIDTH,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayoutSchedule.setLayoutParams(llParamsSchedule);
            linearLayoutSchedule.setBackgroundColor(Color.BLACK);
            linearLayoutSchedule.setGravity(Gravity.CENTER);
            linearLayoutSchedule.setOrientation(LinearLayout.VERTICAL);

            TextView textViewStartDate = new TextView(getActivity());
            // The TEXTVIEW- prefix plus the schedule id is how setHorizontalScrollSelection finds
            // and recolors this tab's label.
            textViewStartDate.setTag("TEXTVIEW-" + modelSchedule.getId());
            LinearLayout.LayoutParams llParamsStartDate = new LinearLayout.LayoutParams(
                    SCHEDULE_WIDTH,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            textViewStartDate.setLayoutParams(llParamsStartDate);
            textViewStartDate.setBackgroundColor(getActivity().getResources().getColor(R.color.color_agenda_date_time_header));
            textViewStartDate.setText(UtilityCommon.getDateInNumeric(modelSchedule.getDateStart()));
            textViewStartDate.setTextColor(getResources().getColor(R.color.color_agenda_date_time_header_grey_tab_text));
            textViewStartDate.setTypeface(null, Typeface.BOLD);
            textViewStartDate.setGravity(Gravity.CENTER);

            View viewBlankLine = new View(getActivity());
            viewBlankLine.setTag(modelSchedule.getId());
            LinearLayout.LayoutParams llParamsStartBlankLine = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 15);
            viewBlankLine.setLayoutParams(llParamsStartBlankLine);
            viewBlankLine.setBackgroundColor(UtilityCommon.getDefaultColorTheme(modelEvent));
            viewBlankLine.setVisibility(View.INVISIBLE);

            linearLayoutSchedule.addView(textViewStartDate);
            linearLayoutSchedule.addView(viewBlankLine);
            linearLayoutSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    /*
                        Here we are going to set HorizontalScrollSelection and
                        also going to set ListView Scroll whenever user will click on
                        HorizontalScroll Date Tab
                        ----------------------------------------------------------------------
                        Selecting a ListView position triggers onScroll() of the ListView,
                        which would scroll the date tabs again, so doScroll makes that
                        single callback skip the horizontal scrolling
                     */

                    doScroll = false;
                    setHorizontalScrollSelection(modelSchedule.getId());
                    if (listViewSchedule.getAdapter() != null) {
                        // Maps the tapped schedule id to its list row. A result of -1 means the
                        // adapter has no such schedule, and the list is left where it is.
                        int index = ((AdapterSchedule) listViewSchedule.getAdapter())
                                .getModelSchedulePosition(modelSchedule.getId());
                        if (index != -1)
                            listViewSchedule.setSelection(index);
                    }
                }
            });

            linearLayoutContainer.addView(linearLayoutSchedule);
        }

        // A new adapter is created on each call, so the list contents are replaced together with
        // the tabs.
        AdapterSchedule objAdapterSchedule = new AdapterSchedule(
                (ActivityMain) getActivity(),
                modelEvent.getArrayListSchedule(),
                modelEvent);

        listViewSchedule = (ListView) root.findViewById(R.id
                .layout_fragment_agenda_list_view_schedule);
        listViewSchedule.setAdapter(objAdapterSchedule);

        listViewSchedule.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {

                if (doScroll) {
                    // Example: with 360-wide tabs and row 2 at the top, the tab strip scrolls to x
                    // = 720, which puts the third tab at the left edge. This relies on one list
                    // row per schedule, in tab order.
                    scrollHorizontal(firstVisibleItem * SCHEDULE_WIDTH);
                    if (listViewSchedule.getAdapter() != null) {
                        // Guards against an empty adapter, where the first visible index can fall
                        // outside the item range.
                        if (firstVisibleItem >= 0 &&
                                firstVisibleItem < listViewSchedule.getAdapter().getCount()) {
                            AdapterSchedule adapterSchedule = ((AdapterSchedule) listViewSchedule
                                    .getAdapter());
                            ModelSchedule modelSchedule = adapterSchedule.getItem
                                    (firstVisibleItem);
                            setHorizontalScrollSelection(modelSchedule.getId());
                        }
                    }
                } else {
                    // Re-arms syncing, so only the one callback after a tab click is skipped.
                    doScroll = true;
                }

                // Stays false when the list has no child views, so pull-to-refresh is off while
                // the list is empty.
                boolean enable = false;

                if (listViewSchedule != null && listViewSchedule.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listViewSchedule.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listViewSchedule.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                // Refresh is allowed only with the list scrolled fully to the top, so a downward
                // drag inside the list scrolls it instead of starting a refresh.
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        linearLayoutLoader.setVisibility(View.GONE);
    }

    /* Factory method for this Fragment */
    public static Fragment newInstance(Context parentActivity) {

        return new FragmentAgenda();
    }

    /*Inheriting Methods*/
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        /* Do not move this methods, their calling sequence is necessary */
        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_agenda, null);
        initUIComponents();
        // addListeners uses swipeRefreshLayout, which initUIComponents assigns, so calling it
        // first would throw a NullPointerException.
        addListeners();
        ihrSetTitle(root);

        return root;
    }

    private void scrollHorizontal(int x) {

        horizontalScrollView.smoothScrollTo(x, 0);
    }

    /**
     * Turns every date label grey and the label for modelScheduleId white. Nothing changes when
     * the list has no adapter yet or the adapter has no schedule with that id.
     */
    private void setHorizontalScrollSelection(String modelScheduleId) {

        if (listViewSchedule.getAdapter() != null) {

            AdapterSchedule adapterSchedule = ((AdapterSchedule) listViewSchedule.getAdapter());
            ModelSchedule modelSchedule = adapterSchedule.getModelSchedule(modelScheduleId);
            if (modelSchedule != null) {

                int linearLayoutContainerViewCount = linearLayoutContainer.getChildCount();
                for (int i = 0; i < linearLayoutContainerViewCount; i++) {
                    // Skips any container child that is not a LinearLayout. Each tab is a
                    // LinearLayout holding the date label and the strip.
                    if (linearLayoutContainer.getChildAt(i) instanceof LinearLayout) {
                        LinearLayout linearLayoutSchedule = (LinearLayout) linearLayoutContainer
                                .getChildAt(i);
                        int linearLayoutScheduleCount = linearLayoutSchedule.getChildCount();
                        for (int j = 0; j < linearLayoutScheduleCount; j++) {
                            View view = linearLayoutSchedule.getChildAt(j);
                            if (view.getTag() != null) {
                                // Every label is reset to grey before the match is turned white,
                                // so a highlight from an earlier selection is cleared.
                                if (view.getTag().toString().startsWith("TEXTVIEW-")) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color
                                            .color_agenda_date_time_header_grey_tab_text));
                                    if (view.getTag().toString().equals("TEXTVIEW-" +
                                            modelSchedule.getId()))
                                        ((TextView) view).setTextColor(Color.WHITE);
                                }
                                if (view.getTag().toString().startsWith("SCHEDULE-")) {
                                    view.setVisibility(View.INVISIBLE);
                                    if (view.getTag().toString().equals(modelSchedule.getId()))
                                        view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Loading starts here because requestForData needs getActivity() for the network check and
        // the cloud call.
        requestForData();
    }

    public void requestForData() {
        // Marks a load as running, so onRefresh ignores pulls until onPostExecute clears the flag.
        isRefreshing = true;
        if (UtilityNetwork.isOnline(getActivity())) {
            // This fragment is the InterfaceParseResponse callback. Both iprOnSuccess and
            // iprOnFailure go on to FetchAgendasTask, so the agenda loads after the cloud call
            // whether or not that call succeeded.
            parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
        } else {
            // Offline, the cloud call is skipped and FetchAgendasTask runs straight away.
            new FetchAgendasTask(this, parseNetworkInstance).execute();
        }
    }

    @Override
    public void ihrSetTitle(View rootView) {

        TextView textViewMainHeader = (TextView) rootView.findViewById(R.id
                .layout_header_text_view_title);
        textViewMainHeader.setText("Agenda");
    }

    @Override
    public void iprOnSuccess() {
        new FetchAgendasTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void iprOnFailure() {
        new FetchAgendasTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void onRefresh() {

        // A pull while a load is running is ignored.
        if (!isRefreshing) {
            if (UtilityNetwork.isOnline(getActivity())) {

                parseNetworkInstance.getDataFromCloudCode(getActivity(), FragmentAgenda.this);
            } else {

                // Offline, nothing is fetched and the spinner stops at once.
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void initUIComponents() {
        swipeRefreshLayout = (SwipeRefreshLayout)
                root.findViewById(R.id.layout_fragment_agenda_swipe_refresh_layout);

        // Colors the refresh spinner cycles through while refreshing.
        swipeRefreshLayout.setColorScheme(
                R.color.blue,
                R.color.green,
                R.color.orange,
                R.color.red);

        linearLayoutLoader = (LinearLayout) root.findViewById(R.id
                .layout_fragment_agenda_linear_layout_loader);
        horizontalScrollView = (HorizontalScrollView) root.findViewById(R.id
                .layout_fragment_agenda_horizontal_scroll_view);
        linearLayoutContainer = (LinearLayout) root.findViewById(R.id
                .layout_fragment_agenda_linear_layout_container);
        listViewSchedule = (ListView) root.findViewById(R.id
                .layout_fragment_agenda_list_view_schedule);
    }

    @Override
    public void addListeners() {

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void defineParseNetworkInstance() {

        parseNetworkInstance = new ParseActivity();
    }

    @Override
    public void onPostExecute(Object objResult) {
        try {
            // The task result must be a ModelEvent. A null result makes the schedule lookup below
            // throw a NullPointerException, which is caught and logged; setViews is then skipped
            // and the old views and the loader stay as they were.
            modelEvent = (ModelEvent) objResult;

            /* The date tab width depends on how many schedules there are, at most three per screen */
            int agendaSchedules = modelEvent.getArrayListSchedule().size();
            int screenWidth = UtilityCommon.getScreenWidth(getActivity());
            SCHEDULE_WIDTH = screenWidth;
            // Example: on a 1080-wide screen, one schedule gives a 1080 tab, two give 540, and
            // three or more, or none, give 360.
            if(agendaSchedules != 1) {
                if(agendaSchedules == 2) {
                    SCHEDULE_WIDTH = screenWidth / 2;
                } else {
                    SCHEDULE_WIDTH = screenWidth / 3;
                }
            }

            setViews();
        } catch (NullPointerException e) {
            DebugHelper.trackException(e);
        }
        // Reached after success and after a caught NullPointerException alike, so the spinner
        // stops and onRefresh accepts the next pull.
        isRefreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
