/*
 * Drives the library's public client calls from outside and checks three records: listener calls,
 * which Calls keeps as text lines; what the library wrote to its own preferences file, read
 * through pref; and what the services received, read through stubState. Most tests start from
 * initialized(), run one feature, then compare those records. Library and SDK statics are reset
 * before each test and AsyncTask's serial queue is drained after it, so no state or queued work
 * crosses into the next test. Listener forms finish in the background and are awaited with expect
 * or waitFor; blocking forms are checked as soon as they return.
 */
package cloud.fenvomex.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import cloud.fenvomex.client.async.GenerateEndpointArn;
import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.listener.CustomAuthenticationListener;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.listener.PublishMessageListener;
import cloud.fenvomex.client.listener.S3TransferListener;
import cloud.fenvomex.client.listener.TopicSubscriptionListener;
import cloud.fenvomex.client.listener.TopicUnSubscriptionListener;
import cloud.fenvomex.client.listener.UpdateAttributesListener;
import cloud.fenvomex.client.prefs.ClientPreference;
import cloud.fenvomex.client.service.CPSGcmListenerService;
import cloud.fenvomex.client.utils.AWSUtility;
import cloud.fenvomex.client.utils.Utils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixrino.baseeventapp.EventAppTestBase;
import com.ixrino.baseeventapp.pushnotification.SNSPushConfig;
import com.ixrino.baseeventapp.pushnotification.SNSPushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud.fenvomex.client library's public calls, set up as the app sets them up (SNSPushManager,
 * config.properties), against the SNS, Cognito, S3 and instance-id stand-ins.
 */
public class CloudMobileClientTest extends EventAppTestBase {
    /**
     * Compared only for equality with the topicArn that the subscription record holds.
     */
    private static final String TOPIC = "arn:aws:sns:us-east-1:000000000000:event-alpha2027";
    /**
     * Bucket of every transfer here; the keys passed to pause, resume and cancel are this name
     * followed directly by the object key, with no separator.
     */
    private static final String BUCKET = "eventapp-test";

    /** The library's own singletons hold the first context they saw: a new process starts without them. */
    @Before
    public void dropLibrarySingletons() throws Exception {
        // Field names are given as strings, so each must match a static field of S3TransferClient
        // exactly.
        for (String name : new String[] {"s3TransferClient", "s3TransferUtility", "sS3Client", "context", "transferTasksMap"}) {
            clear(S3TransferClient.class, name);
        }
        // The SDK classes are found by fully qualified name through Class.forName, so a change of
        // package or class name fails here with ClassNotFoundException before the test body runs.
        String sdk = "com.amazonaws.mobileconnectors.s3.transferutility.";
        clear(Class.forName(sdk + "TransferDBUtil"), "transferDBBase");
        clear(Class.forName(sdk + "TransferStatusUpdater"), "transferStatusUpdater");
        clear(Class.forName(sdk + "TransferNetworkLossHandler"), "transferNetworkLossHandler");
        // TransferService has its own field of this name, reset beside the SDK class of the same
        // name.
        clear(TransferService.class, "transferNetworkLossHandler");
    }

    /** Background tasks of a test (AsyncTask's serial queue) end before the next test starts. */
    @After
    public void finishBackgroundTasks() throws Exception {
        // The serial executor runs one task at a time in order, so once this task has run, every
        // task queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The twenty-second bound makes a hung background task fail the teardown instead of
        // blocking the whole run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Security.removeProvider does nothing when no provider of that name is installed, so
        // tests that never add it are unaffected.
        Security.removeProvider(AndroidKeyStore.NAME);
    }

    @Test
    public void initializeStoresSettingsAndStartsNamedFirebaseApp() {
        // Each assertion reads back a value that initialize copied from the builder into the
        // library's preferences.
        initialized();
        assertEquals(SNSPushConfig.ACCESS_KEY, pref(Keys.ACCESS_KEY.getKey()));
        assertEquals(SNSPushConfig.SECRET_KEY, pref(Keys.SECRET_KEY.getKey()));
        assertEquals(SNSPushConfig.APPLICATION_ARN, pref(Keys.APPLICATION_ARN.getKey()));
        assertEquals(SNSPushConfig.SENDER_ID, pref(Keys.SENDER_ID.getKey()));
        // initialized() sets neither region nor scope, so these two are the library's defaults,
        // stored as names such as the enum name US_EAST_1.
        assertEquals("US_EAST_1", pref(Keys.REGION.getKey()));
        assertEquals("FCM", pref(Keys.SCOPE.getKey()));
        assertEquals(SNSPushConfig.PROTOCOL, pref(Keys.PROTOCOL.getKey()));
        assertEquals(SNSPushConfig.FCM_APP_NAME, pref(Keys.FCM_APP_NAME.getKey()));
        // assertSame checks identity: the named Firebase app must run on this test's own
        // Application object.
        assertSame(app, FirebaseApp.getInstance(SNSPushConfig.FCM_APP_NAME).getApplicationContext());
    }

    @Test
    public void createEndpointRegistersDeviceTokenOrUpdatesIt() throws Exception {
        CloudMobileClient client = initialized();
        Calls calls = new Calls();
        // Listener form, which runs in the background, so the result is awaited through expect.
        client.createEndpoint(calls);
        String arn = calls.expect("created ");
        String token = pref(Attributes.TOKEN.getKey());
        // The stored token must begin with the sender id and a colon, tying it to
        // SNSPushConfig.SENDER_ID.
        assertTrue(token, token.startsWith(SNSPushConfig.SENDER_ID + ":"));
        assertEquals(arn, pref(Keys.ENDPOINT_ARN.getKey()));
        assertEquals(SNSPushConfig.APPLICATION_ARN, endpoint(arn).getString("application"));
        assertEquals(token, endpoint(arn).getString("token"));

        // Clearing the instance-id store makes the next token lookup return a different token, so
        // the second createEndpoint has a new token to send.
        newDeviceToken();
        // Blocking form, which throws IOException on failure; the unchanged ENDPOINT_ARN below
        // shows it updated the existing endpoint instead of creating a second one.
        client.createEndpoint();
        assertNotEquals(token, pref(Attributes.TOKEN.getKey()));
        assertEquals(arn, pref(Keys.ENDPOINT_ARN.getKey()));
        assertEquals(pref(Attributes.TOKEN.getKey()), endpoint(arn).getString("token"));
    }

    @Test
    public void setAndClearCustomDataWriteEndpointAttribute() throws Exception {
        CloudMobileClient client = initialized();
        client.createEndpoint();
        String arn = pref(Keys.ENDPOINT_ARN.getKey());
        Calls calls = new Calls();

        // The custom data goes in as a raw string and must come out unchanged as the endpoint's
        // CustomUserData attribute.
        client.setCustomData("{\"memberId\":\"alpha2027\"}", calls);
        calls.expect("updated");
        assertEquals("{\"memberId\":\"alpha2027\"}", customData(arn));
        // Clearing leaves an empty string rather than removing the attribute; customData would
        // throw JSONException from getString if the attribute were gone.
        client.clearCustomData();
        assertEquals("", customData(arn));
        // The steps alternate listener and blocking forms, so both variants of set and of clear
        // are covered against the same endpoint.
        client.setCustomData("{\"memberId\":\"beta2027\"}");
        assertEquals("{\"memberId\":\"beta2027\"}", customData(arn));
        client.clearCustomData(calls);
        calls.expect("updated");
        assertEquals("", customData(arn));
    }

    @Test
    public void subscribeAndUnsubscribeEventTopic() throws Exception {
        CloudMobileClient client = initialized();
        client.createEndpoint();
        String arn = pref(Keys.ENDPOINT_ARN.getKey());
        Calls calls = new Calls();

        // The subscription ARN arrives through the listener and is the key under which the
        // subscription record is kept.
        client.subscribeToTopic(TOPIC, calls);
        String subscription = calls.expect("subscribed ");
        JSONObject subscribed = subscriptions().getJSONObject(subscription);
        assertEquals(TOPIC, subscribed.getString("topicArn"));
        // "application" is the SNS protocol for platform endpoints; the endpoint must be this
        // device's stored endpoint ARN.
        assertEquals("application", subscribed.getString("protocol"));
        assertEquals(arn, subscribed.getString("endpoint"));
        // Takes no ARN: it removes the subscription whose ARN the library stored, then drops that
        // stored key, which the assertNull below checks.
        client.unSubscribeFromTopic(calls);
        calls.expect("unsubscribed");
        assertFalse(subscriptions().has(subscription));
        assertNull(pref(Keys.SUBSCRIPTION_ARN.getKey()));

        // The blocking form returns nothing, so the subscription ARN is read from preferences
        // instead.
        client.subscribeToTopic(TOPIC);
        subscription = pref(Keys.SUBSCRIPTION_ARN.getKey());
        assertEquals(arn, subscriptions().getJSONObject(subscription).getString("endpoint"));
        client.unSubscribeFromTopic();
        assertFalse(subscriptions().has(subscription));
    }

    @Test
    public void refreshFcmTokenIfNeededAndOnNewTokenForceNewEndpointToken() throws Exception {
        CloudMobileClient client = initialized();
        client.createEndpoint();
        String arn = pref(Keys.ENDPOINT_ARN.getKey());

        // The stand-in knows the app's FCM key: nothing to refresh.
        client.refreshFcmTokenIfNeeded();
        // refreshFcmTokenIfNeeded returns before its check is done; the check runs on a thread
        // named "AndroidNetworking GET", so the test waits until no thread of that name is alive.
        waitFor("token lookup", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("AndroidNetworking GET")));
        // Runs whatever the lookup posted to the main looper, so any flag it sets is in place
        // before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isForceRefreshRequired());

        // Another key is refused: a refresh is forced and the endpoint gets the new token, also in a
        // host app whose own Application class is not the library's.
        clear(CloudMobileClientApp.class, "instance");
        String first = newDeviceToken();
        // A second client with a different API key; the flag is then read through the first
        // client, so the force-refresh flag is shared state rather than per client.
        new CloudMobileClient(app).setFcmApiKey("other-key").refreshFcmTokenIfNeeded();
        waitFor("forced refresh", client::isForceRefreshRequired);
        waitFor("endpoint with new token", () -> endpointHasNewToken(arn, first));

        String second = newDeviceToken();
        // The check compares the stored token with the endpoint's token, not with the string
        // passed here.
        Robolectric.buildService(SNSPushService.class).create().get().onNewToken("new-token");
        waitFor("endpoint with token of onNewToken", () -> endpointHasNewToken(arn, second));
    }

    @Test
    public void loginWithCustomAuthenticationGetsCognitoCredentials() throws Exception {
        // Uses the two-argument constructor and adds the Cognito settings that initialized()
        // leaves out: provider id, identity pool id, user alias and account id; USER comes from
        // the base class.
        CloudMobileClient client = new CloudMobileClient(app, true)
                .setAccessKey(SNSPushConfig.ACCESS_KEY)
                .setSecretKey(SNSPushConfig.SECRET_KEY)
                .setApplicationArn(SNSPushConfig.APPLICATION_ARN)
                .setSenderId(SNSPushConfig.SENDER_ID)
                .setFirebaseAppName(SNSPushConfig.FCM_APP_NAME)
                .setProviderId("login.eventapp.local")
                .setIdentityPoolId("us-east-1:00000000-0000-0000-0000-000000000000")
                .setUserAlias(USER)
                .setAccountId("000000000000");
        client.initialize();
        // Installed after initialize and before sign-in, whose credentials cache needs it; the
        // teardown removes it again.
        Security.addProvider(new AndroidKeyStore());
        // An SNS client asked for before sign-in, when there is no provider yet.
        AWSUtility.getAmazonSNSClient(app);
        Calls calls = new Calls();
        client.loginWithCustomAuthentication(calls);
        calls.expect("login");

        // The identity id carries the pool's region as its prefix, for example "us-east-1:"
        // followed by the id.
        String identity = pref(Keys.IDENTITY_ID.getKey());
        assertTrue(identity, identity.startsWith("us-east-1:"));
        // A JWT has three dot-separated parts, header, payload and signature, so the split must
        // give exactly three.
        assertEquals(3, pref(Keys.OPENID_TOKEN.getKey()).split("\\.").length);
        CognitoCachingCredentialsProvider provider = AWSUtility.getCredentialsProvider();
        assertEquals(identity, provider.getIdentityId());
        // AWS temporary session credentials use access key ids that start with "ASIA", so the
        // provider holds credentials obtained through Cognito.
        assertTrue(provider.getCredentials().getAWSAccessKeyId().startsWith("ASIA"));
        // createEndpoint must still succeed after sign-in, even though an SNS client was asked for
        // before any provider existed.
        client.createEndpoint();
        assertNotNull(pref(Keys.ENDPOINT_ARN.getKey()));
    }

    @Test
    public void sendPushPublishesToEachEndpoint() throws Exception {
        CloudMobileClient client = initialized();
        client.createEndpoint();
        String mine = pref(Keys.ENDPOINT_ARN.getKey());
        // A second endpoint is registered straight through the SDK's SNS client, with a random
        // token under the same sender id, so the push has two distinct targets.
        String other = AWSUtility.getAmazonSNSClient(app).createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(SNSPushConfig.APPLICATION_ARN)
                .withToken(SNSPushConfig.SENDER_ID + ":" + UUID.randomUUID())).getEndpointArn();
        // The random part makes the message unique, so targetsOf counts only the publishes of this
        // test.
        String message = "{\"alert\":\"Keynote moved " + UUID.randomUUID() + "\"}";
        Calls calls = new Calls();

        client.sendPush(Arrays.asList(mine, other), message, calls);
        calls.expect("sent");
        // One publish per endpoint, in the order of the list given to sendPush.
        assertEquals(Arrays.asList(mine, other), targetsOf(message));
        // replace gives a second unique message, so the single-endpoint publish is counted apart
        // from the list ones.
        String single = message.replace("moved", "starts");
        client.sendPush(mine, single, calls);
        calls.expect("sent");
        assertEquals(Collections.singletonList(mine), targetsOf(single));
        // The service refuses an endpoint it does not know: the listener hears of it.
        client.sendPush(mine + "-gone", single, calls);
        assertTrue(calls.expect("error ").contains("Endpoint does not exist"));
    }

    @Test
    public void s3TransferClientUploadsDownloadsPausesResumesAndCancels() throws Exception {
        initialized();
        // With this SDK a caller runs the SDK's TransferService, which watches the network for transfers.
        Robolectric.buildService(TransferService.class).create();
        S3TransferClient s3 = S3TransferClient.getInstance(app);
        // 100,000 random bytes, compared byte for byte after the upload and download round trip.
        byte[] content = new byte[100_000];
        new Random().nextBytes(content);
        File upload = file("upload", content);
        // A random key keeps the objects of different runs apart within the bucket.
        String key = "t5/" + UUID.randomUUID();

        Calls calls = new Calls();
        s3.uploadFile(BUCKET, key, upload, calls);
        // Calls are taken in order, so the upload's completion must be consumed before the
        // download reuses the same Calls.
        calls.expect("complete");
        File copy = new File(app.getCacheDir(), "copy");
        s3.downloadFile(BUCKET, key, copy, calls);
        calls.expect("complete");
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));

        // Offline, transfers wait for the network.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is saved so it can be restored once the offline part is done.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network is how the transfers below see the device as offline.
        network.setActiveNetworkInfo(null);
        Calls resumed = new Calls();
        // Gets its own Calls, so its completion after resume is not mixed with the calls of the
        // other transfers.
        s3.uploadFile(BUCKET, key + "-paused", upload, resumed);
        s3.uploadFile(BUCKET, key + "-canceled", upload, calls);
        s3.downloadFile(BUCKET, key, new File(app.getCacheDir(), "later"), calls);
        // Transfer key is BUCKET directly followed by the object key, for example BUCKET +
        // "t5/<uuid>-paused".
        s3.pauseTransfer(BUCKET + key + "-paused");
        assertEquals(TransferState.PAUSED, state(TransferType.UPLOAD, key + "-paused"));
        s3.cancelTransfer(BUCKET + key + "-canceled");
        assertEquals(TransferState.CANCELED, state(TransferType.UPLOAD, key + "-canceled"));
        // The download, neither paused nor canceled, is left waiting for the network while
        // offline.
        assertEquals(TransferState.WAITING_FOR_NETWORK, state(TransferType.DOWNLOAD, key));

        // The network is restored before resume, so the paused upload can run to completion.
        network.setActiveNetworkInfo(online);
        s3.resumeTransfer(BUCKET + key + "-paused");
        resumed.expect("complete");
        // Cancels the download still waiting; calls must stay empty, so neither the canceled
        // upload nor the canceled download reported completion or an error.
        s3.cancelAllTransfers();
        assertEquals(TransferState.CANCELED, state(TransferType.DOWNLOAD, key));
        assertTrue(calls.lines.isEmpty());
    }

    @Test
    public void onMessageReceivedHandsDataBundleToSubclass() {
        String body = "{\"alert\":\"Keynote moved to Hall B\"}";
        // The intent mimics a Firebase messaging event: "from" names the sender and the other
        // extras become the message data.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", SNSPushConfig.SENDER_ID)
                .putExtra("body", body);
        // startCommand delivers the intent, and the library's service must turn it into a call of
        // the subclass's onMessageReceived with the sender and a Bundle.
        Receiver service = Robolectric.buildService(Receiver.class, intent).create().startCommand(0, 1).get();
        assertEquals(SNSPushConfig.SENDER_ID, service.from);
        // The body extra must arrive under its own key, unchanged.
        assertEquals(body, service.data.getString("body"));
    }

    @Test
    public void generateEndpointArnTriggerReusesStoredEndpointUnlessRefreshDue() throws Exception {
        initialized();
        Calls calls = new Calls();
        // Nothing stored: a new endpoint.
        new GenerateEndpointArn(app, calls, false).trigger();
        String arn = calls.expect("created ");
        String token = pref(Attributes.TOKEN.getKey());
        // Token and endpoint stored, no refresh due: the stored endpoint at once, with no request.
        new GenerateEndpointArn(app, calls, false).trigger();
        // now rather than expect: the call must already be there when trigger returns, which shows
        // no request was made.
        assertEquals(arn, calls.now("created "));
        // Refresh flag set: the stored endpoint gets the new token, and the flag is cleared.
        newDeviceToken();
        // Sets the shared force-refresh flag directly instead of going through a token check.
        Utils.setIsForceRefreshRequiredFlag(app, true);
        new GenerateEndpointArn(app, calls, false).trigger();
        assertEquals(arn, calls.expect("created "));
        assertFalse(Utils.isForceRefreshRequired(app));
        assertTrue(endpointHasNewToken(arn, token));
        // Offline: the stored endpoint, or a network error when none is stored.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new GenerateEndpointArn(app, calls, true).trigger();
        assertEquals(arn, calls.now("created "));
        // With the stored endpoint removed there is nothing to fall back on offline.
        ClientPreference.getInstance().remove(app, Keys.ENDPOINT_ARN.getKey());
        new GenerateEndpointArn(app, calls, true).trigger();
        // The error text is compared exactly, and it has already arrived when trigger returns.
        assertEquals("Network Connectivity Error", calls.now("error "));
    }

    @Test
    public void s3TransferClientChecksArgumentsAndTakesNewSettings() throws Exception {
        initialized();
        S3TransferClient s3 = S3TransferClient.getInstance(app);
        File file = file("upload", new byte[] {1});
        Calls calls = new Calls();
        // Empty strings are refused like nulls with the same message; refused compares only the
        // start of the message.
        refused("Bucket cannot be null!", () -> s3.downloadFile("", "key", file, calls));
        refused("Object key cannot be null!", () -> s3.downloadFile(BUCKET, null, file, calls));
        refused("File for upload/download cannot be null!", () -> s3.downloadFile(BUCKET, "key", null, calls));
        refused("Listener cannot be null!", () -> s3.downloadFile(BUCKET, "key", file, null));
        refused("Bucket cannot be null!", () -> s3.uploadFile(null, "key", file, calls));
        refused("Object key cannot be null!", () -> s3.uploadFile(BUCKET, "", file, calls));
        refused("File for upload/download cannot be null!", () -> s3.uploadFile(BUCKET, "key", null, calls));
        refused("Listener cannot be null!", () -> s3.uploadFile(BUCKET, "key", file, null));
        refused("Path cannot be null!", () -> s3.cancelTransfer(""));
        refused("Path cannot be null!", () -> s3.pauseTransfer(null));
        refused("Path cannot be null!", () -> s3.resumeTransfer(""));
        // None of the refused calls may have queued a transfer.
        assertTrue(transferUtility().getTransfersWithType(TransferType.ANY).isEmpty());

        // A setter takes effect on the next call.
        S3TransferClient.setRegion(Regions.EU_WEST_1.name());
        // The new region must be picked up by the next call; cancelAllTransfers needs no bucket or
        // file, so it serves as that call.
        s3.cancelAllTransfers();
        // The S3 client is a private static field, so it is read by reflection, and get(null)
        // reads a static field.
        Field client = S3TransferClient.class.getDeclaredField("sS3Client");
        client.setAccessible(true);
        assertEquals(Regions.EU_WEST_1, ((AmazonS3Client) client.get(null)).getRegions());
    }

    /** Set up as SNSPushManager sets it up, from config.properties. */
    private CloudMobileClient initialized() {
        // The FCM application id is set to the sender id value, as the app's own setup passes it.
        CloudMobileClient client = new CloudMobileClient(app)
                .setAccessKey(SNSPushConfig.ACCESS_KEY)
                .setSecretKey(SNSPushConfig.SECRET_KEY)
                .setApplicationArn(SNSPushConfig.APPLICATION_ARN)
                .setSenderId(SNSPushConfig.SENDER_ID)
                .setProtocol(SNSPushConfig.PROTOCOL)
                .setFcmApplicationId(SNSPushConfig.SENDER_ID)
                .setFirebaseAppName(SNSPushConfig.FCM_APP_NAME)
                .setFcmApiKey(SNSPushConfig.FCM_API_KEY);
        // initialize stores the settings in preferences and starts the named Firebase app, which
        // the first test checks.
        client.initialize();
        return client;
    }

    /** What the library stored, read from its preferences file. */
    private String pref(String key) {
        // The library's preferences file is the package name plus "_CMC"; a missing key gives
        // null, which the unsubscribe test relies on.
        return app.getSharedPreferences(app.getPackageName() + "_CMC", Context.MODE_PRIVATE).getString(key, null);
    }

    /** The Firebase stand-in keeps a sender's token until the app's data is cleared: clears it. Returns the old token. */
    private String newDeviceToken() {
        // commit rather than apply, so the cleared file is written before the next token lookup
        // runs.
        app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).edit().clear().commit();
        // Read before any new token is fetched, so this is still the old token.
        return pref(Attributes.TOKEN.getKey());
    }

    /** A token other than the old one is stored and the SNS endpoint carries it. */
    private boolean endpointHasNewToken(String arn, String old) {
        String token = pref(Attributes.TOKEN.getKey());
        // optString gives "" when the endpoint has no token, so that case counts as not yet
        // updated.
        return !old.equals(token) && token.equals(endpoint(arn).optString("token"));
    }

    private static JSONObject endpoint(String arn) {
        try {
            return stubState().getJSONObject("endpoints").getJSONObject(arn);
        } catch (Exception e) {
            // Checked JSON and lookup failures become AssertionError, so callers inside lambdas
            // need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static String customData(String arn) throws Exception {
        // CustomUserData sits in the endpoint's attributes object.
        return endpoint(arn).getJSONObject("attributes").getString("CustomUserData");
    }

    private static JSONObject subscriptions() throws Exception {
        return stubState().getJSONObject("subscriptions");
    }

    /** Endpoints the message was published to; each publish of it must name an endpoint, not a topic. */
    private static List<String> targetsOf(String message) throws Exception {
        List<String> targets = new ArrayList<>();
        JSONArray published = stubState().getJSONArray("published");
        for (int i = 0; i < published.length(); i++) {
            JSONObject publish = published.getJSONObject(i);
            if (message.equals(publish.getString("message"))) {
                // isNull is true for a missing key as well as an explicit null, so a publish with
                // no topicArn passes.
                assertTrue(publish.toString(), publish.isNull("topicArn"));
                targets.add(publish.getString("targetArn"));
            }
        }
        return targets;
    }

    private File file(String name, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // Files.write creates the file or truncates it, so a repeated name overwrites the earlier
        // content.
        Files.write(file.toPath(), content);
        return file;
    }

    private static TransferUtility transferUtility() throws Exception {
        Field field = S3TransferClient.class.getDeclaredField("s3TransferUtility");
        field.setAccessible(true);
        // The SDK TransferUtility the client built; after the reset before each test it is null
        // until getInstance runs.
        return (TransferUtility) field.get(null);
    }

    private static TransferState state(TransferType type, String key) throws Exception {
        for (TransferObserver transfer : transferUtility().getTransfersWithType(type)) {
            // Matching is by object key within one TransferType, so an upload and a download of
            // the same key are told apart.
            if (key.equals(transfer.getKey())) return transfer.getState();
        }
        throw new AssertionError("no transfer of " + key);
    }

    private static void refused(String message, ThrowingRunnable call) {
        // assertThrows accepts any RuntimeException subclass, and only the message's start is
        // compared, so extra detail after it is allowed.
        String thrown = assertThrows(RuntimeException.class, call).getMessage();
        assertTrue(thrown, thrown.startsWith(message));
    }

    /**
     * Robolectric's Android has no AndroidKeyStore, where the SDK's Cognito credentials cache keeps
     * its AES key: an in-memory one with the two services the SDK uses.
     */
    public static final class AndroidKeyStore extends Provider {
        static final String NAME = "AndroidKeyStore";
        static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

        AndroidKeyStore() {
            // Registered under the exact provider name the SDK asks for.
            super(NAME, 1.0, "in-memory AndroidKeyStore for tests");
            // The JCA creates these services from the class names by reflection, so the nested
            // classes must be public with public no-argument constructors.
            put("KeyStore." + NAME, Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(SecureRandom random) { }
            @Override protected void engineInit(int keySize, SecureRandom random) { }
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // The alias comes from the KeyGenParameterSpec the caller passes; the other two
                // init forms leave it unset.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            @Override protected SecretKey engineGenerateKey() {
                // 32 random bytes give an AES-256 key, which is also kept under the alias so Store
                // can return it later.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * The password is ignored; lookups use the shared KEYS map, so keys made by Generator
             * are found by Store.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                KEYS.put(alias, key);
            }
            /**
             * Encoded keys and certificates are not kept; only Key objects are stored.
             */
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
        }
    }

    /** A push service of a library user: keeps what the library hands it. */
    public static class Receiver extends CPSGcmListenerService {
        String from;
        Bundle data;

        @Override
        public void onMessageReceived(String from, Bundle data) {
            // Fields are package-private, so the test reads them straight from the service after
            // startCommand.
            this.from = from;
            this.data = data;
        }
    }

    /** Every listener call as a line: "created <arn>", "error <text>", "updated", "complete"... */
    private static class Calls implements EndpointCreationListener, UpdateAttributesListener,
            TopicSubscriptionListener, TopicUnSubscriptionListener, CustomAuthenticationListener,
            PublishMessageListener, S3TransferListener {
        /**
         * CopyOnWriteArrayList, because listeners add lines from background threads while the test
         * thread reads and removes them.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        @Override public void onEndpointCreated(String arn) { lines.add("created " + arn); }
        /**
         * All three onError overloads write "error " lines, so a check on that prefix cannot tell
         * which listener type reported.
         */
        @Override public void onError(String message) { lines.add("error " + message); }
        @Override public void onAttributesUpdated() { lines.add("updated"); }
        @Override public void onTopicSubscribed(String arn) { lines.add("subscribed " + arn); }
        @Override public void onTopicUnSubscribed() { lines.add("unsubscribed"); }
        @Override public void onLoginSuccessful() { lines.add("login"); }
        @Override public void onPushSuccessfullySent() { lines.add("sent"); }
        @Override public void onError(InternalError error) { lines.add("error " + error); }
        @Override public void onComplete() { lines.add("complete"); }
        /**
         * Progress is ignored so that only end results are recorded.
         */
        @Override public void onProgressChanged(long bytesCurrent, long bytesTotal) { }
        @Override public void onError(Exception exception) { lines.add("error " + exception); }

        /** Waits for the next call, which must start with the prefix; returns the rest of it. */
        String expect(String prefix) {
            // Waits until any line exists; the trimmed prefix serves only as the wait's label.
            waitFor(prefix.trim(), () -> !lines.isEmpty());
            return now(prefix);
        }

        /** The call that has already come, which must start with the prefix; returns the rest of it. */
        String now(String prefix) {
            assertFalse("no call yet", lines.isEmpty());
            // Removes the first line, so calls are checked strictly in arrival order and one Calls
            // can be reused across steps.
            String line = lines.remove(0);
            assertTrue(line, line.startsWith(prefix));
            // For example, the line "created arn:x" with prefix "created " returns "arn:x".
            return line.substring(prefix.length());
        }
    }
}
