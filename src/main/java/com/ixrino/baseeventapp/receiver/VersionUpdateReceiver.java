package com.ixrino.baseeventapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.pushnotification.SNSPushManager;

/**
 * On receiving a broadcast, re-subscribes to push using the locally stored event. The id from
 * ModelEvent.getEventId is passed as the user id, along with the event's topic. With no stored
 * event, nothing happens.
 */
public class VersionUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ParseEvent parseEvent = new ParseEvent();
        ModelEvent eventFromLocalStorage = parseEvent.getEventFromLocalStorage(context);
        if (eventFromLocalStorage != null) {
            SNSPushManager.getInstance().subscibeForPush(ModelEvent.getEventId(context), eventFromLocalStorage.getTopic());
        }

    }
}
