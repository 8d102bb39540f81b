/*
 * Loads the event's tour guide in the background. It prefers the single ModelTour row in
 * ActiveAndroid storage and falls back to the getTourGuide endpoint when none is usable. A server
 * result replaces every stored tour row. The listener receives a new ModelTour that carries only
 * the header and web url, or null.
 */
package com.ixrino.baseeventapp.asynctask;

import android.os.AsyncTask;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.model.ModelTour;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchTourTask extends AsyncTask<Void, Void, ModelTour> {
    private String eventId;
    private onComplete listener;

    public FetchTourTask(String eventId, onComplete listener) {
        this.eventId = eventId;
        this.listener = listener;
    }

    @Override
    protected ModelTour doInBackground(Void... voids) {
        ModelTour modelTour = getDataFromLocalStorage();
        // A stored row without an event id counts as missing, so the server is asked again.
        if (modelTour == null || modelTour.getEventid() == null) {
            modelTour = getDataFromServer();
        }
        // The copy passed on holds only the header and weburl.
        if (modelTour != null)
            return new ModelTour(modelTour.getHeader(), modelTour.getWeburl());
        else return null;
    }

    private ModelTour getDataFromServer() {
        // When offline, or when the response lacks "tourGuide", this empty model is returned, so
        // the listener gets a ModelTour built from its unset header and url rather than null.
        ModelTour modelTour = new ModelTour();
        if (UtilityNetwork.isOnline(ApplicationEventApp.getAppContext())) {
            JSONObject jsonObjectRequest = new JSONObject();
            try {
                jsonObjectRequest.put("eventId", ModelEvent.getEventId(ApplicationEventApp.getAppContext()));
                JSONObject jsonObjectResponse = UtilityNetwork.getRequestConnection(ApplicationEventApp.getAppContext(),
                        UtilityCommon.getCustomUrlForLambdaApi("/getTourGuide"));
                if (jsonObjectResponse != null) {
                    // Only a response containing a "tourGuide" object is parsed and saved.
                    if (jsonObjectResponse.has("tourGuide")) {
                        modelTour = UtilityGson.getInstance().getGson()
                                .fromJson(jsonObjectResponse.getJSONObject("tourGuide").toString(), ModelTour.class);
                        saveDataToLocalStorage(modelTour);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return modelTour;
    }

    private void saveDataToLocalStorage(ModelTour modelTour) {
        // Deleting every row first keeps at most one tour stored, which matches the single-row
        // read in getDataFromLocalStorage.
        new Delete().from(ModelTour.class).execute();
        modelTour.save();
    }

    private ModelTour getDataFromLocalStorage() {
        return new Select().from(ModelTour.class).executeSingle();
    }

    @Override
    protected void onPostExecute(ModelTour modelTour) {
        super.onPostExecute(modelTour);
        // Runs on the main thread, and the listener must be non-null.
        listener.onCompleteListener(modelTour);
    }

    public interface onComplete {
        void onCompleteListener(ModelTour modelTour);
    }
}
