package com.ixrino.baseeventapp.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Interface to be implemented in the Activity hosting Fragment(s) with the purpose to handle the
 * stack for the transitioning fragments.
 */
public interface InterfaceStackHandler {

    /**
     * Invoked when a fragment is called and pushed into back-stack for future reference.
     *
     * @param fragment the reference to the Fragment to be added
     */
    void pushAndLoadFragment(Fragment fragment);

    /**
     * Invoked when a fragment is popped out from the stack and a fragment at top goes back to
     * normal state in foreground.
     */
    void popAndLoadFragment();
}
