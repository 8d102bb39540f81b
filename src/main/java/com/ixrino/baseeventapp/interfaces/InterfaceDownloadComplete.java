package com.ixrino.baseeventapp.interfaces;

/**
 * Interface to handle the action after the completion of download service.
 */
public interface InterfaceDownloadComplete {
    /**
     * Invoked when the download service has completed the download task.
     *
     * @param fileName the name of the downloaded file
     */
    void idcOnDownloadComplete(String fileName);
}
