package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.FetchDataFromLamdbaApi;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelRestaurant;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Architecture - ParseRestaurant
 * <p/>
 * It extends ParseNetwork and implements InterfaceAsyncResponse interface
 */
public class ParseRestaurant extends ParseNetwork implements InterfaceAsyncResponse {


    /**
     * Architecture - ParseRestaurant
     * <p/>
     * Fetches restaurants from lambda api and call respective asynctask and interface
     *
     * @param context                 context
     * @param interfaceParseResponse, InterfaceParseResponse
     */
    @Override
    public void getDataFromCloudCode(Context context, InterfaceParseResponse interfaceParseResponse) {
        // The context and listener are stored first because onPostExecute reads them when the
        // request completes.
        setContext(context);
        setInterfaceParseResponse(interfaceParseResponse);
        new FetchDataFromLamdbaApi(this, this, context, UtilityCommon.getCustomUrlForLambdaApi("/getRestaurants")).execute();
    }

    /**
     * Architecture - ParseRestaurant
     * <p/>
     * Returns list of ModelRestaurant from local storage
     *
     * @return ArrayList of ModelRestaurant
     */
    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        // Keeps every row whose objectId is non-null and non-empty; unlike the other parsers no
        // database id is required.
        ArrayList<ModelRestaurant> modelRestaurants = (ArrayList<ModelRestaurant>) (ArrayList) new Select().from(ModelRestaurant.class).execute();
        ArrayList<ModelRestaurant> resultModelRestaurantArray = new ArrayList<>();
        for (ModelRestaurant modelRestaurant : modelRestaurants) {
            if (modelRestaurant.getObjectId() != null && !modelRestaurant.getObjectId().isEmpty()) {
                resultModelRestaurantArray.add(modelRestaurant);
            }
        }
        return resultModelRestaurantArray;
    }

    /**
     * Architecture - ParseRestaurant
     * <p/>
     * Get restaurants from json object and updates the local database
     *
     * @param result json object
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // Without a "restaurants" array iprOnFailure runs and the stored restaurants stay as
            // they were.
            if (result != null && ((JSONObject) result).has("restaurants")) {
                JSONArray parseObjects = ((JSONObject) result).getJSONArray("restaurants");
                Gson gson = UtilityGson.getInstance().getGson();
                Type listType = new TypeToken<List<ModelRestaurant>>() {
                }.getType();
                ArrayList<ModelRestaurant> restaurantArrayList = gson.fromJson(parseObjects.toString(), listType);

                // Sorting before saving inserts rows in name order; the select in
                // getDataFromLocalStorage has no ORDER BY of its own.
                sortList(restaurantArrayList);
                saveDataToLocalStorage(restaurantArrayList);
                getInterfaceParseResponse().iprOnSuccess();
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException ex) {
            // A JSONException reaches neither iprOnSuccess nor iprOnFailure, so the listener gets
            // no callback.
            ex.printStackTrace();
        }

    }

    /**
     * Architecture - ParseRestaurant
     * <p/>
     * It sort the ModelRestaurant list on the basis of name
     *
     * @param restaurantArrayList, ModelRestaurant list
     */
    private void sortList(ArrayList<ModelRestaurant> restaurantArrayList) {
        Collections.sort(restaurantArrayList, new Comparator<ModelRestaurant>() {
            @Override
            public int compare(ModelRestaurant retaurants1, ModelRestaurant retaurants2) {
                // Case-sensitive String order: "Zest" sorts before "apple" because uppercase
                // letters have lower code points. A null name throws, and that exception is not
                // caught above.
                return retaurants1.getName().compareTo(retaurants2.getName());
            }

        });
    }

    /**
     * Architecture - ParseRestaurant
     * <p/>
     * It stores list of ModelRestaurant to local database
     *
     * @param dataList, ArrayList
     */
    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {

        ActiveAndroid.beginTransaction();
        try {
            // The whole table is cleared and refilled in one transaction; each location is saved
            // before its restaurant so the restaurant row can refer to its id.
            new Delete().from(ModelRestaurant.class).execute();
            for (ModelRestaurant object : (ArrayList<ModelRestaurant>) dataList) {
                object.getLocation().save();
                object.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
