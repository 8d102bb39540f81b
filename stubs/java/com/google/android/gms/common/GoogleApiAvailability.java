// Stand-in for Play services' GoogleApiAvailability: the stand-in map needs no Play services, so
// they are always reported usable; see README.
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
