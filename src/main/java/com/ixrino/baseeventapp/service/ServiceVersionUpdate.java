/*
 * Checks in the background for a newer app build and records it in preferences. When the device is
 * online it fetches the latest-build response, parses it into a ModelUpdate, and stores the
 * download URL, version and forced flag only if that version is above the installed one. In every
 * other case nothing is written.
 */
package com.ixrino.baseeventapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.model.ModelUpdate;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityNetwork;
import com.ixrino.baseeventapp.utility.UtilityParser;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import java.io.IOException;

/**
 * This class is the intent service for getting App's latest build.
 *
 */
public class ServiceVersionUpdate extends IntentService
{

	public ServiceVersionUpdate()
	{
		// IntentService runs onHandleIntent on a worker thread with this name, so the network call
		// below stays off the main thread.
		super("ServiceVersionUpdate");

	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		getUpdateResponse(ServiceVersionUpdate.this);
	}

	/**
	 * @param context
	 *            This is the service context.
	 */
	private void getUpdateResponse(Context context)
	{
		boolean isOnLine = false;
		try
		{
			isOnLine = UtilityNetwork.isOnline(context);
			if (isOnLine)
			{
				String response = UtilityNetwork.getLatestBuild(context);
				if (response != null && !response.isEmpty())
				{
					ModelUpdate modelUpdate = UtilityParser.parseGetLatestBuild(response);
					// An equal or older version leaves any previously stored update values
					// untouched.
					if ((modelUpdate != null) && (UtilityCommon.isVersionGreater(context, modelUpdate.getVersion())))
					{
						UtilityPreference.setStringValue(context, ConstantPreference.PREF_UPDATE_DOWNLOAD_URL, modelUpdate.getUrl());
						UtilityPreference.setStringValue(context, ConstantPreference.PREF_UPDATE_VERSION, modelUpdate.getVersion());
						UtilityPreference.setBooleanValue(context, ConstantPreference.PREF_UPDATE_IS_FORCED, modelUpdate.isForced());

					}

				}
			}
		}
		catch (IOException e)
		{
			// A network failure is only logged, and preferences stay as they were.
			DebugHelper.trackException(e);
		}

	}
}
