// Stand-in for Play services' OnMapReadyCallback: told when a SupportMapFragment's map can be used; see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
