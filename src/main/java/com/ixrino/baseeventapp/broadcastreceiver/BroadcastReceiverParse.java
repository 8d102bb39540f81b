/*
 * Reacts to an incoming broadcast by storing true under PREF_KEY_SHOW_NOTIFICATION_ICON, then
 * asking UtilityCommon to announce a notification update and sending NOTIFICATION_RECEIVED to
 * FEEDS listeners with no bundle. The flag is written first, so any listener that reads it, such
 * as FragmentBase's badge refresh, sees true.
 */
package com.ixrino.baseeventapp.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.listener.ChangeEvents;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.listener.ListenerCategory;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityPreference;

public class BroadcastReceiverParse extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UtilityPreference.setBooleanValue(context,ConstantPreference.PREF_KEY_SHOW_NOTIFICATION_ICON,true);
        UtilityCommon.broadCastNotificationUpdate();
        EventsListeners.getInstance().broadCastEvent(ListenerCategory.FEEDS,ChangeEvents.NOTIFICATION_RECEIVED,null);
    }
}
