/*
 * Sends a custom user-data string to Utils.updateCustomUserDataAttributes on a worker thread. The
 * task then reports onAttributesUpdated, or an error key, to the listener on the main thread.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.listener.UpdateAttributesListener;
import cloud.fenvomex.client.utils.NetworkUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;

import java.io.IOException;

public class UpdateCustomAttributes extends AsyncTask<Void, Void, String> {

    private Context context;
    private UpdateAttributesListener listener;
    private String data;

    public UpdateCustomAttributes(Context context, String data, UpdateAttributesListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (NetworkUtility.isOnline(context)) {
            try {
                // The data string is passed on unchanged, and any validation or parsing happens
                // inside Utils.
                Utils.updateCustomUserDataAttributes(context, data);
            } catch (AmazonClientException e) {
                return Errors.NETWORK_ERROR.getKey();
            } catch (IOException e) {
                return Errors.NETWORK_ERROR.getKey();
            }
        } else {
            // When offline, no update is attempted and the caller gets the network-error key.
            return Errors.NETWORK_ERROR.getKey();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        // The listener is used without a null check, so this task needs a non-null listener or
        // onPostExecute throws.
        if (errorMessage == null) {
            listener.onAttributesUpdated();
        } else {
            listener.onError(errorMessage);
        }
    }
}
