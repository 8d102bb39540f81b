/*
 * Calls UtilityNetwork.getRequestConnection in the background with the context and url from the
 * constructor, ignoring execute arguments. The returned object is handed by BaseAsyncTask to the
 * response callback on the main thread.
 */
package com.ixrino.baseeventapp.asynctask;

import android.content.Context;

import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.parse.ParseNetwork;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

public class FetchDataFromLamdbaApi extends BaseAsyncTask {

    private Context context;
    private String url;

    public FetchDataFromLamdbaApi(InterfaceAsyncResponse response,
                                  ParseNetwork parseNetworkInstance, Context context,
                                  String url) {
        super(response, parseNetworkInstance);
        this.context = context;
        this.url = url;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return UtilityNetwork.getRequestConnection(context,url);
    }

}
