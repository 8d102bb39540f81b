/*
 * Base for the app's background tasks. Subclasses override doInBackground, and onPostExecute
 * forwards its Object result, null included, to the InterfaceAsyncResponse on the main thread,
 * where callers cast it themselves.
 */
package com.ixrino.baseeventapp.asynctask;

import android.os.AsyncTask;

import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.parse.ParseNetwork;

public class BaseAsyncTask extends AsyncTask<Object, Object, Object> {
    protected InterfaceAsyncResponse response;
    protected ParseNetwork parseNetworkInstance;

    public BaseAsyncTask(InterfaceAsyncResponse response, ParseNetwork parseNetworkInstance) {
        this.response = response;
        this.parseNetworkInstance = parseNetworkInstance;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The response must be non-null, or this throws.
        response.onPostExecute(result);
    }
}
