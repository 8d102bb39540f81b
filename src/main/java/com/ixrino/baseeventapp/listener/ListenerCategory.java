/*
 * Listener groups; get maps an ordinal index to its constant, so 2 gives AGENDA.
 */
package com.ixrino.baseeventapp.listener;

public enum ListenerCategory {
    FEEDS,
    USER_PROFILE,
    AGENDA,
    NOTIFICATION;

    public static ListenerCategory get(int index) {
        return values() [index];
    }
}
