/*
 * Removes a topic subscription on a worker thread and tells a TopicUnSubscriptionListener whether
 * it worked. No topic is passed in, so Utils.unSubscribeFromTopic decides from the context what to
 * remove.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.listener.TopicUnSubscriptionListener;
import cloud.fenvomex.client.utils.NetworkUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;

import java.io.IOException;

public class UnSubscribeFromTopic extends AsyncTask<Void, Void, String> {

    private Context context;
    private TopicUnSubscriptionListener listener;

    public UnSubscribeFromTopic(Context context, TopicUnSubscriptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // When offline, the task returns the network-error key without calling Utils.
        if (NetworkUtility.isOnline(context)) {
            try {
                Utils.unSubscribeFromTopic(context);
            } catch (AmazonClientException e) {
                return Errors.NETWORK_ERROR.getKey();
            } catch (IOException e) {
                return Errors.NETWORK_ERROR.getKey();
            }
        } else {
            return Errors.NETWORK_ERROR.getKey();
        }
        return null;
    }


    @Override
    protected void onPostExecute(String errorMessage) {
        super.onPostExecute(errorMessage);
        if (listener != null) {
            if (errorMessage == null) {
                listener.onTopicUnSubscribed();
            } else {
                // Every non-null result from doInBackground is already the network-error key, so
                // passing the constant here gives the listener the same value.
                listener.onError(Errors.NETWORK_ERROR.getKey());
            }
        }
    }
}
