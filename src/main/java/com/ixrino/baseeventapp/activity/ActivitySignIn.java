/*
 * Signs a user in to the event. If preferences already mark a logged-in user, it logs a launch
 * analytics event and goes straight to ActivityMain. Otherwise it shows login and password fields,
 * and the button checks connectivity, shows a progress dialog and passes non-empty credentials to
 * ParseEvent with this activity as the response callback. On success the stored event drives the
 * push subscription and analytics before ActivityMain opens. A failure dismisses the dialog and
 * shows an invalid-credentials toast.
 */
package com.ixrino.baseeventapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.base.EventBaseActivity;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.google.AnalyticsLogging;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.parse.ParseEvent;
import com.ixrino.baseeventapp.pushnotification.SNSPushManager;
import com.ixrino.baseeventapp.utility.ParseErrors;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityNetwork;
import com.ixrino.baseeventapp.utility.UtilityPreference;

public class ActivitySignIn extends EventBaseActivity implements
		View.OnClickListener, InterfaceParseResponse {

	private Button buttonLogin;
	private EditText editTextLogin;
    private EditText editTextPassword;
    
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilityCommon.applyCommonFeature(this);
        setContentView(R.layout.layout_activity_sign_in);

        // On the already-logged-in path the form views are never looked up and no listeners are
        // attached, because the activity finishes at once.
        if (UtilityPreference.getBooleanValue(this, ConstantPreference.PREF_KEY_IS_LOGGED_IN)) {
            logAppLaunchEvent();
            launchMainActivity();
        } else {
            initUIComponents();
            addListeners();
        }
    }

    private void logAppLaunchEvent() {
        AnalyticsLogging.getAnalyticsLogging(this).setUserProperty();
        AnalyticsLogging.getAnalyticsLogging(this).logEvent("General", "ApplicationLaunched", "applicationLaunched");
    }

    @Override
	public void initUIComponents() {
    	editTextLogin = (EditText) findViewById(R.id.layout_activity_sign_in_edit_text_login);
    	editTextPassword = (EditText) findViewById(R.id.layout_activity_sign_in_edit_text_password);
    	buttonLogin = (Button) findViewById(R.id.layout_activity_sign_in_button_login);

		// Keeps the password field in the default typeface, matching the login field.
		editTextPassword.setTypeface(Typeface.DEFAULT);
	}

    @Override
	public void addListeners() {
        buttonLogin.setOnClickListener(this);
	}

    @Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_activity_sign_in_button_login) {
            onSignInBtnClicked();
		}
	}

    @Override
	public void iprOnSuccess() {
        // The event saved locally during authentication supplies the push topic. If none is found,
        // push and analytics setup are skipped, but ActivityMain still opens.
        ModelEvent model = new ParseEvent().getEventFromLocalStorage(this);
        if(model != null) {
            SNSPushManager.getInstance().subscibeForPush(ModelEvent.getEventId(this), model.getTopic());
            AnalyticsLogging.getAnalyticsLogging(this).setModelEvent(model);
            AnalyticsLogging.getAnalyticsLogging(this).logEvent("General", "Login", "login");
        }
        launchMainActivity();
	}

    private void launchMainActivity() {
        UtilityCommon.dismissProgressBar(progressDialog);
        Intent intent = new Intent(this, ActivityMain.class);
        // This flag makes ActivityMain open on Home instead of Messages.
        intent.putExtra(ConstantBundle.ARG_IS_FROM_SIGN_IN, true);
        startActivity(intent);
        // Finishing removes sign-in from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
	public void iprOnFailure() {
        UtilityCommon.dismissProgressBar(progressDialog);
		UtilityCommon.showToastMessage(this,
				getString(ParseErrors.INVALID_CREDENTIALS.value()));
	}

    private void onSignInBtnClicked() {
		if (UtilityNetwork.isOnline(this)) {
			authentication();
		} else {
			UtilityCommon.showToastMessage(this,
					getString(ParseErrors.NETWORK_NOT_AVAILABLE.value()));
		}
	}

    private void authentication() {
        progressDialog = UtilityCommon.showProgressDialog(this, "Authenticating...");

		String username = UtilityCommon
				.getEditTextValue(editTextLogin);
		String password = UtilityCommon
				.getEditTextValue(editTextPassword);
		
		// If either field is empty, no network call is made. The same failure path dismisses the
		// progress dialog and shows the invalid-credentials message.
		if (!username.equalsIgnoreCase("") 
				&& !password.equalsIgnoreCase("")) {
			ParseEvent event = new ParseEvent();
			event.authenticateEvent(this, this, username, password);
			
		} else {
		    iprOnFailure();
        }
    }
}
