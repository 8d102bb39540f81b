/*
 * Runs the app-level push registration flow on top of AWSUtility and GCMUtility, with inputs read
 * from preferences: a device token is obtained, an SNS endpoint is created or reused and given
 * attributes, and that endpoint is subscribed to or unsubscribed from a topic. The endpoint ARN
 * stored in preferences links these steps, so the custom-data and subscribe methods have an
 * endpoint to act on only after createEndpoint has stored one.
 */
package cloud.fenvomex.client.utils;

import android.content.Context;

import cloud.fenvomex.client.config.Attributes;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.AmazonClientException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 	This class contains the generic utility methods used at the application level  
 */
public class Utils {
	
	private static String updateCustomUserDataAttributes(Context context, String endpointArn, String customUserData) 
			throws AmazonClientException, IOException { 
		Map<String, String> endPointAttributes = new HashMap<String, String>();
		// setEndpointAttributes also adds Enabled=true to this map; with a null or empty endpoint
		// ARN it returns null without calling SNS, yet the value is still saved locally below.
		endPointAttributes.put(Attributes.CUSTOM_USER_DATA.getKey(), customUserData);
		String updatedEndpointArn = AWSUtility.setEndpointAttributes(context, endpointArn, endPointAttributes);
		// Store the value of custom user data attribute in shared preferences 
		ClientPreference.getInstance().putString(context, Attributes.CUSTOM_USER_DATA.getKey(), customUserData);
		return updatedEndpointArn;
	}
	
	public static String updateCustomUserDataAttributes(Context context, String customUserData) 
			throws AmazonClientException, IOException {   
		String endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.getKey());
		return updateCustomUserDataAttributes(context, endpointArn, customUserData);
	}
	
	/*
	 * Creates Endpoint for the combination of given platformApplicationArn and deviceToken. 
	 * Returns the endpoint arn after setting the following endpoint attributes : 
	 * Token and Enabled
	 * 
	 */
	private static String createEndpoint(Context context, String deviceToken, String platformApplicationArn, String region) 
			throws AmazonClientException, IOException {   
		Map<String, String> endPointAttributes = new HashMap<String, String>();
		endPointAttributes.put(Attributes.TOKEN.getKey(), deviceToken); 
		// A stored endpoint ARN is reused, so only the Token and Enabled attributes change;
		// otherwise a new endpoint is created, and a null or empty application ARN then makes both
		// calls return null.
		return AWSUtility.setEndpointAttributes(context, 
				AWSUtility.createEndpointARNIfNeeded(context, platformApplicationArn,
						deviceToken, region), endPointAttributes);
	}
	
	public static String createEndpoint(Context context) throws AmazonClientException, IOException {   
		String applicationArn = ClientPreference.getInstance().getString(context, Keys.APPLICATION_ARN.getKey());
		String region = ClientPreference.getInstance().getString(context, Keys.REGION.getKey());
		// A token is fetched on every call, even when an endpoint ARN is already stored.
		String deviceToken = GCMUtility.generateDeviceToken(context);
		return createEndpoint(context, deviceToken, applicationArn, region);
	}
	
	private static String subscribeToTopic(Context context, String endpointArn, String topicArn, String protocol) 
			throws AmazonClientException, IOException {   
		// When a subscription ARN is already stored it is returned as is, without contacting SNS,
		// whatever topic is passed.
		return AWSUtility.subscribeToTopicIfNeeded(context, endpointArn, topicArn, protocol);
	}
	
	public static String subscribeToTopic(Context context, String topicArn, String protocol) 
			throws AmazonClientException, IOException {   
		String endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.getKey());
		return subscribeToTopic(context, endpointArn, topicArn, protocol);
	}
	
	public static void unSubscribeFromTopic(Context context) 
			throws AmazonClientException, IOException {   
		String subscriptionArn = ClientPreference.getInstance().getString(context, Keys.SUBSCRIPTION_ARN.getKey());
		// With nothing stored there is nothing to remove; a successful unsubscribe clears the
		// stored ARN, so the next subscribe call creates a new subscription.
		if(subscriptionArn != null) {
			AWSUtility.unSubscribeFromTopic(context, subscriptionArn);
		}
	}
	
	public static void setIsForceRefreshRequiredFlag(Context context, boolean value) {
		ClientPreference.getInstance().putBoolean(context, Attributes.IS_FORCE_REFRESH_REQUIRED.getKey(), value);
	}
	
	public static boolean isForceRefreshRequired(Context context) {
		return ClientPreference.getInstance().getBoolean(context, Attributes.IS_FORCE_REFRESH_REQUIRED.getKey());
	}
	
}
