/*
 * Supplies Cognito developer-authenticated identity details from values kept in ClientPreference:
 * the provider name, the identity id and the OpenID token. refresh clears the cached token and
 * starts a RefreshOpenIdToken task. It then reads the stored id and token, hands them to update
 * and returns the token.
 */
package cloud.fenvomex.client.login;

import android.content.Context;

import cloud.fenvomex.client.async.RefreshOpenIdToken;
import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class CognitoIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
	private final Context context;
	public CognitoIdentityProvider(String accountId, String identityPoolId, Regions region,Context context) {
		super(accountId, identityPoolId, region);
		this.context = context;
	}
	@Override
	public String getProviderName() {
		return ClientPreference.getInstance().getString(context, Keys.PROVIDER_ID.getKey());
	}

	@Override
	public String refresh() {
		setToken(null);
		RefreshOpenIdToken refreshOpenIdToken = new RefreshOpenIdToken(context);
		refreshOpenIdToken.execute();
		String storedIdentityId = ClientPreference.getInstance().getString(context, Keys.IDENTITY_ID.getKey());
		String token = ClientPreference.getInstance().getString(context, Keys.OPENID_TOKEN.getKey());
		update(storedIdentityId, token);
		return token;
	}
	@Override
	public String getIdentityId() {
		String identityId = ClientPreference.getInstance().getString(context, Keys.IDENTITY_ID.getKey());
		// Once the field inherited from the base provider is set, it wins; the stored id is only a
		// fallback and may itself be null.
		if (this.identityId == null) {
			return identityId;
		} else {
			return this.identityId;
		}
	}

}
