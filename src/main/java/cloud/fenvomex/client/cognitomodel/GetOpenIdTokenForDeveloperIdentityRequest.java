package cloud.fenvomex.client.cognitomodel;

/**
 * The SDK's request, under the type that this package's marshaller and client take.
 */
public class GetOpenIdTokenForDeveloperIdentityRequest extends
        com.amazonaws.services.cognitoidentity.model.GetOpenIdTokenForDeveloperIdentityRequest {
}
