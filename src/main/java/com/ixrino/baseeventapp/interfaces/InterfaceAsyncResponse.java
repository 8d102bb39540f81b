package com.ixrino.baseeventapp.interfaces;

/**
 * Interface to handle the action after response of Asynchronous operation.
 */
public interface InterfaceAsyncResponse {
    /**
     * The result is an untyped Object, so implementers must cast it.
     */
    void onPostExecute(Object output);
}
