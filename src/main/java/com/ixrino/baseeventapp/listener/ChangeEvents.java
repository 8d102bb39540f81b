/*
 * Names the kinds of change an event broadcast can announce.
 */
package com.ixrino.baseeventapp.listener;

public enum ChangeEvents {
     POST_RESTART,
     POST_PAUSE,
     POST_DELETED,
     POST_COMPLETED,
     NOTIFICATION_RECEIVED,
     AGENDA_UPDATED,
     NOTIFICATION_UPDATED
}
