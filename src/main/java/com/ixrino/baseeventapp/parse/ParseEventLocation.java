/*
 * Keeps a local copy of event locations in step with the remote API. getDataFromCloudCode records
 * the context and listener and starts a fetch task that reports back to onPostExecute on this
 * object. The answer's "hotels" array is mapped to ModelEventLocation objects, which replace every
 * stored location in one transaction before success is signalled. getDataFromLocalStorage returns
 * only the stored rows that have both a row id and a non-empty objectId.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEventLocation;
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

public class ParseEventLocation extends ParseNetwork implements InterfaceAsyncResponse {

    /**
     * This function is used to get data from local database
     *
     * @return ArrayList of ModelEventLocation.class
     */
    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        ArrayList<ModelEventLocation> eventLocationArrayList = new ArrayList<>();
        // Reads every stored location; the loop keeps a row only if its id is set and its objectId
        // is non-empty.
        ArrayList<ModelEventLocation> modelEventLocation = (ArrayList<ModelEventLocation>) (ArrayList) new Select().from(ModelEventLocation.class).execute();
        for (ModelEventLocation eventLocation : modelEventLocation) {
            if (eventLocation.getId() != null) {
                if (!eventLocation.getObjectId().isEmpty()) {
                    eventLocationArrayList.add(eventLocation);
                }
            }
        }
        return eventLocationArrayList;
    }

    /**
     * This function is used to get data from lambda api
     *
     * @param context
     * @param interfaceParseResponse
     */
    @Override
    public void getDataFromCloudCode(Context context, InterfaceParseResponse interfaceParseResponse) {
        setContext(context);
        setInterfaceParseResponse(interfaceParseResponse);
        // The context and listener are saved first because onPostExecute, run when the task
        // finishes, reads them back through the base class.
        new FetchDataFromLamdbaApi(this, this, context, UtilityCommon.getCustomUrlForLambdaApi("/getEventLocations")).execute();
    }

    /**
     * This function is used to parse the data from json and save into local database
     *
     * @param result
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // The locations arrive under the "hotels" key; a null result or a missing key reports
            // failure without touching stored data.
            if (result != null && ((JSONObject) result).has("hotels")) {
                JSONArray parseObjects = ((JSONObject) result).getJSONArray("hotels");
                Gson gson = UtilityGson.getInstance().getGson();
                Type listType = new TypeToken<List<ModelEventLocation>>() {
                }.getType();
                // Gson builds one ModelEventLocation per array element, using the list type
                // captured by the TypeToken; an empty array yields an empty list, which then
                // clears all stored locations.
                ArrayList<ModelEventLocation> locations = gson.fromJson(parseObjects.toString(), listType);
                // Rows are written before iprOnSuccess, so a listener that reloads from local
                // storage gets the fresh list.
                saveDataToLocalStorage(locations);
                getInterfaceParseResponse().iprOnSuccess();
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This func is used to save event location into local database
     *
     * @param dataList contains arraylist of ModelEventLocation
     */
    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {
        // The delete and the inserts commit together; if any save throws, endTransaction rolls
        // everything back and the previous locations remain.
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(ModelEventLocation.class).execute();
            for (ModelEventLocation object : (ArrayList<ModelEventLocation>) dataList) {
                object.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
