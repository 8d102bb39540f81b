package com.ixrino.baseeventapp.interfaces;

import android.view.View;

/**
 * Interface to be implemented in Activity or Fragment when working on setting custom title to the
 * action bar of the application.
 */
public interface InterfaceHeaderSetting {
    /**
     * Executed to set the provided title setting to the custom action bar.
     *
     * @param rootView the root view to get access to the views
     */
    void ihrSetTitle(View rootView);
}
