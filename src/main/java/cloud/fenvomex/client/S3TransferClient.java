package cloud.fenvomex.client;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cloud.fenvomex.client.config.Keys;
import cloud.fenvomex.client.listener.S3TransferInterface;
import cloud.fenvomex.client.listener.S3TransferListener;
import cloud.fenvomex.client.prefs.ClientPreference;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton whose state is all static. Every caller shares one S3 client, one TransferUtility and
 * one transfer map.
 */
public final class S3TransferClient implements S3TransferInterface {

    private static final String LISTENER_NULL_ERROR_MESSAGE = "Listener cannot be null!";
    private static final String KEY_VALUE_NULL_ERROR_MESSAGE = "Object key cannot be null!";
    private static final String PATH_NULL_ERROR_MESSAGE = "Path cannot be null!";
    private static final String BUCKET_VALUE_NULL_ERROR_MESSAGE = "Bucket cannot be null!";
    private static final String FILE_NULL_ERROR_MESSAGE = "File for upload/download cannot be null!";
    private static final String WRITE_PERMISSION_NOT_GRANTED = "Write external storage permission has not been granted, " +
            "please declare write permission external storage permission and request permission from user before downloading file" +
            " from S3.";

    /**
     * The connection timeout period in milliseconds
     */
    private final static int CONNECTION_TIMEOUT = 60000;

    /**
     * The socket timeout period in milliseconds
     */
    private final static int SOCKET_TIMEOUT = 300000;

    /**
     * The number of times to retry connections before giving up
     *
     * Set your MaxErrorRetry equals to 3.
     */
    private final static int MAX_RETRIES = 3;

    /**
     * Limit requests to an Amazon service to fewer, concurrent requests.
     */
    private final static int MAX_CONNECTIONS = 8;

    private static S3TransferClient s3TransferClient;
    private static TransferUtility s3TransferUtility;
    private static AmazonS3Client sS3Client;
    private static Context context;

    private static Map<String, Integer> transferTasksMap;

    /**
     * Gets an instance of an Amazon S3 client which is constructed using the
     * given Context.
     *
     * @param context An Context instance.
     * @return An Amazon S3 client.
     */
    private static AmazonS3Client getS3Client(Context context) {

        // Built from the stored credentials and region, and built again after setAccessKey,
        // setSecretKey or setRegion has dropped it. The stored region must be a Regions constant
        // name: Regions.valueOf throws IllegalArgumentException for any other string and
        // NullPointerException when the value is missing.
        if (sS3Client == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setSocketTimeout(SOCKET_TIMEOUT);
            clientConfiguration.setConnectionTimeout(CONNECTION_TIMEOUT);
            clientConfiguration.setMaxErrorRetry(MAX_RETRIES);
            clientConfiguration.setMaxConnections(MAX_CONNECTIONS);
            Region region = Region.getRegion(Regions.fromName(
                    Regions.valueOf(ClientPreference.getInstance()
                            .getString(context, Keys.REGION.getKey())).getName()));

            sS3Client = new AmazonS3Client(
                    new BasicAWSCredentials(
                            ClientPreference.getInstance().getString(context, Keys.ACCESS_KEY.getKey()),
                            ClientPreference.getInstance().getString(context, Keys.SECRET_KEY.getKey())),
                    clientConfiguration);

            sS3Client.setRegion(region);
        }

        return sS3Client;
    }

    private static TransferUtility getTransferUtility(Context context) {
        if (s3TransferUtility == null) {
            // Both the client and TransferUtility are given the application context, so neither is
            // tied to the caller's component.
            s3TransferUtility = new TransferUtility(getS3Client(context.getApplicationContext()),
                    context.getApplicationContext());
        }

        return s3TransferUtility;
    }

    public static S3TransferClient getInstance(Context context) {

        if (s3TransferClient == null) {
            s3TransferClient = new S3TransferClient(context);
        }
        // The application context of the most recent call is kept for the static setters and
        // transfer calls, so no activity is held. The setters need getInstance() to have run
        // first, since context is null until then.
        S3TransferClient.context = context.getApplicationContext();
        return s3TransferClient;
    }

    private S3TransferClient(Context context) {
        // The first construction also builds the S3 client, so credentials and region must already
        // be stored at that point.
        s3TransferUtility = getTransferUtility(context);
        // The map is created only on first construction. Its entries are never removed.
        transferTasksMap = new HashMap<>();
    }

    public static void setAccessKey(String accessKey) {
        ClientPreference.getInstance().putString(context, Keys.ACCESS_KEY.getKey(), accessKey);
        dropS3Client();
    }

    public static void setSecretKey(String secretKey) {
        ClientPreference.getInstance().putString(context, Keys.SECRET_KEY.getKey(), secretKey);
        dropS3Client();
    }

    public static void setRegion(String region) {
        ClientPreference.getInstance().putString(context, Keys.REGION.getKey(), region);
        dropS3Client();
    }

    /**
     * The next transfer call builds the client and TransferUtility again from the stored values.
     */
    private static void dropS3Client() {
        sS3Client = null;
        s3TransferUtility = null;
    }

    @Override
    public void uploadFile(final String bucket, final String key, final File file, final S3TransferListener listener) {
        if (isNullOrEmpty(bucket)) {
            throw new IllegalArgumentException(BUCKET_VALUE_NULL_ERROR_MESSAGE);
        }

        if (isNullOrEmpty(key)) {
            throw new IllegalArgumentException(KEY_VALUE_NULL_ERROR_MESSAGE);
        }

        if (file == null) {
            throw new IllegalArgumentException(FILE_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        // Every argument check above throws before any transfer is created.
        TransferObserver observer = getTransferUtility(context)
                .upload(bucket, key, file);

        // track transfer progress
        trackTransferProgress(bucket, key, listener, observer);
    }

    private void trackTransferProgress(final String bucket, final String key, final S3TransferListener listener, TransferObserver observer) {

        // associate transfer id with key and transfer task id
        transferTasksMap.put(bucket + key, observer.getId());

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is forwarded. Other states such as paused, canceled or failed are
                // not reported through onStateChanged.
                if (TransferState.COMPLETED.equals(state)) {
                    listener.onComplete();
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                listener.onProgressChanged(bytesCurrent, bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                listener.onError(ex);
            }
        });
    }

    @Override
    public void downloadFile(final String bucket, String key, final File file, final S3TransferListener listener) {

        // Permission is checked before the arguments, so without it IllegalStateException is
        // thrown even for invalid arguments, whatever the target file. From Android 10 on, an app
        // writes its own files without it, and it is no longer granted, so it is not checked.
        int writeExternalStoragePermissionStatus = ContextCompat
                .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && writeExternalStoragePermissionStatus != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException(WRITE_PERMISSION_NOT_GRANTED);
        }

        if (isNullOrEmpty(bucket)) {
            throw new IllegalArgumentException(BUCKET_VALUE_NULL_ERROR_MESSAGE);
        }

        if (isNullOrEmpty(key)) {
            throw new IllegalArgumentException(KEY_VALUE_NULL_ERROR_MESSAGE);
        }

        if (file == null) {
            throw new IllegalArgumentException(FILE_NULL_ERROR_MESSAGE);
        }

        if (listener == null) {
            throw new IllegalArgumentException(LISTENER_NULL_ERROR_MESSAGE);
        }

        TransferObserver observer = getTransferUtility(context)
                .download(bucket, key, file);

        // track transfer progress
        trackTransferProgress(bucket, key, listener, observer);
    }

    @Override
    public void cancelTransfer(final String transferKey) {
        if (isNullOrEmpty(transferKey)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }
        // transferKey must be a bucket+key string tracked in this process. An unknown key makes
        // get return null, and unboxing it throws NullPointerException.
        int transferId = transferTasksMap.get(transferKey);
        getTransferUtility(context).cancel(transferId);
    }

    @Override
    public void pauseTransfer(final String transferKey) {
        if (isNullOrEmpty(transferKey)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        int transferId = transferTasksMap.get(transferKey);
        getTransferUtility(context).pause(transferId);
    }

    @Override
    public void resumeTransfer(final String transferKey) {
        if (isNullOrEmpty(transferKey)) {
            throw new IllegalArgumentException(PATH_NULL_ERROR_MESSAGE);
        }

        int transferId = transferTasksMap.get(transferKey);
        getTransferUtility(context).resume(transferId);
    }

    @Override
    public void cancelAllDownloads() {
        getTransferUtility(context).cancelAllWithType(TransferType.DOWNLOAD);
    }

    @Override
    public void cancelAllUploads() {
        getTransferUtility(context).cancelAllWithType(TransferType.UPLOAD);
    }

    @Override
    public void cancelAllTransfers() {
        getTransferUtility(context).cancelAllWithType(TransferType.ANY);
    }

    private boolean isNullOrEmpty(String string) {
        // An empty string is treated the same as null.
        return string == null || string.isEmpty();
    }

}
