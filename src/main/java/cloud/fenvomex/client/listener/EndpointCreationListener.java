package cloud.fenvomex.client.listener;

/**
 * Receives the SNS platform endpoint ARN, or the error text when it could not be created.
 */
public interface EndpointCreationListener {

    void onEndpointCreated(String endpointArn);

    void onError(String errorMessage);
}
