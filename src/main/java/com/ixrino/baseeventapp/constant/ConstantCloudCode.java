/*
 * Names of server functions, request parameters, response keys and labels, plus a base URL that is
 * read at runtime from the constant file under ConstantName.APP_BASE_URL.
 */
package com.ixrino.baseeventapp.constant;

import com.ixrino.baseeventapp.utility.UtilityConstantReader;

public interface ConstantCloudCode {
    String FUNCTION_GET_EVENT_DETAIL = "detail";
    String FUNCTION_GET_CONTACTS = "/getContacts";
    String FUNCTION_GET_SPEAKERS = "/getSpeakers";
    String FUNCTION_GET_MESSAGES = "/getMessages";
    String FUNCTION_GET_RESTAURANTS = "/getRestaurants";
    String FUNCTION_GET_ACTIVITIES = "/getActivities";
    String FUNCTION_GET_TOURGUIDE = "/getTourGuide";
    String FUNCTION_GET_FLOORS = "/getFloors";
    String FUNCTION_GET_EVENT_LOCATIONS = "/getEventLocations";
    String PARAM_EVENT_ID = "eventId";
    String PARAM_LAST_UPDATED = "lastUpdated";
    String PARAM_TOKEN = "token";
    String PARAM_FORMAT = "format";
    // Response Keys
    String RESPONSE_EVENT_DETAIL = "eventDetail";
    String RESPONSE_SPEAKERS = "speakers";
    String RESPONSE_FLOORS = "floors";
    String RESPONSE_RESTURANTS = "restaurants";
    String RESPONSE_CONTACTS = "contacts";
    /**
     * The event-location response is read under the key "hotels", a name that differs from the
     * constant's own name.
     */
    String RESPONSE_EVENT_LOCATION = "hotels";
    String RESPONSE_TOUR_GUIDE = "tourGuide";
    String RESPONSE_ACTIVITIES = "activities";
    String RESPONSE_MESSAGE = "messages";
    // Labels
    String LABEL_EVENT = "LABEL_EVENT";
    String LABEL_SPEAKERS = "LABEL_SPEAKERS";
    String LABEL_FLOORS = "LABEL_FLOORS";
    String LABEL_NOTIFICATIONS = "LABEL_NOTIFICATIONS";
    String LABEL_TOURS = "LABEL_TOURS";
    String LABEL_ACTIVITIES = "LABEL_ACTIVITIES";
    String LABEL_EVENT_LOCATIONS = "LABEL_EVENT_LOCATIONS";
    String LABEL_RESTAURANTS = "LABEL_RESTAURANTS";
    String LABEL_CONTACTS = "LABEL_CONTACTS";
    // Konstant Values
    String APP_BASE_URL = UtilityConstantReader.getInstance().getConstantValueFromFile(ConstantName.APP_BASE_URL);
    /**
     * Plain concatenation with no separator added, so a base value "B/" gives "B/detail", and a
     * base without the trailing slash runs straight into "detail".
     */
    String API_GET_EVENT_DETAIL = APP_BASE_URL + FUNCTION_GET_EVENT_DETAIL;
}
