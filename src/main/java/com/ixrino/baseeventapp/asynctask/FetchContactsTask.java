/*
 * Returns whatever parseNetworkInstance.getDataFromLocalStorage() yields, unchanged, in the
 * background; BaseAsyncTask then passes it to the response callback on the main thread.
 */
package com.ixrino.baseeventapp.asynctask;

import com.ixrino.baseeventapp.interfaces.InterfaceAsyncResponse;
import com.ixrino.baseeventapp.parse.ParseNetwork;

public class FetchContactsTask extends BaseAsyncTask {

    public FetchContactsTask(InterfaceAsyncResponse response,
                             ParseNetwork parseNetworkInstance) {
        super(response, parseNetworkInstance);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return parseNetworkInstance.getDataFromLocalStorage();
    }

}
