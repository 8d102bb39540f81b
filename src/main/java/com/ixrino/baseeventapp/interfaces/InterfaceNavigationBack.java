package com.ixrino.baseeventapp.interfaces;

/**
 * Interface to be implemented by Fragment, to handle the action when back button is pressed.
 */
public interface InterfaceNavigationBack {
    /**
     * Executed to create instance of back button and perform operation on click.
     */
    void inbSetBackButton();
}
