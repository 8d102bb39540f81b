// Stand-in for Play services' UiSettings: whether the stand-in map takes gestures; see README.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
