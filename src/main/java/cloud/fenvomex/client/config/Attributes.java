/*
 * Names three attribute keys, each constant carrying the text that getKey returns.
 */
package cloud.fenvomex.client.config;

public enum Attributes {

    TOKEN("Token"),
    CUSTOM_USER_DATA("CustomUserData"),
    IS_FORCE_REFRESH_REQUIRED("Is_Force_Refresh_Required");

    private String key = "";

    Attributes(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
