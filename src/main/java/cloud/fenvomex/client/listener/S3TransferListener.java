package cloud.fenvomex.client.listener;

/**
 * Follows one S3 upload or download.
 */
public interface S3TransferListener {

    void onComplete();

    void onProgressChanged(long bytesCurrent, long bytesTotal);

    void onError(Exception exception);
}
