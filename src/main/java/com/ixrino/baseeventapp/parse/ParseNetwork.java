/*
 * Base class for the parsers: it holds the Context and response listener that a subclass sets
 * before starting a request and reads back when the result arrives. Each instance keeps only one
 * listener, so a second request on the same instance replaces the first one's.
 */
package com.ixrino.baseeventapp.parse;

import android.content.Context;

import com.ixrino.baseeventapp.interfaces.InterfaceParseRequest;
import com.ixrino.baseeventapp.interfaces.InterfaceParseResponse;

import java.util.ArrayList;

public class ParseNetwork implements InterfaceParseRequest {

    private InterfaceParseResponse interfaceParseResponse;

    private Context context;

    public InterfaceParseResponse getInterfaceParseResponse() {
        return interfaceParseResponse;
    }

    public void setInterfaceParseResponse(InterfaceParseResponse interfaceParseResponse) {
        this.interfaceParseResponse = interfaceParseResponse;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * These defaults return null or do nothing; subclasses override the ones they use.
     */
    @Override
    public ArrayList<?> getDataFromLocalStorage() {
        return null;
    }

    @Override
    public void getDataFromCloudCode(Context context, InterfaceParseResponse interfaceParseResponse) {

    }

    @Override
    public void saveDataToLocalStorage(ArrayList<?> dataList) {

    }
}
