// Stand-in for Play services' GoogleMap: keeps the camera and markers that SupportMapFragment shows
// as text, in place of a map renderer; see README.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final int mapType;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Moves the camera at once.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    /**
     * The map as text, e.g. "Map type 1, gestures on\nCamera 12.5, 77.25 zoom 20.0\n
     * Marker Venue at 12.5, 77.25, info window shown".
     */
    String describe() {
        StringBuilder text = new StringBuilder("Map type ").append(mapType)
                .append(uiSettings.allGesturesEnabled ? ", gestures on" : ", gestures off");
        if (camera != null) {
            text.append("\nCamera ").append(format(camera.target)).append(" zoom ").append(camera.zoom);
        }
        for (Marker marker : markers) {
            text.append("\nMarker ").append(marker.getTitle()).append(" at ").append(format(marker.getPosition()))
                    .append(marker.isInfoWindowShown() ? ", info window shown" : "");
        }
        return text.toString();
    }

    private static String format(LatLng latLng) {
        return latLng.latitude + ", " + latLng.longitude;
    }
}
