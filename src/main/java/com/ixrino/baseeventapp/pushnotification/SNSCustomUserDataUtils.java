/*
 * Builds the JSON string of device and user attributes sent with push registration. It combines
 * fixed config values, the default locale's language, the time zone ID, and the app's package name
 * and version. The user name passed in becomes the member id.
 */
package com.ixrino.baseeventapp.pushnotification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.utility.DebugHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Locale;

public class SNSCustomUserDataUtils {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String getUserData(String userName) {
        Context context = ApplicationEventApp.getInstance().getApplicationContext();
        SNSCustomUserData customUserData = new SNSCustomUserData();

        customUserData.setAppName(SNSPushConfig.APP_NAME);
        customUserData.setAppType(SNSPushConfig.APP_TYPE);
        customUserData.setDeviceType(SNSPushConfig.ANDROID);
        // getLanguage gives only the language code, for example "en" for an en_US locale.
        customUserData.setLocaleIdentifier(Locale.getDefault().getLanguage());
        customUserData.setMarketCode("");
        customUserData.setMemberId(userName);
        customUserData.setPlatform(SNSPushConfig.PLATFORM_GCM);
        customUserData.setPrimary(SNSPushConfig.PRIMARY);
        customUserData.setTenantId(getTenantId());
        // The zone ID has a form such as "Europe/Paris", not an offset.
        customUserData.setTimeZone(Calendar.getInstance().getTimeZone().getID());

        // If the package lookup fails, the exception is tracked and the package name and version
        // are never set. The JSON is still built and returned.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            customUserData.setPkgVersion(pInfo.versionName);
            customUserData.setPkgName(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
        }

        return gson.toJson(customUserData);
    }

    private static String getTenantId() {
        return SNSPushConfig.TENANT_NAME;
    }
}
