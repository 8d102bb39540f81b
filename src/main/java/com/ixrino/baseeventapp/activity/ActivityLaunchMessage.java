/*
 * Relays the launch without showing any layout. If preferences mark a user as logged in, it opens
 * ActivityMain in a new task, clearing activities above it. In every case it then finishes itself.
 */
package com.ixrino.baseeventapp.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityPreference;

public class ActivityLaunchMessage extends Activity{

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilityCommon.applyCommonFeature(this);
        if (UtilityPreference.getBooleanValue(this, ConstantPreference.PREF_KEY_IS_LOGGED_IN)) {
			Intent intent = new Intent(this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
        }
        finish();
	};
	
}
