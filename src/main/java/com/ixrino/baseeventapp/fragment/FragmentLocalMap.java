/*
 * Shows the current event's location on a map screen. onCreateView inflates the layout, sets the
 * header title, reads the event from local storage, wires the header images and back button, and
 * prepares the map inside the container view. onActivityCreated then places the event's
 * coordinates and location text on that map, so the event must already be loaded when it runs.
 */
package com.ixrino.baseeventapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.base.FragmentBase;
import com.ixrino.baseeventapp.interfaces.InterfaceHeaderSetting;
import com.ixrino.baseeventapp.interfaces.InterfaceNavigationBack;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.google.android.gms.maps.model.LatLng;

public class FragmentLocalMap extends FragmentBase implements InterfaceHeaderSetting,InterfaceNavigationBack{

    /**
     * Event read from local storage in onCreateView; onActivityCreated reads its coordinates and
     * location, so it must be set before then.
     */
    private ModelEvent modelEvent;

    public static Fragment newInstance() {
        return new FragmentLocalMap();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_local_map, null);
        ihrSetTitle(root);
        modelEvent = new ParseEvent().getEventFromLocalStorage(getActivity());
        initUIComponents();
        inbSetBackButton();
        initGoogleMap(R.id.layout_fragment_local_map_linear_layout_container);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds a LatLng from the stored event's latitude and longitude and passes the event's
        // location text with it; this runs after onCreateView, so the event and the map container
        // both exist.
        showLocationOnGoolgeMap(new LatLng(modelEvent.getCoordinates().getLatitude(), modelEvent.getCoordinates().getLongitude()), modelEvent.getLocation());
    }

    @Override
    public void ihrSetTitle(View root) {
        ((TextView) root.findViewById(R.id.layout_header_text_view_title)).setText("Local Map");
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void initUIComponents() {
        // The header images go into inherited fields before inbSetBackButton runs in onCreateView.
        imageViewDrawer = (ImageView) root.findViewById(R.id.layout_header_image_view_drawer);
        imageViewBack = (ImageView) root.findViewById(R.id.layout_header_image_view_back);
    }

    @Override
    public void defineParseNetworkInstance() {

    }
}
