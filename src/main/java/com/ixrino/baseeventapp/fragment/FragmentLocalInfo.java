/*
 * Local information screen with two collapsible sections. The venue info section holds fixed rows
 * for event addresses, contact information and the travel guide. The venue maps section holds one
 * row per floor. requestForData loads floors from cloud code and then FetchFloorsTask, or from the
 * task alone when offline, into onPostExecute, which rebuilds the floor rows. It also always runs
 * FetchTourTask, whose onCompleteListener unlocks the venue info section and fills in the
 * travel-guide label. Tapping a floor opens its cached PDF, or downloads it with
 * DownloadPdfFileTask, after which idcOnDownloadComplete opens it. The visibility flags record
 * which section is open, and onCreateView reapplies them when the view is rebuilt.
 */
package com.ixrino.baseeventapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.asynctask.DownloadPdfFileTask;
import com.ixrino.baseeventapp.asynctask.FetchFloorsTask;
import com.ixrino.baseeventapp.asynctask.FetchTourTask;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.constant.ConstantFile;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceDownloadComplete;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelFloor;
import com.ixrino.baseeventapp.model.ModelTour;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.parse.ParseFloor;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import java.io.File;
import java.util.ArrayList;

public class FragmentLocalInfo extends FragmentBase implements InterfaceHeaderSetting, InterfaceParseResponse,
        SwipeRefreshLayout.OnRefreshListener, InterfaceDownloadComplete, View.OnClickListener, InterfaceAsyncResponse, FetchTourTask.onComplete {

    private ProgressBar progressBarVenueMap;
    private ProgressBar progressBarVenueInfo;
    private LinearLayout linearLayoutVenueMapsContainer;
    private LinearLayout linearLayoutVenueInfoContainer;

    private ImageView imageViewVenueInfo;
    private ImageView imageViewVenueMaps;

    /**
     * These flags live on the fragment instance, so they outlast a rebuilt view and tell
     * onCreateView which section to reopen.
     */
    private boolean isVenuInfoVisible = false;
    private boolean isVenuMapsVisible = false;
    /**
     * Set only once FetchTourTask has reported. Until then onClickVenueInfo will not open the
     * venue info section.
     */
    private boolean isTourGuideVisible = false;
    /**
     * Floors from the most recent fetch, replaced on each onPostExecute.
     */
    private ArrayList<ModelFloor> arrayListModelFloor;

    private int themeColor;
    private ModelEvent modelEvent;

    /**
     * Kept from setVenueInfoContainer so that onCompleteListener can replace the placeholder label
     * with the tour header.
     */
    private TextView tvTourGuide;

    //model tour
    private ModelTour modelTour;

    public static Fragment newInstance(Context context) {
        return new FragmentLocalInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_local_info, null);

        this.ihrSetTitle(root);

        // Must run before addListeners, setVenueInfoContainer and the show/hide helpers, which all
        // use the views looked up here.
        this.initUIComponents();
        this.addListeners();

        // The info rows are rebuilt on every view creation, and removeAllViews inside the method
        // prevents duplicate rows.
        this.setVenueInfoContainer();
        this.setThemeColor(root);

        // Reopens whichever section was open before. If neither flag is set, both containers keep
        // the visibility given by the layout.
        if (this.isVenuInfoVisible) {
            this.hideVenueMaps();
            this.showVenuInfo();
        } else if (this.isVenuMapsVisible) {
            this.hideVenueInfo();
            this.showVenuMaps();
        }
        return root;
    }

    private void hideVenueInfo() {
        this.isVenuInfoVisible = false;
        this.linearLayoutVenueInfoContainer.setVisibility(View.GONE);
        this.imageViewVenueInfo.setImageResource(R.drawable.small_goto_icon);
    }

    private void showVenuInfo() {
        this.isVenuInfoVisible = true;
        this.imageViewVenueInfo.setImageResource(R.drawable.small_dropdown_icon);
        this.linearLayoutVenueInfoContainer.setVisibility(View.VISIBLE);
    }

    private void hideVenueMaps() {
        this.isVenuMapsVisible = false;
        this.linearLayoutVenueMapsContainer.setVisibility(View.GONE);
        this.imageViewVenueMaps.setImageResource(R.drawable.small_goto_icon);
    }

    private void showVenuMaps() {
        this.isVenuMapsVisible = true;
        this.imageViewVenueMaps.setImageResource(R.drawable.small_dropdown_icon);
        this.linearLayoutVenueMapsContainer.setVisibility(View.VISIBLE);
    }

    private void setVenueInfoContainer() {
        // Clearing first keeps exactly three rows however often this runs.
        this.linearLayoutVenueInfoContainer.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View venueInforowView = layoutInflater.inflate(R.layout.layout_row_view_child, null);
        TextView textViewVenueInfoName = (TextView) venueInforowView.findViewById(R.id.layout_row_view_child_text_view_name);
        textViewVenueInfoName.setText("Event Addresses");
        venueInforowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEventLocation();
            }
        });
        this.linearLayoutVenueInfoContainer.addView(venueInforowView);

        View infoContactrowView = layoutInflater.inflate(R.layout.layout_row_view_child, null);
        TextView textViewInfoContact = (TextView) infoContactrowView.findViewById(R.id.layout_row_view_child_text_view_name);
        textViewInfoContact.setText("Contact Information");
        infoContactrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickContactInformation();
            }
        });
        this.linearLayoutVenueInfoContainer.addView(infoContactrowView);

        View guideTourrowView = layoutInflater.inflate(R.layout.layout_row_view_child, null);
        // Its text stays as this placeholder until the tour task supplies a header.
        tvTourGuide = (TextView) guideTourrowView.findViewById(R.id.layout_row_view_child_text_view_name);
        tvTourGuide.setText("Online Travel Guide");
        guideTourrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOnlineTravelGuide();
            }
        });
        this.linearLayoutVenueInfoContainer.addView(guideTourrowView);
    }

    private void setThemeColor(View rootView) {
        // The stored event is read here and its theme colour, through getDefaultColorTheme, tints
        // the four section headings.
        this.modelEvent = new ParseEvent().getEventFromLocalStorage(getActivity());
        this.themeColor = UtilityCommon.getDefaultColorTheme(this.modelEvent);
        ((TextView) rootView.findViewById(R.id.layout_fragment_local_info_text_view_venu_info))
                .setTextColor(this.themeColor);
        ((TextView) rootView.findViewById(R.id.layout_fragment_local_info_text_view_venu_map))
                .setTextColor(this.themeColor);
        ((TextView) rootView.findViewById(R.id.layout_fragment_local_info_text_view_local_maps))
                .setTextColor(this.themeColor);
        ((TextView) rootView.findViewById(R.id.layout_fragment_local_info_text_view_restaurant))
                .setTextColor(this.themeColor);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the progress bars looked up in onCreateView and getActivity() are both
        // available, as requestForData needs them.
        this.requestForData();
    }

    @Override
    public void defineParseNetworkInstance() {
        this.parseNetworkInstance =
                new ParseFloor();
    }

    public void requestForData() {
        this.isRefreshing = true;
        // Both spinners are shown together. onPostExecute hides the map spinner and
        // onCompleteListener hides the info spinner.
        this.progressBarVenueMap.setVisibility(View.VISIBLE);
        this.progressBarVenueInfo.setVisibility(View.VISIBLE);
        if (UtilityNetwork.isOnline(getActivity())) {
            this.parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
        } else {
            new FetchFloorsTask(this, parseNetworkInstance).execute();
        }

        // The tour fetch runs whatever the network state and independently of the floor fetch, so
        // the two may finish in either order.
        new FetchTourTask(ModelEvent.getEventId(getActivity()), this).execute();
    }

    @Override
    public void onRefresh() {
        // Only the floor data is refetched on a pull; the tour is loaded only by requestForData.
        if (!this.isRefreshing) {
            if (UtilityNetwork.isOnline(getActivity())) {
                this.parseNetworkInstance.getDataFromCloudCode(getActivity(), this);
            } else {
                this.isRefreshing = false;
                this.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void iprOnSuccess() {
        // Success and failure both build the floor list through the task, so a failed cloud call
        // still shows whatever parseNetworkInstance holds.
        new FetchFloorsTask(this, parseNetworkInstance).execute();
    }

    @Override
    public void iprOnFailure() {
        new FetchFloorsTask(this, parseNetworkInstance).execute();
    }

    private void onClickFloorMap(String floorId, String url) {
        // Checked first, because both reading a cached PDF and downloading one need external
        // storage.
        if (!UtilityCommon.isExternalStorageAccessible()) {
            UtilityCommon.showToastMessage(getActivity(),
                    "Device storage is not accessible.");
            return;
        }
        // The name is the floor-map prefix plus the floor id plus ".pdf", so each floor maps to a
        // single cached file and later taps reuse it.
        String fileName = ConstantFile.PRFIX_FLOOR_MAP_ + floorId + ".pdf";
        // A download starts only when no cached file exists. Offline with nothing cached, only a
        // toast is shown.
        if (!this.openFloorMapFile(fileName)) {
            if (UtilityNetwork.isOnline(getActivity())) {
                new DownloadPdfFileTask(getActivity(), this, url,
                        fileName).execute();
            } else {
                UtilityCommon.showToastMessage(getActivity(),
                        "Network not available.");
            }
        }
    }

    @Override
    public void idcOnDownloadComplete(String fileName) {
        // The boolean result is ignored here, so if the file is still missing after the download,
        // nothing opens.
        this.openFloorMapFile(fileName);
    }

    private boolean openFloorMapFile(String fileName) {
        // The file is looked up in the floor-map folder under the app's external files directory.
        // A missing file returns false, which makes onClickFloorMap start a download.
        File pdfFile = new File(getActivity().getExternalFilesDir(null),
                ConstantFile.FOLDER_FLOOR_MAP + "/" + fileName);
        if (pdfFile.exists()) {
            try {
                // The authority, package name plus ".provider", must match a FileProvider declared
                // for the app, or getUriForFile throws IllegalArgumentException.
                Uri path = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName()
                                + ".provider", pdfFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the
                // viewer open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DebugHelper.trackException(e);
                UtilityCommon.showToastMessage(getActivity(),
                        "Pdf reader not found.");
            }
            // Returns true even when no PDF viewer is installed, so the caller does not download
            // the existing file again.
            return true;
        }
        return false;
    }

    private void onClickLocalMap() {
        Fragment fragment = FragmentLocalMap.newInstance();
        interfaceStackHandler.pushAndLoadFragment(fragment);
    }

    private void onClickRestaurant() {
        Fragment fragment = FragmentRestaurant.newInstance();
        interfaceStackHandler.pushAndLoadFragment(fragment);
    }

    private void onClickEventLocation() {
        Fragment fragment = FragmentEventLocation.newInstance();
        interfaceStackHandler.pushAndLoadFragment(fragment);
    }

    private void onClickContactInformation() {
        Fragment fragment = FragmentContact.newInstance();
        interfaceStackHandler.pushAndLoadFragment(fragment);
    }

    private void onClickOnlineTravelGuide() {
        // The guide opens only after the tour task stored a tour with a non-empty web URL. Until
        // then, tapping the row does nothing.
        if (modelTour != null && modelTour.getWeburl() != null && modelTour.getWeburl().length() > 0) {

            Fragment fragment = FragmentWebView.newInstance(modelTour.getHeader(), modelTour.getWeburl());
            interfaceStackHandler.pushAndLoadFragment(fragment);
        }
    }

    @Override
    public void ihrSetTitle(View rootView) {
        TextView textViewTitle = (TextView) rootView.findViewById(R.id.layout_header_text_view_title);
        textViewTitle.setText("Local Info");
    }

    @Override
    public void initUIComponents() {
        this.progressBarVenueMap =
                (ProgressBar) this.root.findViewById(R.id.layout_fragment_local_info_progress_bar_venue_map);
        this.progressBarVenueInfo =
                (ProgressBar) this.root.findViewById(R.id.layout_fragment_local_info_progress_bar_venue_info);
        this.linearLayoutVenueInfoContainer =
                (LinearLayout) this.root.findViewById(R.id.layout_fragment_local_info_linear_layout_venu_info_container);
        this.linearLayoutVenueMapsContainer =
                (LinearLayout) this.root.findViewById(R.id.layout_fragment_local_info_linear_layout_venu_map_container);
        this.imageViewVenueInfo =
                (ImageView) this.root.findViewById(R.id.layout_fragment_local_info_image_view_venue_info);
        this.imageViewVenueMaps =
                (ImageView) this.root.findViewById(R.id.layout_fragment_local_info_image_view_venue_map);
    }

    @Override
    public void addListeners() {
        this.root.findViewById(R.id.layout_fragment_local_info_linear_layout_venu_info)
                .setOnClickListener(this);
        this.root.findViewById(R.id.layout_fragment_local_info_linear_layout_venu_map)
                .setOnClickListener(this);
        this.root.findViewById(R.id.layout_fragment_local_info_linear_layout_local_maps)
                .setOnClickListener(this);
        this.root.findViewById(R.id.layout_fragment_local_info_linear_layout_restaurant)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_fragment_local_info_linear_layout_venu_info) {
            this.onClickVenueInfo();
        } else if (id == R.id.layout_fragment_local_info_linear_layout_venu_map) {
            this.onClickVenueMap();
        } else if (id == R.id.layout_fragment_local_info_linear_layout_local_maps) {
            this.onClickLocalMap();
        } else if (id == R.id.layout_fragment_local_info_linear_layout_restaurant) {
            this.onClickRestaurant();
        }
    }

    private void onClickVenueMap() {
        // Venue info is closed first, so at most one section is open at a time, and the map
        // section then toggles on its current visibility.
        this.hideVenueInfo();
        if (this.linearLayoutVenueMapsContainer.getVisibility() == View.VISIBLE) {
            this.hideVenueMaps();
        } else {
            this.showVenuMaps();
        }
    }

    private void onClickVenueInfo() {
        // Before the tour task reports, a tap only collapses the map section and leaves venue info
        // closed.
        this.hideVenueMaps();
        if (isTourGuideVisible) {
            if (this.linearLayoutVenueInfoContainer.getVisibility() == View.VISIBLE) {
                this.hideVenueInfo();
            } else {
                this.showVenuInfo();
            }
        }
    }

    @Override
    public void onPostExecute(Object object) {
        // Cleared before the try block, so a caught exception cannot leave onRefresh blocked.
        this.isRefreshing = false;
        try {
            this.arrayListModelFloor = (ArrayList<ModelFloor>) object;
            // Old floor rows are dropped first, so a refetch replaces the list rather than
            // appending to it. Example: three floors give three rows; an empty list gives none and
            // still hides the spinner.
            this.linearLayoutVenueMapsContainer.removeAllViews();

            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (final ModelFloor modelFloor : this.arrayListModelFloor) {
                View rowView = layoutInflater.inflate(R.layout.layout_row_view_child, null);
                TextView textViewContainerName = (TextView) rowView.findViewById(R.id.layout_row_view_child_text_view_name);
                textViewContainerName.setText(modelFloor.getName());
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final floor, so a row opens the map for
                        // the floor it shows.
                        onClickFloorMap(modelFloor.getObjectId(),
                                modelFloor.getMapUrl());
                    }
                });
                this.linearLayoutVenueMapsContainer.addView(rowView);
            }
            this.progressBarVenueMap.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            // On a caught NullPointerException the map spinner stays visible and the container may
            // hold only part of the rows.
            DebugHelper.trackException(e);
        }
    }

    @Override
    public void onCompleteListener(ModelTour modelTour) {
        // The spinner is hidden and the info section unlocked even when no tour arrived, so the
        // address and contact rows stay reachable. A tour is kept only when its header and web URL
        // are non-null.
        progressBarVenueInfo.setVisibility(View.GONE);
        isTourGuideVisible = true;
        if (modelTour != null && modelTour.getHeader() != null && modelTour.getWeburl() != null) {
            this.modelTour = modelTour;
            tvTourGuide.setText(modelTour.getHeader());
        }
    }
}
