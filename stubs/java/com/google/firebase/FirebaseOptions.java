// Stand-in for Firebase's FirebaseOptions: the settings a named FirebaseApp is made with; see README.
package com.google.firebase;

/**
 * Holds settings that are only logged. Here build checks nothing, while Firebase refuses a blank
 * application id.
 */
public final class FirebaseOptions {

    private final String apiKey;
    private final String applicationId;
    private final String gcmSenderId;

    private FirebaseOptions(Builder builder) {
        apiKey = builder.apiKey;
        applicationId = builder.applicationId;
        gcmSenderId = builder.gcmSenderId;
    }

    @Override
    public String toString() {
        return "apiKey " + apiKey + ", applicationId " + applicationId + ", gcmSenderId " + gcmSenderId;
    }

    public static final class Builder {

        private String apiKey;
        private String applicationId;
        private String gcmSenderId;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
