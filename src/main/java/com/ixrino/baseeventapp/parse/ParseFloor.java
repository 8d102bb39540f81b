/*
 * Keeps a local copy of floors in step with the remote API. getDataFromCloudCode saves the context
 * and listener and starts a fetch task whose result comes back to onPostExecute. The "floors"
 * array is mapped to ModelFloor objects with Gson, and each floor is saved together with the rows
 * it refers to, in one transaction that first clears all stored floors. Success is signalled only
 * after that save.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelFloor;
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

public class ParseFloor extends ParseNetwork implements InterfaceAsyncResponse {

    /**
     * This function is used to get data from local database
     *
     * @return ArrayList of ModelFloor.class
     */
    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        ArrayList<ModelFloor> floorArrayList = new ArrayList<>();
        // Loads every stored floor; a floor is returned only if it has a row id and a non-empty
        // objectId.
        ArrayList<ModelFloor> modelFloor = (ArrayList<ModelFloor>) (ArrayList) new Select().from(ModelFloor.class).execute();
        for (ModelFloor floor : modelFloor) {
            if (floor.getId() != null) {
                if (!floor.getObjectId().isEmpty()) {
                    floorArrayList.add(floor);
                }
            }
        }
        return floorArrayList;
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
        // The listener set here is the one onPostExecute calls when the task's result arrives.
        new FetchDataFromLamdbaApi(this, this, context, UtilityCommon.getCustomUrlForLambdaApi("/getFloors")).execute();
    }

    /**
     * This function is used to parse the data from json and save into local database
     *
     * @param result
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // A null result or one without a "floors" key is reported as failure and stored floors
            // stay as they are.
            if (result != null && ((JSONObject) result).has("floors")) {
                JSONArray parseObjects = ((JSONObject) result).getJSONArray("floors");
                Gson gson = UtilityGson.getInstance().getGson();
                Type listType = new TypeToken<List<ModelFloor>>() {
                }.getType();
                // Each array element becomes a ModelFloor, including its nested hotel, the hotel's
                // location and the object returned by getFloor.
                ArrayList<ModelFloor> floors = gson.fromJson(parseObjects.toString(), listType);
                saveDataToLocalStorage(floors);
                getInterfaceParseResponse().iprOnSuccess();
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is used to save the array list into local database
     *
     * @param dataList contains arraylist of model floor
     */
    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {
        // Clearing and refilling happen in one transaction, so a failure part way through rolls
        // back to the earlier floors.
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(ModelFloor.class).execute();
            for (ModelFloor object : (ArrayList<ModelFloor>) dataList) {
                // Referenced rows are saved before the floor itself, the hotel's location before
                // the hotel, so each reference already has a row id when the row that points to it
                // is written.
                object.getHotel().getLocation().save();
                object.getFloor().save();
                object.getHotel().save();
                object.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
