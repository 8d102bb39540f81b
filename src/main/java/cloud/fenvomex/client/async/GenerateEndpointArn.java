package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.listener.CredentialsProviderListener;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.utils.AWSUtility;
import cloud.fenvomex.client.utils.NetworkUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;

import java.io.IOException;

/**
 * Creates or refreshes the endpoint ARN in the background and reports it to the listener. It is
 * also the callback target for GetCredentialsProvider, so the credentials provider can be created
 * first.
 */
public class GenerateEndpointArn extends AsyncTask<Void, Void, String>
        implements CredentialsProviderListener {

    private Context context;
    private String endpoint;
    private EndpointCreationListener listener;
    private boolean isForced;

    public GenerateEndpointArn(Context context, EndpointCreationListener listener, boolean isForced) {
        this.context = context;
        this.listener = listener;
        this.isForced = isForced;
    }

    /**
     * When the token can be refreshed (checked with {@link GenerateEndpointArn#canRefreshToken()} ),
     * the task is executed; otherwise the stored endpoint ARN or an error is reported to the listener
     */
    public void trigger() {
        // Read before the refresh check so that, when no refresh happens, the stored ARN can be
        // reported instead. A null stored ARN is reported as a network error.
        String endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.getKey());
        if (canRefreshToken()) {
            executeAfterGettingProvider();
        } else if (listener != null) {
            if (endpointArn == null) {
                listener.onError(Errors.NETWORK_ERROR.getKey());
            } else {
                listener.onEndpointCreated(endpointArn);
            }
        }
    }

    /**
     * When Cognito is enabled and no credentials provider exists yet, {@link GetCredentialsProvider}
     * is executed first and this task is executed from its callback
     * ({@link GenerateEndpointArn#onCredentailsProviderCreationSuccessful()}); otherwise this one is executed directly
     */
    private void executeAfterGettingProvider() {
        if (ClientPreference.getInstance().getBoolean(context, Keys.IS_COGNITO_ENABLED.getKey())) {
            if (AWSUtility.getCredentialsProvider() == null) {
                new GetCredentialsProvider(context, this).execute();
            } else {
                executeAsyncTask();
            }
        } else {
            executeAsyncTask();
        }
    }

    /**
     * It is used to execute this {@link AsyncTask} on worker thread
     */
    private void executeAsyncTask() {
        // An AsyncTask instance runs only once and a second execute on it throws, so trigger
        // should be called once per instance.
        this.execute();
    }

    /**
     * Checks whether the token can be refreshed: the device must be online and
     * either no {@link Attributes#TOKEN} is stored, the refresh was forced through
     * the constructor, or {@link Utils#isForceRefreshRequired(Context)} requires it.
     *
     * @return {@link boolean}
     */
    private boolean canRefreshToken() {
        return NetworkUtility.isOnline(context) && (ClientPreference.getInstance().getString(context, Attributes.TOKEN.getKey()) == null || isForced || Utils.isForceRefreshRequired(context));
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The endpoint stays null when createEndpoint throws, and onPostExecute treats that as
            // an error.
            endpoint = Utils.createEndpoint(context);
        } catch (AmazonClientException e) {
            return Errors.NETWORK_ERROR.getKey();
        } catch (IOException e) {
            return Errors.NETWORK_ERROR.getKey();
        }
        // Null signals success; the task result is the error key, not the ARN.
        return null;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        if (listener != null) {
            // Both checks are needed because createEndpoint may return null without throwing. In
            // that case onError receives the network error key.
            if (errorMessage == null && endpoint != null) {
                // The force-refresh flag is cleared only after a non-null endpoint, so a failed
                // attempt leaves it set for the next trigger.
                Utils.setIsForceRefreshRequiredFlag(context, false);
                listener.onEndpointCreated(endpoint);
            } else {
                listener.onError(errorMessage != null ? errorMessage : Errors.NETWORK_ERROR.getKey());
            }
        }
    }

    /*
     * Receives the callback of a successfully created credentials provider
     * started from executeAfterGettingProvider()
     */
    @Override
    public void onCredentailsProviderCreationSuccessful() {
        executeAsyncTask();
    }
}
