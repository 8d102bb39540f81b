package cloud.fenvomex.client.listener;

import java.io.File;

/**
 * S3 transfers; a transfer key is the bucket name followed by the object key.
 */
public interface S3TransferInterface {

    void uploadFile(String bucket, String key, File file, S3TransferListener listener);

    void downloadFile(String bucket, String key, File file, S3TransferListener listener);

    void cancelTransfer(String transferKey);

    void pauseTransfer(String transferKey);

    void resumeTransfer(String transferKey);

    void cancelAllDownloads();

    void cancelAllUploads();

    void cancelAllTransfers();
}
