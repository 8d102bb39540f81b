/*
 * Sends one POST request in the background. doInBackground passes the stored context, url and
 * param to UtilityNetwork.sendPostRequestForDataResult, and BaseAsyncTask delivers the result to
 * the response callback.
 */
package com.ixrino.baseeventapp.asynctask;

import android.content.Context;

import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.parse.ParseNetwork;
import com.ixrino.baseeventapp.utility.UtilityNetwork;

public class AuthenticateEventTask extends BaseAsyncTask {


    private Context context;
    private String url;
    private String param;

    public AuthenticateEventTask(InterfaceAsyncResponse response,
                                 ParseNetwork parseNetworkInstance, Context context,
                                 String url, String param) {
        super(response, parseNetworkInstance);
        this.context = context;
        this.url = url;
        this.param = param;
    }

    /**
     * Ignores the execute arguments; every input comes from the constructor.
     */
    @Override
    protected Object doInBackground(Object... params) {
        return UtilityNetwork.sendPostRequestForDataResult(context,url,param);
    }
}
