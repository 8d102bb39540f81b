package cloud.fenvomex.client.listener;

import java.io.IOException;
import java.util.List;

/**
 * Push and login calls of the mobile client. Each call with a listener runs in the background;
 * the ones without block and throw instead.
 */
public interface IPushManager {

    void initialize();

    void createEndpoint(EndpointCreationListener listener);

    void createEndpoint() throws IOException;

    void setCustomData(String customData, UpdateAttributesListener listener);

    void setCustomData(String customData) throws IOException;

    void clearCustomData(UpdateAttributesListener listener);

    void clearCustomData() throws IOException;

    void subscribeToTopic(String topicArn, TopicSubscriptionListener listener);

    void subscribeToTopic(String topicArn) throws IOException;

    void refreshFcmTokenIfNeeded();

    boolean isForceRefreshRequired();

    void unSubscribeFromTopic(TopicUnSubscriptionListener listener);

    void unSubscribeFromTopic() throws IOException;

    void loginWithCustomAuthentication(CustomAuthenticationListener listener);

    void sendPush(List<String> endpointsList, String message, PublishMessageListener listener);

    void sendPush(String endpoint, String message, PublishMessageListener listener);
}
