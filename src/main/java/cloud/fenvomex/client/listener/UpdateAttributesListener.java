package cloud.fenvomex.client.listener;

/**
 * Told when the endpoint's custom data has been updated, or the error text.
 */
public interface UpdateAttributesListener {

    void onAttributesUpdated();

    void onError(String errorMessage);
}
