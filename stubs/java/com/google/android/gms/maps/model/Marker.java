// Stand-in for Play services' Marker: a marker on the stand-in map, whose info window can be shown; see README.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
