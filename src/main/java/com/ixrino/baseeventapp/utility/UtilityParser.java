package com.ixrino.baseeventapp.utility;

import android.content.Context;

import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelUpdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class facilitates parser for JSON content
 *
 */
public class UtilityParser {

    public static final String TIMEZONE = "UTC";
    /**
     * The 'Z' is quoted, so it is matched as a literal character and not as a zone. The
     * formatter's own time zone therefore decides which instant is produced. Exactly three
     * millisecond digits are expected.
     */
    public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * This method stores the authenticated event's object id and marks the user as logged in.
     *
     * @param context active context
     * @param event    authenticated event
     */
    public static void parseAuthenticateEvent(Context context, ModelEvent event) {
        // Does nothing when the context or the event is null.
        if (context != null && event != null) {
            UtilityPreference.setStringValue(context, ConstantPreference.PREF_KEY_EVENT_OBJECT_ID, event.getObjectId());
            UtilityPreference.setBooleanValue(context, ConstantPreference.PREF_KEY_IS_LOGGED_IN, true);

        }




    }


    public static ModelUpdate parseGetLatestBuild(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "success" key counts as false. A value that is not a boolean throws
            // JSONException, which ends in null.
            Boolean isSuccess = jsonObject.has("success") ? jsonObject.getBoolean("success") : false;
            if (isSuccess != null && isSuccess) {
                JSONObject resultObject = new JSONObject();
                // The path is data, then versioned_application, then versioned_application again.
                // Any missing level throws, and the method returns null.
                resultObject=jsonObject.getJSONObject("data").getJSONObject("versioned_application").getJSONObject("versioned_application");

                ModelUpdate update= new ModelUpdate();
                update.setUrl(resultObject.getString("url"));
                update.setVersion(resultObject.getString("version"));
                update.setForced(resultObject.getBoolean("forced"));
                // An update with an empty url or an empty version is rejected.
                if (update.getUrl().isEmpty() || update.getVersion().isEmpty()) {
                    return null;
                }
                return update;


            }

        } catch (JSONException jsonException) {
            DebugHelper.trackException(jsonException);
        }
        return null;
    }

    /**
     * Returns null when the string does not match PATTERN.
     */
    public static Date parseDate(String strIso8601Date) {
        Date date = null;
        try {
            TimeZone tz = TimeZone.getTimeZone("UTC");

            // This is important! SimpleDateFormat translates the string to a date relative
            // to the timezone set on the SimpleDateFormat.
            SimpleDateFormat df = new SimpleDateFormat(PATTERN);
            df.setTimeZone(tz);

            // We create the GregorianCalendar with the UTC timezone
            Calendar cal = new GregorianCalendar(tz);

            // set the calendar to the date parsed from the ISO8601 string
            cal.setTime(df.parse(strIso8601Date));

            date = cal.getTime();

        } catch (ParseException pexp) {
            pexp.printStackTrace();
        }
        return date;
    }


    /**
     * Like parseDate, this reads the string as UTC, whatever the device's time zone.
     */
    public static Date parseMessageDate(String dateString) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                PATTERN);
        sdf.setTimeZone(TimeZone.getTimeZone(TIMEZONE));
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
