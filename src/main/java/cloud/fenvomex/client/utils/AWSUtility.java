package cloud.fenvomex.client.utils;

import android.content.Context;

import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import java.io.IOException;
import java.util.Map;

/**
 * This class contains all the utility methods that directly interact with the
 * AWS SDK.
 */
public class AWSUtility {
	/**
	 * Built once per process and then reused until setCredentialsProvider stores a new provider, so
	 * the credential source chosen on the first call stays in effect even if the Cognito
	 * preference changes later.
	 */
	private static AmazonSNSClient pushClient;
	private static AWSCredentials awsCredentials;
	private static CognitoCachingCredentialsProvider credentialsProvider;
	/**
	 * Used for both the connect and socket timeouts: 15000 ms lets a request wait up to 15 seconds
	 * to connect and up to 15 seconds between reads.
	 */
	private static final int TIMEOUT = 15000;// Milliseconds
	
	private static ClientConfiguration getClientConfiguration() {
		ClientConfiguration clientConfiguration = new ClientConfiguration();
		clientConfiguration.setConnectionTimeout(TIMEOUT);
		clientConfiguration.setSocketTimeout(TIMEOUT);
		return clientConfiguration;
	}
	
	public static AWSCredentials getCredentials(Context context) {
		// The keys are read from preferences only on the first call; later changes to the stored
		// keys are not picked up.
		if(awsCredentials == null) {
			awsCredentials = new BasicAWSCredentials (
					ClientPreference.getInstance().getString(context, Keys.ACCESS_KEY.getKey()), 
					ClientPreference.getInstance().getString(context, Keys.SECRET_KEY.getKey()));
		}
		return awsCredentials;
	}
	
	/*
	 * Initialize the AmazonSNSClient instance if not already initialized.
	 * 
	 * When Cognito is enabled in the preferences, the client uses the Cognito
	 * caching credentials provider; otherwise it uses the IAM user access key
	 * and secret key stored in the preferences.
	 */
	public static AmazonSNSClient getAmazonSNSClient (Context context) {
		if (pushClient == null) {
			// The client is built with whatever provider setCredentialsProvider last stored; a
			// later provider drops this client, so that the next call builds it with that one.
			if(ClientPreference.getInstance().getBoolean(context, Keys.IS_COGNITO_ENABLED.getKey())) {
				pushClient = new AmazonSNSClient(credentialsProvider, getClientConfiguration());
			} else {
				pushClient = new AmazonSNSClient(getCredentials(context), getClientConfiguration());
			}
		}
		return pushClient;
	}
	
	/*
	 * Returns the endpoint arn if it is already present in shared preferences
	 * otherwise creates a new one and stores it in shared preferences.
	 */
	public static String createEndpointARNIfNeeded(Context context, String applicationArn, String deviceToken, String region)
			throws AmazonClientException, IOException {
		String endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.getKey());
		// The region is set on the shared client, so it also applies to every later SNS call.
		// Regions.valueOf expects an enum constant name; a null or unknown value throws before any
		// request is sent.
		getAmazonSNSClient(context).setRegion(Region.getRegion(Regions.valueOf(region)));
		// Only null counts as missing; a stored arn is returned without comparing it to the
		// application arn or token passed in.
		if(endpointArn == null){
			return createEndpoint(context, applicationArn, deviceToken);
		}else{
			return endpointArn;
		}
	}

	/*
	 * Create Endpoint for the device token generated of the application 
	 * using the configured amazon sns client
	 */
	private static String createEndpoint(Context context, String applicationArn, String deviceToken)
			throws AmazonClientException, IOException {
		// Without an application arn no request is sent, null is returned and nothing is stored.
		if (applicationArn == null || applicationArn.isEmpty()) {
			return null;
		} 

		CreatePlatformEndpointRequest cpeReq = new CreatePlatformEndpointRequest();
		cpeReq.setToken(deviceToken);
		cpeReq.setPlatformApplicationArn(applicationArn);

		CreatePlatformEndpointResult cpeRsp = getAmazonSNSClient(context).createPlatformEndpoint(cpeReq);
		// Store the endpointArn in shared preferences 
		ClientPreference.getInstance().putString(context, Keys.ENDPOINT_ARN.getKey(), cpeRsp.getEndpointArn());
		return cpeRsp.getEndpointArn();
	}
	
	/*
	 * This method takes the attributes in key-value format which needs to be 
	 * set to the corresponding endpoint arn.
	 */
	public static String setEndpointAttributes(Context context, String endpointArn, Map<String, String> attributes)
			throws AmazonClientException, IOException {
		// With no endpoint arn this sends nothing and returns null, which is what a failed
		// endpoint creation hands on to this method.
		if (endpointArn == null || endpointArn.isEmpty()) {
			return null;
		}

		SetEndpointAttributesRequest setEndpointAttributesRequest = new SetEndpointAttributesRequest();
		setEndpointAttributesRequest.setEndpointArn(endpointArn);
		// The map must be mutable: Enabled is put into it, so every attribute update also
		// re-enables the endpoint.
		attributes.put("Enabled", "true");
		setEndpointAttributesRequest.setAttributes(attributes);
		getAmazonSNSClient(context).setEndpointAttributes(setEndpointAttributesRequest);
		return endpointArn;
	}
	
	public static void setCredentialsProvider(CognitoCachingCredentialsProvider cognitoCachingCredentialsProvider) {
		credentialsProvider = cognitoCachingCredentialsProvider;
		// A client built before holds the earlier provider, or none: the next call builds it anew.
		pushClient = null;
	}
	
	public static CognitoCachingCredentialsProvider getCredentialsProvider() {
		return credentialsProvider;
	}
	
	/*
	 * Returns the subscription arn if it is already present in shared preferences
	 * otherwise creates a new one and stores it in shared preferences.
	 */
	public static String subscribeToTopicIfNeeded(Context context, String endpointArn, String topicArn, String protocol) 
			throws AmazonClientException, IOException {  
		String subscriptionArn = ClientPreference.getInstance().getString(context, Keys.SUBSCRIPTION_ARN.getKey());
		// A stored subscription arn is returned without checking the topic or protocol passed in.
		if(subscriptionArn == null) {
			return subscribeToTopic(context, endpointArn, topicArn, protocol);
		} else {
			return subscriptionArn;
		}
	}
	
	/*
	 * Creates a subscription for the endpoint arn to the topic
	 */
	private static String subscribeToTopic(Context context, String endpointArn, String topicArn, String protocol) 
			throws AmazonClientException, IOException {   
		SubscribeRequest subscribeRequest = new SubscribeRequest();
		subscribeRequest.setEndpoint(endpointArn);
		subscribeRequest.setTopicArn(topicArn);
		subscribeRequest.setProtocol(protocol);
		
		SubscribeResult subscribeResult = getAmazonSNSClient(context).subscribe(subscribeRequest);
		// Store the subscription arn in shared preferences  
		ClientPreference.getInstance().putString(context, Keys.SUBSCRIPTION_ARN.getKey(), subscribeResult.getSubscriptionArn());
		return subscribeResult.getSubscriptionArn();
	}
	
	/*
	 * Removes an existing subscription 
	 */
	public static void unSubscribeFromTopic(Context context, String subscriptionArn) 
			throws AmazonClientException, IOException {  
		UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest();
		unsubscribeRequest.setSubscriptionArn(subscriptionArn);
		// The stored arn is removed only after unsubscribe returns; if the call throws, it stays
		// stored for a later attempt.
		getAmazonSNSClient(context).unsubscribe(unsubscribeRequest);
		// Remove the subscription arn from shared preferences 
		ClientPreference.getInstance().remove(context, Keys.SUBSCRIPTION_ARN.getKey());
	}
	
}
