/*
 * Holds one error constant whose message text getKey returns.
 */
package cloud.fenvomex.client.config;

public enum Errors {

    NETWORK_ERROR("Network Connectivity Error");

    private String key = "";

    Errors(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
