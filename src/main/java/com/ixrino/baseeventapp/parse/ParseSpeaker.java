/*
 * Fetches the speaker list from a remote endpoint, caches it in the local database and reads it
 * back grouped by last-name initial. getDataFromCloudCode stores the context and callback, then
 * starts an async fetch that hands this object its result in onPostExecute. onPostExecute parses
 * the "speakers" array with Gson, replaces every stored speaker, then reports success or failure
 * to the stored callback. getDataFromLocalStorage reads only the database, so it shows whatever
 * the last successful fetch saved.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelSpeaker;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSpeaker extends ParseNetwork implements InterfaceAsyncResponse {


    @Override
    public void getDataFromCloudCode(Context context, InterfaceParseResponse interfaceParseResponse) {
        setContext(context);
        // The callback must be stored before the fetch starts, because onPostExecute reads it back
        // through getInterfaceParseResponse.
        setInterfaceParseResponse(interfaceParseResponse);

        new FetchDataFromLamdbaApi(this, this, context, UtilityCommon.getCustomUrlForLambdaApi("/getSpeakers")).execute();
    }

    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        ArrayList<Object> arrayList = new ArrayList<>();
        // Sorting by lname puts speakers with the same initial next to each other, so each header
        // lands directly above its group.
        ArrayList<ModelSpeaker> modelSpeakers = (ArrayList) new Select().from(ModelSpeaker.class).orderBy("lname").execute();
        // Records which initials already have a header, so each initial gets exactly one: Adams,
        // Allen, Brown yields [header A, Adams, Allen, header B, Brown].
        HashMap<String, Boolean> groupHeaders = new HashMap<>();
        for (ModelSpeaker modelSpeaker : modelSpeakers) {
            if (!groupHeaders.containsKey(modelSpeaker.getLastNameFirstCharacter())) {
                // A header entry is a ModelSpeaker built from 0 and the initial, mixed into the
                // same list as the real speakers.
                arrayList.add(new ModelSpeaker(0, modelSpeaker.getLastNameFirstCharacter()));
                groupHeaders.put(modelSpeaker.getLastNameFirstCharacter(), true);
            }
            arrayList.add(modelSpeaker);
        }

        return arrayList;
    }

    @Override
    public void onPostExecute(Object result) {
        try {
            if (result != null && ((JSONObject) result).has("speakers")) {
                JSONArray speakersAsJsonArray = ((JSONObject) result).getJSONArray("speakers");
                Gson gson = UtilityGson.getInstance().getGson();
                // The anonymous TypeToken subclass keeps the generic List<ModelSpeaker> type,
                // which erasure would otherwise drop, so Gson builds ModelSpeaker objects.
                Type listType = new TypeToken<List<ModelSpeaker>>() {
                }.getType();
                ArrayList<ModelSpeaker> modelSpeakers = gson.fromJson(speakersAsJsonArray.toString(), listType);

                // Saving before signalling success lets the callback read the fresh rows straight
                // from local storage.
                saveDataToLocalStorage(modelSpeakers);
                getInterfaceParseResponse().iprOnSuccess();
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void saveDataToLocalStorage(ArrayList<?> objects) {
        com.activeandroid.ActiveAndroid.beginTransaction();

        try {
            // The delete and all saves share one transaction. If any save throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows
            // remain.
            new Delete().from(ModelSpeaker.class).execute();
            for (ModelSpeaker modelSpeaker : ((ArrayList<ModelSpeaker>) objects)) {
                modelSpeaker.save();
            }
            com.activeandroid.ActiveAndroid.setTransactionSuccessful();
        } finally {
            com.activeandroid.ActiveAndroid.endTransaction();
        }
    }
}
