/*
 * BroadcastReceiver subclass; Android calls onReceive with the Context and Intent of each
 * broadcast it receives.
 */
package com.ixrino.baseeventapp.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VersionUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
