package com.ixrino.baseeventapp.interfaces;

import android.content.Context;

import java.util.ArrayList;

/**
 * Interface to be implemented to provide logic to communicate with the Parse Cloud or the local
 * storage for fetching and saving data respectively.
 */
public interface InterfaceParseRequest {
    /**
     * Preforms the operation to fetch data from Cloud.
     *
     * @param context  the reference to Activity/Application context
     * @param listener the callback to handle response
     */
    void getDataFromCloudCode(Context context, InterfaceParseResponse listener);

    /**
     * Preforms the operation to fetch data from local storage.
     *
     * @return the array list containing the data fetched
     */
    ArrayList<?> getDataFromLocalStorage();

    /**
     * Preforms the operation to save a list of data into local storage.
     *
     * @param listObject the list of object to be saved
     */
    void saveDataToLocalStorage(ArrayList<?> listObject);
}
