/*
 * Callback receiving the tag of the chosen navigation drawer item.
 */
package com.ixrino.baseeventapp.interfaces;

public interface InterfaceNavigationDrawerCallback {

    void indcOnNavigationDrawerItemSelected(String tag);

}
