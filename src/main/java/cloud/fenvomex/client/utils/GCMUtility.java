/*
 * Obtains a Firebase instance-ID token for the sender id and scope read from preferences, and
 * saves that token in preferences before returning it.
 */
package cloud.fenvomex.client.utils;

import android.content.Context;

import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 *  This class contains all the generic utility methods that directly interact with 
 *  the Firebase API
 */
public class GCMUtility {

	private static String generateDeviceToken(final Context context, String projectNumber, String scope) throws IOException {
		// The Firebase app is looked up by the name saved in preferences, so an app must already
		// be initialized under that name.
		FirebaseApp firebaseApp = FirebaseApp.getInstance(
				ClientPreference.getInstance().getString(context, Keys.FCM_APP_NAME.getKey()));
		// If this call throws IOException, the exception propagates and nothing is stored.
		String gcmToken = FirebaseInstanceId.getInstance(firebaseApp).getToken(projectNumber, scope);
		// Store the gcm token in shared preferences 
		ClientPreference.getInstance().putString(context, Attributes.TOKEN.getKey(), gcmToken);
		return gcmToken;
    }
	
	public static String generateDeviceToken(Context context) throws IOException{
		String senderId = ClientPreference.getInstance().getString(context, Keys.SENDER_ID.getKey());
		String scope = ClientPreference.getInstance().getString(context, Keys.SCOPE.getKey());
		return generateDeviceToken(context, senderId, scope);
	}
	
}
