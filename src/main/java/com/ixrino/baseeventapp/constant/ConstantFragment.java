/*
 * List item view types (0 for the header, 1 for a speaker) and the names of drawer item types;
 * each drawer name has a matching SHOW_TYPE_ entry in ConstantName.
 */
package com.ixrino.baseeventapp.constant;

public interface ConstantFragment {
    /**
     * Type of List Item
     */
    public static final int TYPE_HEADER=0;
    public static final int TYPE_SPEAKER=1;

    // Menu Drawer Item
    public static final String TYPE_SPEAKERS = "TYPE_SPEAKERS";
    public static final String TYPE_MESSAGES = "TYPE_MESSAGES";
    public static final String TYPE_HOME = "TYPE_HOME";
    public static final String TYPE_QR_SCANNER = "TYPE_QR_SCANNER";
    public static final String TYPE_LOCAL_INFO = "TYPE_LOCAL_INFO";
    public static final String TYPE_AGENDA = "TYPE_AGENDA";
    public static final String TYPE_SIGNOUT = "TYPE_SIGNOUT";
}
