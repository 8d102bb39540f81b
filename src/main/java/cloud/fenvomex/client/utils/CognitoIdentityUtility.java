package cloud.fenvomex.client.utils;

import android.content.Context;

import cloud.fenvomex.client.cognitomodel.GetOpenIdTokenForDeveloperIdentityRequest;
import cloud.fenvomex.client.cognitomodel.GetOpenIdTokenForDeveloperIdentityResult;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.login.AndroidCognitoIdentityClient;
import cloud.fenvomex.client.login.CognitoIdentityProvider;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains all the utility methods that directly interact with the
 * Cognito Identity SDK.
 */
public class CognitoIdentityUtility {

	/*
	 * Fetches the OpenID token and identity id for the logged in user and
	 * stores them in the preferences.
	 */
	public synchronized static String getIdentityIdFromServer(Context context) {
		return getIdentityIdFromServer(context, false);
	}
	
	/*
	 * If skipCredentialsProvider is true then only the identity id and token
	 * are fetched from AWS. Otherwise a credentials provider is also created.
	 * Returns the error message on failure, null otherwise.
	 */
	public synchronized static String getIdentityIdFromServer(Context context, boolean skipCredentialsProvider) {
		// Synchronized on the class, so concurrent calls cannot interleave their writes of
		// identity id and token.
		try {
			// refresh does nothing; getCredentials returns the keys that AWSUtility cached on its
			// first call, so this client signs with the stored access key.
			AWSCredentialsProvider credentialsProvider = new AWSCredentialsProvider() {
				@Override
				public AWSCredentials getCredentials() {
					return AWSUtility.getCredentials(context);
				}
				
				@Override
				public void refresh() {
				}
			};
			// Create the AndroidCognitoIdentityClient using the IAM user credentials
			AndroidCognitoIdentityClient cognitoIdentityClient = new AndroidCognitoIdentityClient(credentialsProvider);
			
			GetOpenIdTokenForDeveloperIdentityRequest getOpenIdTokenForDeveloperIdentityRequest = 
							new GetOpenIdTokenForDeveloperIdentityRequest();
			
			getOpenIdTokenForDeveloperIdentityRequest.setIdentityPoolId(ClientPreference.getInstance().
					getString(context, Keys.AMAZON_COGNITO_IDENTITY_POOL_ID.getKey()));
			Map<String, String> logins = new HashMap<String, String>();
			// Maps the developer provider name to the user's login identifier
			logins.put(ClientPreference.getInstance().getString(context, Keys.PROVIDER_ID.getKey()), 
					ClientPreference.getInstance().getString(context, Keys.USER_ALIAS.getKey()));
			getOpenIdTokenForDeveloperIdentityRequest.setLogins(logins);
			
			GetOpenIdTokenForDeveloperIdentityResult result =
					cognitoIdentityClient.getOpenIdTokenForDeveloperIdentity(getOpenIdTokenForDeveloperIdentityRequest);
			
			// Store the identity id and token
			ClientPreference.getInstance().putString(context, Keys.IDENTITY_ID.getKey(), result.getIdentityId());
			// The id and token are stored before the provider is created, so they stay stored even
			// if createCredentialsProvider fails.
			ClientPreference.getInstance().putString(context, Keys.OPENID_TOKEN.getKey(), result.getToken());
			
			if(!skipCredentialsProvider) {
				return createCredentialsProvider(context);
			}
			
		} catch (AmazonClientException e) {
			// Failures are returned as a message rather than thrown, and null means success. Only
			// AmazonClientException is caught; other runtime exceptions propagate.
			return e.getMessage();
		}
		return null;
	}
	
	public static String createCredentialsProvider(Context context) {
		try {
			// The stored value must be an enum constant name. Example: US_EAST_1 gives getName
			// "us-east-1", and fromName maps that back to US_EAST_1. A null or unknown value
			// throws an exception that is not caught here.
			Regions region = Regions.fromName(Regions.valueOf(ClientPreference.getInstance().
					getString(context, Keys.REGION.getKey())).getName());
			CognitoIdentityProvider customProvider = new CognitoIdentityProvider(
					ClientPreference.getInstance().getString(context, Keys.ACCOUNT_ID.getKey()), 
					ClientPreference.getInstance().
						getString(context, Keys.AMAZON_COGNITO_IDENTITY_POOL_ID.getKey()), 
					region, context);
			CognitoCachingCredentialsProvider credentialsProvider = 
					new CognitoCachingCredentialsProvider(context, customProvider, region);
			Map<String, String> logins = new HashMap<String, String>();
			// Maps the developer provider name to the user's login identifier
			logins.put(ClientPreference.getInstance().getString(context, Keys.PROVIDER_ID.getKey()), 
					   ClientPreference.getInstance().getString(context, Keys.USER_ALIAS.getKey()));
			credentialsProvider.setLogins(logins);
			// refresh fetches credentials immediately, so failures surface here. The provider is
			// handed to AWSUtility only after refresh succeeds.
			credentialsProvider.refresh();
			AWSUtility.setCredentialsProvider(credentialsProvider);
		} catch (AmazonClientException e) {
			return e.getMessage();
		}
		return null;
	}
}
