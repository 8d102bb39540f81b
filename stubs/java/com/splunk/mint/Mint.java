// Stand-in for Splunk MINT's Mint: crash reporting needs MINT's service, so this only logs the
// session start; see README.
package com.splunk.mint;

import android.app.Application;
import android.util.Log;

public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Application application, String apiKey) {
        Log.i("Mint", "initAndStartSession " + application.getPackageName() + " key " + apiKey);
    }
}
