/*
 * Logs in to an event and caches its details. authenticateEvent sends the user name and password
 * as a JSON body through a background task, and onPostExecute handles the answer. A valid answer
 * carries a token, which is stored in preferences, and an eventDetail object. That object is
 * mapped to ModelEvent, passed to UtilityParser and saved as the only stored event, which
 * getEventFromLocalStorage then reads.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.ixrino.baseeventapp.asynctask.AuthenticateEventTask;
import com.ixrino.baseeventapp.constant.ConstantCloudCode;
import com.ixrino.baseeventapp.constant.ConstantPreference;
import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;
import com.ixrino.baseeventapp.model.ModelEvent;
import com.ixrino.baseeventapp.utility.UtilityGson;
import com.ixrino.baseeventapp.utility.UtilityParser;
import com.ixrino.baseeventapp.utility.UtilityPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseEvent extends ParseNetwork implements InterfaceAsyncResponse {

    /**
     * The context argument is not used; executeSingle returns the first stored event, or null when
     * none is stored.
     */
    public ModelEvent getEventFromLocalStorage(Context context) {

        return new Select().from(ModelEvent.class).executeSingle();
    }


    /**
     * Architecture - Event
     * <p/>
     * This function is used to authenticate event and get event details
     *
     * @param context
     * @param interfaceParseResponse
     */
    public void authenticateEvent(Context context, InterfaceParseResponse interfaceParseResponse, String username, String password) {
        setContext(context);
        setInterfaceParseResponse(interfaceParseResponse);
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the body throws, no request is sent and the listener is never called.
            jsonObject.put("userName", username);
            jsonObject.put("password", password);
            new AuthenticateEventTask(this, this, context, ConstantCloudCode.API_GET_EVENT_DETAIL, jsonObject.toString()).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Architecture - Event
     * <p/>
     * This function stores the token and the event details after background task execution
     *
     * @param result JSONObject
     */
    @Override
    public void onPostExecute(Object result) {
        try {
            // Both keys must be present; otherwise failure is reported and nothing is stored.
            if (((JSONObject) result).has("token") && ((JSONObject) result).has("eventDetail")) {
                // The token is written before the event is checked, so it stays stored even when
                // the objectId check below fails.
                UtilityPreference.setStringValue(getContext(), ConstantPreference.PREF_JWT_TOKEN, ((JSONObject) result).getString("token"));
                JSONObject jsonObject = ((JSONObject) result).getJSONObject("eventDetail");
                ModelEvent modelEvent = UtilityGson.getInstance().getGson().fromJson(jsonObject.toString(), ModelEvent.class);
                // An event without an objectId counts as failure and leaves the stored event
                // unchanged.
                if (modelEvent != null && modelEvent.getObjectId() != null) {
                    UtilityParser.parseAuthenticateEvent(getContext(), modelEvent);
                    updateLocalData(modelEvent);
                    getInterfaceParseResponse().iprOnSuccess();
                } else {
                    getInterfaceParseResponse().iprOnFailure();
                }
            } else {
                getInterfaceParseResponse().iprOnFailure();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Architecture - Event
     * <p/>
     * This is function used to update information in local storage
     *
     * @param modelEvent
     */
    private void updateLocalData(ModelEvent modelEvent) {
        // Clears all stored events first so only one remains, then saves the coordinates before
        // the event so the event's reference to them has a row id.
        new Delete().from(ModelEvent.class).execute();
        modelEvent.getCoordinates().save();
        modelEvent.save();
    }
}
