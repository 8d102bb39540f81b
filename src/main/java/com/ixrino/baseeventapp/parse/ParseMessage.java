/*
 * Fetches notification messages in steps. getDataFromCloudCode asks the API only for messages from
 * the time stored in preferences. onPostExecute saves the returned messages and moves that stored
 * time to the newest createdAt it could parse. The save here clears no existing rows, so messages
 * pile up across fetches. getDataFromLocalStorage returns all of them ordered by createdAt, newest
 * first.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.ixrino.baseeventapp.utility.UtilityParser;
import com.ixrino.baseeventapp.utility.UtilityPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseMessage extends ParseNetwork implements InterfaceAsyncResponse {

    /**
     * Query prefix placed after the API path; the encoded start date follows it.
     */
    private static final String FROM = "?from=";

    public static final String UTF_8 = "UTF-8";

    @Override
    public ArrayList<?> getDataFromLocalStorage() {

        // Sorts on the createdAt column in descending order, unlike the other readers, which apply
        // no order.
        return (ArrayList) new Select().from(ModelNotification.class).orderBy("createdAt DESC").execute();
    }

    @Override
    public void getDataFromCloudCode(Context context, InterfaceParseResponse interfaceParseResponse) {
        setContext(context);
        setInterfaceParseResponse(interfaceParseResponse);
        // Newest message time in milliseconds, written by onPostExecute after a save; it becomes
        // the from parameter of this request.
        long lastFetchedTime = UtilityPreference.getLongValue(context, ConstantPreference.PREF_KEY_LAST_NOTIFICATION_LATEST_TIME);
        try {
            // The formatted date is URL-encoded before it is appended after ?from=, so characters
            // in it are escaped for the query string; if encoding throws, no request is sent and
            // the listener is not called.
            String lambdaApi = UtilityCommon.getCustomUrlForLambdaApi("/getMessages") + FROM + URLEncoder.encode(UtilityCommon.getDateFromMilliSeconds(lastFetchedTime), UTF_8);
            new FetchDataFromLamdbaApi(this, this, context, lambdaApi).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostExecute(Object result) {
        ArrayList<ModelNotification> notificationList = new ArrayList<>();
        try {
            if (result != null && ((JSONObject) result).has("messages")) {
                JSONArray parseObjects = ((JSONObject) result).getJSONArray("messages");
                Gson gson = UtilityGson.getInstance().getGson();
                Type listType = new TypeToken<List<ModelNotification>>() {
                }.getType();
                ArrayList<ModelNotification> modelNotificationArrayList = gson.fromJson(parseObjects.toString(), listType);
                // Tracks the largest parsed createdAt; messages dated 10:00, 10:05 and 09:58 leave
                // latestDate at 10:05.
                Date latestDate = null;
                for (ModelNotification modelNotification : modelNotificationArrayList) {
                    Date currentDate = UtilityParser.parseMessageDate(modelNotification.getCreatedAt());
                    // Messages for which parseMessageDate returns null are still saved but do not
                    // affect latestDate.
                    if (currentDate != null) {
                        if (latestDate == null) {
                            latestDate = currentDate;
                        } else if (latestDate.getTime() < currentDate.getTime()) {
                            latestDate = currentDate;
                        }
                    }
                    notificationList.add(modelNotification);
                }
                saveDataToLocalStorage(notificationList);
                // The stored time moves only when at least one date parsed, and only after the
                // save returns, so an empty list or a failed save leaves the next fetch starting
                // from the old time.
                if (latestDate != null) {
                    UtilityPreference.setLongValue(getContext(), ConstantPreference.PREF_KEY_LAST_NOTIFICATION_LATEST_TIME, latestDate.getTime());
                }
                getInterfaceParseResponse().iprOnSuccess();
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Architecture - ParseMessage
     * <p/>
     * It stores list of ModelNotification to local database
     *
     * @param dataList, ArrayList
     */
    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {

        ActiveAndroid.beginTransaction();
        try {
            // No delete comes before these inserts, so each fetch adds to the rows already stored;
            // all inserts commit together or not at all.
            for (ModelNotification object : (ArrayList<ModelNotification>) dataList) {
                object.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }
}
