/*
 * Keeps a local copy of contacts in step with the remote API. getDataFromCloudCode stores the
 * context and listener, then starts a fetch task that is handed this object as its
 * InterfaceAsyncResponse, so the answer comes back to onPostExecute. onPostExecute maps the
 * "contacts" array to ModelContact objects with Gson, replaces every stored contact with them and
 * then reports success. getDataFromLocalStorage reads the stored rows back.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelContact;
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

public class ParseContacts extends ParseNetwork implements InterfaceAsyncResponse {

    /**
     * This function is used to get data from local database
     *
     * @return ArrayList of ModelContact.class
     */
    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        ArrayList<ModelContact> contactArrayList = new ArrayList<>();
        // Loads every stored contact row; the checks below drop some of them before returning.
        ArrayList<ModelContact> modelContact = (ArrayList<ModelContact>) (ArrayList) new Select().from(ModelContact.class).execute();
        for (ModelContact contact : modelContact) {
            // Rows whose id is null have no database row, so they are skipped; of the rest, only
            // contacts with a non-empty objectId are returned.
            if (contact.getId() != null) {
                if (!contact.getObjectId().isEmpty()) {
                    contactArrayList.add(contact);
                }
            }
        }
        return contactArrayList;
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
        // The context and listener must be set before the task starts, because onPostExecute reads
        // them back when the result arrives.
        new FetchDataFromLamdbaApi(this, this, context, UtilityCommon.getCustomUrlForLambdaApi("/getContacts")).execute();
    }

    /**
     * This function is used to parse the data from json and save into local database
     *
     * @param result
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // A null result, or one without a "contacts" key, is reported as failure and leaves
            // the stored contacts as they were.
            if (result != null && ((JSONObject) result).has("contacts")) {
                JSONArray parseObjects = ((JSONObject) result).getJSONArray("contacts");
                Gson gson = UtilityGson.getInstance().getGson();
                Type listType = new TypeToken<List<ModelContact>>() {
                }.getType();
                // The array is turned back into a string so Gson can map each element to a
                // ModelContact through the TypeToken's element type; an empty array gives an empty
                // list.
                ArrayList<ModelContact> contacts = gson.fromJson(parseObjects.toString(), listType);
                // Saving comes before the success callback, so a listener that reads local storage
                // on success sees the new rows.
                saveDataToLocalStorage(contacts);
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
     * @param dataList contains arraylist of model contact
     */
    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {
        // Delete and inserts share one transaction: if a save throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the delete back, so the old contacts remain.
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(ModelContact.class).execute();
            for (ModelContact object : (ArrayList<ModelContact>) dataList) {
                object.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
