package com.ixrino.baseeventapp.interfaces;

/**
 * Interface to handle the action after the completion of fetching data task either successfully or
 * unsuccessfully.
 */
public interface InterfaceParseResponse {

    /**
     * Invoked when the fetching data from cloud was successful execution.
     */
    void iprOnSuccess();

    /**
     * Invoked when the fetching data from cloud wasn't successful.
     */
    void iprOnFailure();
}
