package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelActivity;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Architecture - ParseActivity
 * <p/>
 * It extends ParseNetwork and implements InterfaceAsyncResponse interface
 */
public class ParseActivity extends ParseNetwork implements InterfaceAsyncResponse {

    /**
     * Architecture - ParseActivity
     * <p/>
     * Returns list of ModelActivity from local storage
     *
     * @return ArrayList of ModelActivity
     */
    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        return (ArrayList) new Select().from(ModelActivity.class).execute();
    }

    /**
     * Architecture - ParseActivity
     * <p/>
     * Fetches activities from lambda api and call respective asynctask and interface
     *
     * @param context                 context
     * @param interfaceParseResponse, InterfaceParseResponse
     */
    @Override
    public void getDataFromCloudCode(Context context, InterfaceParseResponse interfaceParseResponse) {
        setContext(context);
        setInterfaceParseResponse(interfaceParseResponse);
        new FetchDataFromLamdbaApi(this, this, context, UtilityCommon.getCustomUrlForLambdaApi("/getActivities")).execute();
    }


    /**
     * Architecture - ParseActivity
     * <p/>
     * Get activities from json object and updates the local database
     *
     * @param result json object
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // A null result or one without an "activities" array is reported as failure, and the
            // stored activities stay as they were.
            if (result != null && ((JSONObject) result).has("activities")) {
                JSONArray parseObjects = ((JSONObject) result).getJSONArray("activities");
                Gson gson = UtilityGson.getInstance().getGson();
                // The TypeToken keeps the ModelActivity element type, so Gson builds model objects
                // and not generic maps.
                Type listType = new TypeToken<List<ModelActivity>>() {
                }.getType();
                ArrayList<ModelActivity> activityList = gson.fromJson(parseObjects.toString(), listType);

                // Local data is replaced before iprOnSuccess runs, so the listener reads the new
                // rows.
                saveDataToLocalStorage(activityList);
                getInterfaceParseResponse().iprOnSuccess();
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException ex) {
            // An answer that does not parse is reported as failure too.
            ex.printStackTrace();
            getInterfaceParseResponse().iprOnFailure();
        }

    }

    /**
     * Architecture - ParseActivity
     * <p/>
     * It stores list of ModelActivity to local database
     *
     * @param dataList, ArrayList
     */
    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {

        // The delete and all saves share one transaction; if any save throws, endTransaction runs
        // without setTransactionSuccessful and the old rows remain.
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(ModelActivity.class).execute();
            for (ModelActivity object : (ArrayList<ModelActivity>) dataList) {
                // Location, hotel and floor are saved before the activity so they already have row
                // ids when the activity row refers to them.
                object.getHotel().getLocation().save();
                object.getHotel().save();
                object.getFloor().save();
                object.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
