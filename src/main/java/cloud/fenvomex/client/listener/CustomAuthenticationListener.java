package cloud.fenvomex.client.listener;

/**
 * Told when the developer-identity login succeeded, or the error text.
 */
public interface CustomAuthenticationListener {

    void onLoginSuccessful();

    void onError(String errorMessage);
}
