package cloud.fenvomex.client.cognitomodel;

/**
 * The SDK's result, under the type that this package's unmarshaller fills.
 */
public class GetOpenIdTokenForDeveloperIdentityResult extends
        com.amazonaws.services.cognitoidentity.model.GetOpenIdTokenForDeveloperIdentityResult {
}
