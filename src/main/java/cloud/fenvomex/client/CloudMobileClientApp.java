/*
 * Keeps a static reference to the running Application, set in onCreate, which getContext()
 * returns; called earlier, getContext() creates a bare instance.
 */
package cloud.fenvomex.client;

import android.app.Application;
import android.content.Context;

/**
 * Application level class which stores context of Application
 */

public class CloudMobileClientApp extends Application {

    private static Context instance;

    public static Context getContext() {
        if (instance == null) {
            instance = new CloudMobileClientApp();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
