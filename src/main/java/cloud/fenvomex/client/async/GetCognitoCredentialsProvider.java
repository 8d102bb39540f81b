/*
 * Runs a Cognito identity lookup off the main thread and reports the result to a
 * CustomAuthenticationListener. doInBackground produces either null or an error string, and
 * onPostExecute, on the main thread, turns null into onLoginSuccessful and anything else into
 * onError.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.listener.CustomAuthenticationListener;
import cloud.fenvomex.client.utils.CognitoIdentityUtility;
import cloud.fenvomex.client.utils.NetworkUtility;

import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;

public class GetCognitoCredentialsProvider extends AsyncTask<Void, Void, String> {

    private Context context;
    private CustomAuthenticationListener listener;

    public GetCognitoCredentialsProvider(Context context, CustomAuthenticationListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            if (NetworkUtility.isOnline(context)) {
                // Any string returned here is treated as the error message, and only a null return
                // counts as a successful login.
                return CognitoIdentityUtility.getIdentityIdFromServer(context);
            } else {
                return Errors.NETWORK_ERROR.getKey();
            }
        } catch (NotAuthorizedException exception) {
            // A refused authorization becomes the exception's text, so the listener receives it as
            // an ordinary error string.
            return exception.toString();
        }
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        if (listener != null) {
            if (errorMessage == null) {
                listener.onLoginSuccessful();
            } else {
                listener.onError(errorMessage);
            }
        }
    }
}
