package cloud.fenvomex.client.async;

import android.content.Context;
import android.os.AsyncTask;

import cloud.fenvomex.client.listener.PublishMessageListener;
import cloud.fenvomex.client.utils.AWSUtility;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.sns.model.PublishRequest;

import java.util.List;

/**
 * Publishes the same message to every ARN in list order. The result is null on success or the
 * caught InternalError, which also carries a caught AmazonClientException.
 */
public class PublishMessage extends AsyncTask<Void, Void, InternalError> {

    private Context context;
    private final String message;
    private List<String> listOfArns;
    private PublishMessageListener listener;
    private boolean shouldPublishToEndpoint;

    public PublishMessage(Context context, final PublishMessageListener listener, List<String> listOfArns, final String message, final boolean shouldPublishToEndpoint) {
        this.listener = listener;
        this.context = context;
        this.listOfArns = listOfArns;
        this.message = message;
        this.shouldPublishToEndpoint = shouldPublishToEndpoint;
    }

    @Override
    protected InternalError doInBackground(Void... params) {
        try {
            // A null or empty list publishes nothing and is still reported as success.
            if (listOfArns != null && listOfArns.size() > 0) {
                for (String arn : listOfArns) {
                    PublishRequest publishRequest = new PublishRequest();
                    publishRequest.setMessage(message);
                    // True treats each ARN as an endpoint target, false as a topic.
                    if (shouldPublishToEndpoint) {
                        publishRequest.setTargetArn(arn);
                    } else {
                        publishRequest.setTopicArn(arn);
                    }
                    // A failure here stops the loop, and messages already published to earlier
                    // ARNs stay sent.
                    AWSUtility.getAmazonSNSClient(context).publish(publishRequest);
                }
            }
            return null;
        } catch (InternalError e) {
            return e;
        } catch (AmazonClientException e) {
            // The service's refusal or a network failure, handed on as the listener's error type.
            return (InternalError) new InternalError(e.getMessage()).initCause(e);
        }
    }

    @Override
    protected void onPostExecute(InternalError internalError) {
        super.onPostExecute(internalError);
        if (listener != null) {
            if (internalError == null) {
                listener.onPushSuccessfullySent();
            } else {
                listener.onError(internalError);
            }
        }
    }
}
