/*
 * Maps each constant to the string key used for that field, such as "categoryID" for CATEGORY_ID;
 * getKey returns that key, which only the constructor sets.
 */
package com.ixrino.baseeventapp.param;

public enum ParamParse {
    CATEGORY_ID("categoryID"),
    IS_PUBLISHED("isPublished"),
    PUBLISHED_DATE("publishedDate"),
    CREATED_AT_DATE("createdAt"),
    APP_ID("appId"),
    APP("app"),
    APPLICATION_ID("applicationId"),
    IS_SUBSCRIBED("isSubscribed"),
    IS_FREE("isFree"),
    EMAIL("email");

    private String key = "";

    ParamParse(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
