/*
 * Builds the Cognito credentials provider on a worker thread, then calls the listener on the main
 * thread; GenerateEndpointArn uses this callback to start its own task.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.listener.CredentialsProviderListener;
import cloud.fenvomex.client.utils.CognitoIdentityUtility;

public class GetCredentialsProvider extends AsyncTask<Void, Void, Void> {

    private final CredentialsProviderListener listener;
    private Context context;

    public GetCredentialsProvider(Context context, CredentialsProviderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CognitoIdentityUtility.createCredentialsProvider(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener.
        listener.onCredentailsProviderCreationSuccessful();
    }
}
