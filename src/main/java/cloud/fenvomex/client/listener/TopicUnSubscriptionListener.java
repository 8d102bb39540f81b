package cloud.fenvomex.client.listener;

/**
 * Told when the stored topic subscription has been removed, or the error text.
 */
public interface TopicUnSubscriptionListener {

    void onTopicUnSubscribed();

    void onError(String errorMessage);
}
