/*
 * A process-wide singleton registers the device for push and subscribes it to a topic.
 * subscibeForPush stores the user id and topic, then asks the client to create an endpoint.
 * onEndpointCreated uses those stored values to subscribe to the topic and upload the user data;
 * the other callbacks only log.
 */
package com.ixrino.baseeventapp.pushnotification;

import android.util.Log;

import cloud.fenvomex.client.CloudMobileClient;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.listener.TopicSubscriptionListener;
import cloud.fenvomex.client.listener.TopicUnSubscriptionListener;
import cloud.fenvomex.client.listener.UpdateAttributesListener;

import com.ixrino.baseeventapp.application.ApplicationEventApp;

public class SNSPushManager implements EndpointCreationListener, TopicSubscriptionListener, UpdateAttributesListener {

    private static SNSPushManager instance;
    /**
     * The client is static and is built and initialized only in the first constructor call, which
     * the singleton makes the only one.
     */
    private static CloudMobileClient client;

    private String topic;
    private String userId;

    private SNSPushManager() {
        if (client == null) {
            client = new CloudMobileClient(ApplicationEventApp.getContext())
                    .setAccessKey(SNSPushConfig.ACCESS_KEY)
                    .setSecretKey(SNSPushConfig.SECRET_KEY)
                    .setApplicationArn(SNSPushConfig.APPLICATION_ARN)
                    .setSenderId(SNSPushConfig.SENDER_ID)
                    .setProtocol(SNSPushConfig.PROTOCOL)
                    .setFcmApplicationId(SNSPushConfig.SENDER_ID)
                    .setFirebaseAppName(SNSPushConfig.FCM_APP_NAME)
                    .setFcmApiKey(SNSPushConfig.FCM_API_KEY);
            client.initialize();
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized SNSPushManager getInstance() {
        if (instance == null) {
            instance = new SNSPushManager();
        }
        return instance;
    }

    public void subscibeForPush(final String userId, final String topic) {
        // If either argument is null, the call is ignored and the previously stored values stay.
        if (userId == null || topic == null) return;
        this.topic = topic;
        this.userId = userId;
        // The endpoint callback reads topic and userId from fields, so it uses the values stored
        // by the most recent call.
        client.createEndpoint(this);
    }

    public void unSubscribeFromPush(TopicUnSubscriptionListener topicUnSubscriptionListener) {
        // If no topic was ever stored, the listener is told at once without contacting the client.
        // A null listener makes this a no-op.
        if (topicUnSubscriptionListener != null && topic == null) {
            topicUnSubscriptionListener.onTopicUnSubscribed();
        } else if (topicUnSubscriptionListener != null) {
            client.unSubscribeFromTopic(topicUnSubscriptionListener);
        }
    }

    @Override
    public void onEndpointCreated(String endpointArn) {
        // The custom data is uploaded even when there is no topic.
        if (topic != null) {
            client.subscribeToTopic(topic, this);
        }
        String userData = SNSCustomUserDataUtils.getUserData(userId);
        client.setCustomData(userData, this);
    }

    @Override
    public void onAttributesUpdated() {
        Log.e("onAttributesUpdated: ", "Updated");
    }

    @Override
    public void onTopicSubscribed(String topicArn) {
        Log.e("onTopicSubscribed: ", topicArn);
    }

    @Override
    public void onError(String errorMessage) {
        Log.e("onError: ", errorMessage);
    }
}
