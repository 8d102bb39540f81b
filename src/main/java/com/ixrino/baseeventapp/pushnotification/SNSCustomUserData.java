/*
 * Each field is a String set through its own setter, and none is required, so any field left unset
 * stays null. Renaming a field changes the key it is written under, because serialization takes
 * the field names as they are.
 */
package com.ixrino.baseeventapp.pushnotification;

/**
 * The custom user data stored on the SNS endpoint; Gson writes the fields as JSON keys.
 */
public class SNSCustomUserData {

    private String appName;
    private String appType;
    private String deviceType;
    private String localeIdentifier;
    private String marketCode;
    private String memberId;
    private String platform;
    /**
     * primary is text, not a boolean, so it is written as a JSON string value.
     */
    private String primary;
    private String tenantId;
    private String timeZone;
    private String pkgVersion;
    private String pkgName;

    /**
     * Setters return void, so calls cannot be chained, and each call replaces the value set before
     * it.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLocaleIdentifier(String localeIdentifier) {
        this.localeIdentifier = localeIdentifier;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
