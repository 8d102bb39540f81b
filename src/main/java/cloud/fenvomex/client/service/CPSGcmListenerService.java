/*
 * Receives Firebase messaging callbacks. A new registration token triggers endpoint regeneration.
 * Each incoming message is copied into a Bundle and passed to the two-argument onMessageReceived,
 * which here only logs.
 */
package cloud.fenvomex.client.service;

import android.os.Bundle;
import android.util.Log;

import cloud.fenvomex.client.async.GenerateEndpointArn;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.utils.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CPSGcmListenerService extends FirebaseMessagingService {
    public CPSGcmListenerService() {
    }

    @Override
    public void onNewToken(String s){
        // Acts only once an FCM app name has been stored; the force-refresh flag is set before
        // GenerateEndpointArn is triggered.
        if (ClientPreference.getInstance().getString(getApplicationContext(), Keys.FCM_APP_NAME.getKey()) != null) {
            Utils.setIsForceRefreshRequiredFlag(getApplicationContext(), true);
            new GenerateEndpointArn(getApplicationContext(), null, true).trigger();
        }
    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        onMessageReceived(message.getFrom(), getBundleFromRemoteMessage(message));
        Log.d("CPS","PUSH RECEIVED");
    }

    /**
     * Public and not final, so a subclass can override it to handle the message data as string
     * pairs.
     */
    public void onMessageReceived(String from, Bundle data) {
        Log.d("CPS","PUSH RECEIVED");
    }

    private Bundle getBundleFromRemoteMessage(RemoteMessage remoteMessage) {
        Bundle bundle = new Bundle();
        // Only the data payload is copied; notification fields are not included.
        for(Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        return bundle;
    }
}
