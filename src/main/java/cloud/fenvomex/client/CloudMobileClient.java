/*
 * Gathers push, Firebase and optional Cognito settings through chained setters, keeping them only
 * in fields until initialize() writes each one to ClientPreference and registers a named
 * FirebaseApp. Most operations come in two forms: the listener form hands the work to an async
 * helper such as GenerateEndpointArn, SubscribeToTopic or PublishMessage, and the plain form calls
 * Utils on the calling thread and throws its exceptions. Those helpers receive only the context
 * and call arguments, never this object's fields. refreshFcmTokenIfNeeded checks the stored FCM
 * token against the instance ID service and, on failure, flags a forced refresh and regenerates
 * the endpoint.
 */
package cloud.fenvomex.client;

import android.content.Context;

import cloud.fenvomex.client.async.GenerateEndpointArn;
import cloud.fenvomex.client.async.GetCognitoCredentialsProvider;
import cloud.fenvomex.client.async.PublishMessage;
import cloud.fenvomex.client.async.SubscribeToTopic;
import cloud.fenvomex.client.async.UnSubscribeFromTopic;
import cloud.fenvomex.client.async.UpdateCustomAttributes;
import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.listener.CustomAuthenticationListener;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.listener.IPushManager;
import cloud.fenvomex.client.listener.PublishMessageListener;
import cloud.fenvomex.client.listener.TopicSubscriptionListener;
import cloud.fenvomex.client.listener.TopicUnSubscriptionListener;
import cloud.fenvomex.client.listener.UpdateAttributesListener;
import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.regions.Regions;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * CloudMobileClient enables user to use AmazonSNS push notification and
 * authentication services.
 */

public class CloudMobileClient implements IPushManager {

    /**
     * Every preference write and every helper call uses this context, so it is held for the
     * object's whole lifetime.
     */
    private Context context;
    private String accessKey;
    private String secretKey;
    /**
     * Set to the US_EAST_1 constant by init until setRegion replaces it.
     */
    private String region;
    private String senderId;
    private String applicationArn;
    /**
     * Defaults to "FCM" in init; setScope overwrites it.
     */
    private String scope;
    /**
     * Has no default; while null, getProtocol falls back to the value stored by an earlier
     * initialize().
     */
    private String protocol;
    private String providerId;
    private String identityPoolId;
    private String userAlias;
    private String accountId;

    private String fcmApiKey;
    private String fcmApplicationId;
    private String fcmAppName;

    /**
     * False unless the two-argument constructor sets it; decides whether initialize() stores the
     * four Cognito values.
     */
    private boolean isCognitoEnabled;

    /**
     * The stored token is appended to this URL as the last path segment.
     */
    private final String FB_TOKEN_BASE_URL = "https://iid.googleapis.com/iid/info/";
    private final String FB_TOKEN_AUTHORIZATION = "Authorization";
    private final String FB_TOKEN_KEY = "key=";

    // Constructor for AmazonSNS enabled mobile client

    public CloudMobileClient(Context context) {
        // This constructor leaves isCognitoEnabled false and stores no Cognito flag.
        init(context);
    }

    // Constructor for AmazonSNS and AmazonCognito enabled mobile client
    public CloudMobileClient(Context context, boolean isCognitoEnabled) {
        init(context);
        this.isCognitoEnabled = isCognitoEnabled;
        // Unlike the other settings, the Cognito flag is stored at construction instead of waiting
        // for initialize().
        ClientPreference.getInstance().putBoolean(
                context, Keys.IS_COGNITO_ENABLED.getKey(), isCognitoEnabled);
    }

    // Initializes CloudMobileClient
    private void init(Context context) {
        this.context = context;
        scope = "FCM";
        region = Regions.US_EAST_1.toString();
    }

    /**
     * Each setter returns this so calls chain; the value only reaches preferences when
     * initialize() runs afterwards.
     */
    public CloudMobileClient setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public CloudMobileClient setApplicationArn(String applicationArn) {
        this.applicationArn = applicationArn;
        return this;
    }

    public CloudMobileClient setSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }

    public CloudMobileClient setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public CloudMobileClient setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public CloudMobileClient setRegion(String region) {
        this.region = region;
        return this;
    }

    public CloudMobileClient setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public CloudMobileClient setFcmApiKey(String fcmApiKey) {
        this.fcmApiKey = fcmApiKey;
        return this;
    }

    public CloudMobileClient setFcmApplicationId(String fcmApplicationId) {
        this.fcmApplicationId = fcmApplicationId;
        return this;
    }

    public CloudMobileClient setFirebaseAppName(String fcmAppName) {
        this.fcmAppName = fcmAppName;
        return this;
    }

    @Override
    public void initialize() {
        // Each setting is stored under its Keys entry, including ones never set, which are passed
        // as null.
        ClientPreference.getInstance().putString(context, Keys.ACCESS_KEY.getKey(), accessKey);
        ClientPreference.getInstance().putString(context, Keys.SECRET_KEY.getKey(), secretKey);
        ClientPreference.getInstance().putString(
                context, Keys.APPLICATION_ARN.getKey(), applicationArn);
        ClientPreference.getInstance().putString(context, Keys.SENDER_ID.getKey(), senderId);
        ClientPreference.getInstance().putString(context, Keys.SCOPE.getKey(), scope);
        ClientPreference.getInstance().putString(context, Keys.REGION.getKey(), region);
        ClientPreference.getInstance().putString(context, Keys.PROTOCOL.getKey(), protocol);
        ClientPreference.getInstance().putString(context, Keys.FCM_API_KEY.getKey(), fcmApiKey);
        ClientPreference.getInstance().putString(
                context, Keys.FCM_APPLICATION_ID.getKey(), fcmApplicationId);
        ClientPreference.getInstance().putString(context, Keys.FCM_APP_NAME.getKey(), fcmAppName);

        // if Amazon Cognito is enabled then add these credentials
        if (isCognitoEnabled) {
            ClientPreference.getInstance().putString(context, Keys.PROVIDER_ID.getKey(), providerId);
            ClientPreference.getInstance().putString(
                    context, Keys.AMAZON_COGNITO_IDENTITY_POOL_ID.getKey(), identityPoolId);
            ClientPreference.getInstance().putString(context, Keys.USER_ALIAS.getKey(), userAlias);
            ClientPreference.getInstance().putString(context, Keys.ACCOUNT_ID.getKey(), accountId);
        }
        // Runs after the preference writes, so the settings are stored even if Firebase
        // registration fails.
        initializeFirebaseApp();
    }

    @Override
    public void createEndpoint(EndpointCreationListener listener) {
        // Passes false as the third argument, while the token-refresh error path passes true and
        // no listener.
        new GenerateEndpointArn(context, listener, false).trigger();
    }

    /**
     * @throws IOException
     */
    @Override
    public void createEndpoint() throws IOException {
        // Runs on the calling thread and lets IOException propagate instead of reporting through a
        // listener.
        Utils.createEndpoint(context);
    }

    @Override
    public void setCustomData(String customData, UpdateAttributesListener listener) {
        new UpdateCustomAttributes(context, customData, listener).execute();
    }

    /**
     * @param customData The custom user data to store on the endpoint.
     * @throws AmazonClientException
     * @throws IOException
     */
    @Override
    public void setCustomData(String customData) throws AmazonClientException, IOException {
        Utils.updateCustomUserDataAttributes(context, customData);
    }

    @Override
    public void clearCustomData(UpdateAttributesListener listener) {
        // Clearing is the same attribute update as setCustomData, sent with an empty string.
        new UpdateCustomAttributes(context, "", listener).execute();
    }

    /**
     * @throws IOException
     */
    @Override
    public void clearCustomData() throws AmazonClientException, IOException {
        // Blocking counterpart of the listener version, using the same empty string.
        Utils.updateCustomUserDataAttributes(context, "");

    }

    public CloudMobileClient setProviderId(String providerId) {
        this.providerId = providerId;
        return this;
    }

    public CloudMobileClient setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
        return this;
    }

    public CloudMobileClient setUserAlias(String userAlias) {
        this.userAlias = userAlias;
        return this;
    }

    public CloudMobileClient setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    private String getProtocol() {
        // A protocol set on this instance wins; otherwise the stored one is returned, which is
        // null if none was ever stored.
        if (this.protocol != null) {
            return this.protocol;
        } else {
            return ClientPreference.getInstance().getString(context, Keys.PROTOCOL.getKey());
        }
    }

    @Override
    public void subscribeToTopic(String topicArn, TopicSubscriptionListener listener) {
        new SubscribeToTopic(context, topicArn, getProtocol(), listener).execute();
    }

    /**
     * @param topicArn The topic endpoint for subscription
     * @throws AmazonClientException
     * @throws IOException
     */
    @Override
    public void subscribeToTopic(String topicArn) throws AmazonClientException, IOException {
        Utils.subscribeToTopic(context, topicArn, getProtocol());
    }

    @Override
    public void refreshFcmTokenIfNeeded() {
        // A null token means none has been stored yet, so no lookup is made and nothing is
        // refreshed.
        String token = ClientPreference.getInstance().getString(context, Attributes.TOKEN.getKey());
        if (token != null) {
            // Looks up the stored token with an "Authorization: key=<fcmApiKey>" header. A key set
            // on this instance wins; otherwise the one stored by an earlier initialize() is used.
            AndroidNetworking.get(FB_TOKEN_BASE_URL + token)
                    .addHeaders(FB_TOKEN_AUTHORIZATION, FB_TOKEN_KEY + (fcmApiKey != null ? fcmApiKey
                            : ClientPreference.getInstance().getString(context, Keys.FCM_API_KEY.getKey())))
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        // Any successful response leaves everything unchanged; only an error
                        // triggers a refresh.
                        @Override
                        public void onResponse(JSONObject response) {
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Any error, whether a network failure or a rejected token, sets the
                            // force-refresh flag before the endpoint is regenerated. The
                            // application context is used because the callback can arrive after
                            // the caller is gone, and the null listener means no one is told the
                            // outcome.
                            Utils.setIsForceRefreshRequiredFlag(context, true);
                            new GenerateEndpointArn(
                                    context.getApplicationContext(), null, true).trigger();
                        }
                    });
        }
    }

    @Override
    public boolean isForceRefreshRequired() {
        // Reads the flag kept by Utils, which the error path of refreshFcmTokenIfNeeded sets to
        // true.
        return Utils.isForceRefreshRequired(context);
    }

    @Override
    public void unSubscribeFromTopic(TopicUnSubscriptionListener listener) {
        new UnSubscribeFromTopic(context, listener).execute();
    }

    /**
     * @throws AmazonClientException
     * @throws IOException
     */
    @Override
    public void unSubscribeFromTopic() throws AmazonClientException, IOException {
        Utils.unSubscribeFromTopic(context);
    }

    @Override
    public void loginWithCustomAuthentication(CustomAuthenticationListener listener) {
        // Obtains Cognito credentials asynchronously and reports them to the listener.
        new GetCognitoCredentialsProvider(context, listener).execute();
    }

    @Override
    public void sendPush(List<String> endpointsList, String message, PublishMessageListener listener) {
        // The final flag is true: every ARN in the list is an endpoint, not a topic.
        new PublishMessage(context, listener, endpointsList, message, true).execute();
    }

    @Override
    public void sendPush(String endpoint, String message, PublishMessageListener listener) {
        // A single endpoint is wrapped in a one-element list so both overloads share
        // PublishMessage, and it is published as an endpoint too.
        List<String> endpointsList = new ArrayList<>();
        endpointsList.add(endpoint);
        new PublishMessage(context, listener, endpointsList, message, true).execute();
    }

    private void initializeFirebaseApp() {
        // Options come from this instance's fields, not from preferences, so the setters must run
        // before initialize() on the same instance.
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey(fcmApiKey)
                .setApplicationId(fcmApplicationId)
                .setGcmSenderId(senderId)
                .build();

        // FirebaseApp.initializeApp throws IllegalStateException if an app with this name already
        // exists, so a second initialize() with the same name fails here.
        FirebaseApp.initializeApp(context, options, fcmAppName);
    }

}
