// Stand-in for Play services' SupportMapFragment: a Fragment whose view is a TextView that shows its
// map's camera and markers, in place of a map renderer; see README.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its map as a TextView of text in place of a rendered map.
 */
public class SupportMapFragment extends Fragment {

    private static final String ARG_MAP_TYPE = "mapType";

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;
    private TextView textView;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_MAP_TYPE, options.mapType);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Calls back at once when the view exists, else once it has been created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (textView == null) {
            pendingCallbacks.add(callback);
        } else {
            callback.onMapReady(getMap());
            // The text is a snapshot taken after the callbacks run. Later changes to the map stay
            // unseen until the next getMapAsync or view creation.
            textView.setText(getMap().describe());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view;
        for (OnMapReadyCallback callback : pendingCallbacks) {
            callback.onMapReady(getMap());
        }
        pendingCallbacks.clear();
        textView.setText(getMap().describe());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    private GoogleMap getMap() {
        if (map == null) {
            Bundle arguments = getArguments();
            map = new GoogleMap(arguments != null ? arguments.getInt(ARG_MAP_TYPE, GoogleMap.MAP_TYPE_NORMAL)
                    : GoogleMap.MAP_TYPE_NORMAL);
        }
        return map;
    }
}
