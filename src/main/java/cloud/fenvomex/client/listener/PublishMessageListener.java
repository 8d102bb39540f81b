package cloud.fenvomex.client.listener;

/**
 * Told when a message has been published to every ARN, or the error that stopped it.
 */
public interface PublishMessageListener {

    void onPushSuccessfullySent();

    void onError(InternalError error);
}
