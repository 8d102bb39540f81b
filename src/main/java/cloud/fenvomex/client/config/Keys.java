/*
 * Lists the string keys under which client settings are stored in ClientPreference, such as the
 * provider name, identity id, OpenID token and FCM app name. Each constant holds its text and
 * returns it from getKey.
 */
package cloud.fenvomex.client.config;

public enum Keys {

    ACCESS_KEY("accessKey"),
    SECRET_KEY("secretKey"),
    APPLICATION_ARN("applicationArn"),
    SENDER_ID("senderId"),
    SCOPE("scope"),
    REGION("region"),
    PROVIDER_ID("providerId"),
    AMAZON_COGNITO_IDENTITY_POOL_ID("amazonCognitoIdentityPoolId"),
    IDENTITY_ID("identityId"),
    OPENID_TOKEN("openIdToken"),
    USER_ALIAS("userAlias"),
   IS_COGNITO_ENABLED("isCognitoEnabled"),
    ACCOUNT_ID("accountId"),
    PROTOCOL("protocol"),
    ENDPOINT_ARN("endpointArn"),
    SUBSCRIPTION_ARN("subscriptionArn"),
    FCM_API_KEY("fcmApiKey"),
    FCM_APPLICATION_ID("fcmApplicationId"),
    FCM_APP_NAME("fcmAppName");




    private String key = "";

    Keys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
