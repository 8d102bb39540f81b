package cloud.fenvomex.client.listener;

/**
 * Told when the Cognito credentials provider has been created.
 */
public interface CredentialsProviderListener {

    void onCredentailsProviderCreationSuccessful();
}
