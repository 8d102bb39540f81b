package com.ixrino.baseeventapp;

/**
 * Drawer sections to show, read by name through reflection (UtilityConstantReader).
 */
public class Constant {

    public static boolean SHOW_TYPE_HOME = true;
    public static boolean SHOW_TYPE_AGENDA = true;
    public static boolean SHOW_TYPE_SPEAKERS = true;
    public static boolean SHOW_TYPE_LOCAL_INFO = true;
    public static boolean SHOW_TYPE_MESSAGES = true;
    public static boolean SHOW_TYPE_QR_SCANNER = true;
    public static boolean SHOW_TYPE_SIGNOUT = true;
}
