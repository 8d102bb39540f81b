/*
 * Shows a title-less screen with one button that opens the update download link stored in
 * preferences. ActivityMain starts this screen when an update is flagged as forced. The layout is
 * set before views are looked up, and the click listener is attached afterwards.
 */
package com.ixrino.baseeventapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.base.EventBaseActivity;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityPreference;

public class ActivityForceUpdate extends EventBaseActivity implements View.OnClickListener {

	private Button mBtnForceUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_activity_force_update);
		initUIComponents();
		addListeners();

	}

	@Override
	public void initUIComponents() {
		mBtnForceUpdate = (Button) findViewById(R.id.layout_activity_force_update_button);
	}

	@Override
	public void addListeners() {
		mBtnForceUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_activity_force_update_button) {
			updateIntent();
		}
	}

	private void updateIntent() {
		// The URL is read when the button is tapped, so it reflects the latest saved update
		// information.
		String url = UtilityPreference.getStringValue(
				this,
				ConstantPreference.PREF_UPDATE_DOWNLOAD_URL);
		UtilityCommon.startUpdateIntent(this, url);
	}
}
