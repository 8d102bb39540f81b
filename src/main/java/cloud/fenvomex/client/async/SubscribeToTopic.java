/*
 * Subscribes the given topic ARN with the given protocol on a worker thread. The task then reports
 * to a TopicSubscriptionListener: a non-null result counts as a subscription ARN, and a null
 * result becomes the network-error key.
 */
package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.config.Errors;
import cloud.fenvomex.client.listener.TopicSubscriptionListener;
import cloud.fenvomex.client.utils.NetworkUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;

import java.io.IOException;

/**
 * This class helps to hit the AWS SNS and subscribe to the given topic ARN
 * with the given protocol
 */
public class SubscribeToTopic extends AsyncTask<Void, Void, String> {

    private Context context;
    private TopicSubscriptionListener listener;
    private String topicArn;
    private String protocol;

    public SubscribeToTopic(Context context, String topicArn, String protocol, TopicSubscriptionListener listener) {
        this.context = context;
        this.listener = listener;
        this.topicArn = topicArn;
        this.protocol = protocol;
    }

    @Override
    protected String doInBackground(Void... params) {
        // When offline, Utils.subscribeToTopic is never called and the task falls through to null.
        if (NetworkUtility.isOnline(context)) {
            try {
                // The returned string is handed to onTopicSubscribed as the subscription ARN.
                return Utils.subscribeToTopic(context, this.topicArn, this.protocol);
            } catch (AmazonClientException | IOException e) {
                // Both failure types collapse to null, so the listener cannot tell a service error
                // from an I/O error.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String subscriptionArn) {
        super.onPostExecute(subscriptionArn);
        if (listener != null) {
            // Null is the only failure signal, so a null returned by Utils.subscribeToTopic itself
            // is also reported as a network error.
            if (subscriptionArn != null) {
                listener.onTopicSubscribed(subscriptionArn);
            } else {
                listener.onError(Errors.NETWORK_ERROR.getKey());
            }
        }
    }
}
