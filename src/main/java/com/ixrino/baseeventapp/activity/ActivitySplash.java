/*
 * Shows the splash layout for 1500 ms, then opens ActivitySignIn, which decides between the login
 * form and the main screen. The splash finishes itself so it is not left on the back stack.
 */
package com.ixrino.baseeventapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.utility.UtilityCommon;

/**
 * Splash class: momentary splash display for the application.
 */
public class ActivitySplash extends Activity {

    private static final int SPLASH_DISPLAY_LENGTH = 1500;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilityCommon.applyCommonFeature(this);
        setContentView(R.layout.layout_activity_splash);

        // A Handler created in onCreate is bound to the main thread's looper, so
        // navigateToMainScreen runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {

	        @Override
	        public void run() {
	            navigateToMainScreen();
	        }
	}, SPLASH_DISPLAY_LENGTH);
    }

    private void navigateToMainScreen() {
        Intent mainIntent = new Intent(ActivitySplash.this,
                ActivitySignIn.class);
        startActivity(mainIntent);
        finish();
    }

}
