package cloud.fenvomex.client.listener;

/**
 * Receives the subscription result of a topic, or the error text.
 */
public interface TopicSubscriptionListener {

    void onTopicSubscribed(String subscriptionArn);

    void onError(String errorMessage);
}
