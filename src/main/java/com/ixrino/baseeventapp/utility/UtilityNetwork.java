package com.ixrino.baseeventapp.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrino.baseeventapp.constant.ConstantPreference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for different network related tasks
 *
 */
public class UtilityNetwork {

    private static final String REQUEST_METHOD_GET = "GET";
    private static final String ACCEPT_CHARSET = "accept-charset";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String UTF_8 = "UTF-8";
    private static final String APPLICATION_JSON = "application/json";
    private static final String METHOD_POST = "POST";
    private static final int NETWORK_TIMEOUT_MILLIS = 30000;

    /**
     * Checks if any network connection is available with device or not
     * Requires permission of ACCESS_NETWORK_STATE
     *
     * @param context active context
     * @return true if network is available otherwise returns false.
     */
    public static boolean isOnline(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true only after the whole body has been copied and the file closed. A malformed URL
     * or any I/O failure is passed to DebugHelper.trackException and gives false.
     */
    public static boolean downloadFile(String url, File outputFile) {
        try {
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.connect();
            try (InputStream in = c.getInputStream(); FileOutputStream fos = new FileOutputStream(outputFile)) {
                // The buffer is 1024 * 1024 = 1,048,576 bytes, so each read copies at most that much
                // into the file.
                byte[] buffer = new byte[1024 * 1024];
                int len = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                c.disconnect();
            }
            return true;
        } catch (FileNotFoundException fnf) {
            DebugHelper.trackException(fnf);
        } catch (MalformedURLException e) {
            DebugHelper.trackException(e);
        } catch (IOException e) {
            DebugHelper.trackException(e);
        }
        return false;
    }

    /**
     * The app name is appended to the query as it is, so it must already be valid in a URL. The
     * ltdid parameter is always sent empty.
     */
    public static String getLatestBuild(Context context) throws IOException {
        String url = UtilityConstantReader.getInstance().getConstantValueFromFile("UPDATE_SERVER_URL") + "/versioned_applications/latest?name="+
                UtilityConstantReader.getInstance().getConstantValue("UPDATE_APP_NAME")+"&platform=android&ltdid=";
         HttpURLConnection urlConnection = getHttpURLConnectionGetRequest(new URL(url));
        urlConnection.setRequestProperty("content-encoding", "gzip");
        return getRequestResponse(urlConnection);
    }

    /**
     * A non-200 status does not throw. The error body is returned in place of the normal body, so
     * callers cannot tell success from failure by the string alone. If there is no stream to read,
     * the result is "".
     */
    private static String getRequestResponse(HttpURLConnection urlConnection) throws IOException {
        urlConnection.connect();
        InputStream inputStream;
        // create the input stream using the input stream function
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            inputStream = urlConnection.getInputStream();
        } else {
            inputStream = urlConnection.getErrorStream();
        }
        String response = "";
        if (inputStream != null) {
            response = convertInputStreamToString(inputStream);
        }
        return response;


    }

    /**
     * Both the connect and read timeouts are 30000 ms, that is 30 seconds each. The connection is
     * not opened here.
     */
    private static HttpURLConnection getHttpURLConnectionGetRequest(URL url) throws IOException {
        // set the URL Connection and pass url to it
        HttpURLConnection urlConnection = getHttpURLConnection(url);
        // set the read timeout to read the input and write
        urlConnection.setReadTimeout(NETWORK_TIMEOUT_MILLIS);
        // setting the connect timeout
        urlConnection.setConnectTimeout(NETWORK_TIMEOUT_MILLIS);
        // set the request method to get we want to fetch some data
        urlConnection.setRequestMethod(REQUEST_METHOD_GET);
        //if it is POST than setDoInput(true); and setDoOutput(true);
        // we use setDoInput to receive data from the resource
        urlConnection.setDoInput(true);

        urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        return urlConnection;
    }

    // function for convert the inputStream to String
    private static String convertInputStreamToString(InputStream in) throws IOException {
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder("");
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }
        in.close();
        return out.toString();
    }

    /**
     * The returned connection is not yet connected. Headers and method must be set before anything
     * triggers the connect.
     */
    public static HttpURLConnection getHttpURLConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * this method is used to send the post request data on server
     * Connect the given url with available network
     *
     * @param context     active context user for checking network availability
     * @param strURL      url to be connected
     * @param paramString parameters string to be send to the server
     * @return JSONObject object received from server after connection
     */
    public static JSONObject sendPostRequestForDataResult(Context context, String strURL, String paramString) {
        // Returns null when offline, when the URL is null, when the connection cannot be prepared,
        // when the body is empty, or when the body is not JSON.
        JSONObject jsonObject = null;
        try {
            if (isOnline(context) && strURL != null) {
                HttpURLConnection conn = getConnectionForPostRequest(context, strURL);
                if (conn != null) {
                    DataOutputStream localDataOutputStream = new DataOutputStream(conn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(localDataOutputStream, UTF_8));
                   // The body must be fully written and the stream closed before readResponse.
                   // Requesting the response code sends the request, and after that no more output
                   // can be written.
                   writeParams(paramString, localDataOutputStream, writer);
                    try {
                        // Only reading is guarded against OutOfMemoryError, because the whole
                        // response body is built into one string. When it happens, the result
                        // stays null.
                        jsonObject = readResponse(conn, context);
                    } catch (OutOfMemoryError oem) {
                        System.gc();
                        DebugHelper.trackError(oem);
                    }
                }

            }

        } catch (SSLException sslE) {
            DebugHelper.trackException(sslE);
        } catch (IOException ioE) {
            DebugHelper.trackException(ioE);
        }
        return jsonObject;
    }

    /**
     * A failure while writing is reported and swallowed, so the caller still goes on to read a
     * response. Only a failure closing the data stream reaches the caller.
     */
    private static void writeParams(String paramString, DataOutputStream localDataOutputStream, BufferedWriter writer) throws IOException {
        try {
            // write String to the output stream
            writer.write(paramString);
            // call the flush method for clear the parameters
            writer.flush();
            // close the writer
            writer.close();

        } catch (IOException e) {
            DebugHelper.trackException(e);
        } finally {
            if (localDataOutputStream != null) {
                // close the local output stream
                localDataOutputStream.close();
            }
        }
    }

    /**
     * This function is used to get http post request connection
     *
     * @param context parent application context
     * @param strURL  URL at which post data should be posted
     * @return HttpURLConnection object, or null if the connection could not be prepared
     */
    public static HttpURLConnection getConnectionForPostRequest(Context context, String strURL) {
        HttpURLConnection localHttpURLConnection = null;
        if (strURL == null) {
            return null;
        }

        if (isOnline(context)) {

            boolean isSuccess = false;
            try {
                DebugHelper.printData(strURL, strURL);
                URL localURL = new URL(strURL);
                localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
                localHttpURLConnection.setConnectTimeout(NETWORK_TIMEOUT_MILLIS);
                localHttpURLConnection.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON);
                localHttpURLConnection.setRequestProperty(ACCEPT_CHARSET, UTF_8);
                // If no JWT is stored, the Auth header is sent as an empty string.
                addTokenAndApiKeyTOHeader(context, localHttpURLConnection);
                // Every setter here must run before the connection connects, or it throws
                // IllegalStateException.
                localHttpURLConnection.setRequestMethod(METHOD_POST);
                localHttpURLConnection.setDoOutput(true);
                localHttpURLConnection.setDoInput(true);
                localHttpURLConnection.setAllowUserInteraction(false);
                isSuccess = true;
            } catch (MalformedURLException mue) {
                DebugHelper.trackException(mue);
            } catch (SocketTimeoutException stE) {
                DebugHelper.trackException(stE);
            } catch (IOException ioE) {
                DebugHelper.trackException(ioE);
            } finally {
                // The connection is disconnected only on failure. On success the caller owns it
                // and must disconnect it.
                if (!isSuccess && localHttpURLConnection != null) {
                    localHttpURLConnection.disconnect();
                }
            }
            return isSuccess ? localHttpURLConnection : null;
        }
        return null;
    }

    /**
     * This method is used to read response from HttpUrlConnection connection
     * This method requires permission ACCESS_NETWORK_STATE
     *
     * @param conn    connection to read the response from
     * @param context active context used for checking network availability
     * @return parsed JSON response, or null if nothing could be read
     */
    private static JSONObject readResponse(HttpURLConnection conn, Context context) {
        JSONObject jsonObject;
        InputStream in = null;
        try {
            if (isOnline(context)) {
                String line = null;
                StringBuilder builder = new StringBuilder();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                } else {
                    in = conn.getErrorStream();
                }
                if (in == null) {
                    conn.disconnect();
                    return null;
                }
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
                // readLine waits for data still on its way and gives null only at the end of the body.
                while ((line = streamReader.readLine()) != null) {
                    builder.append(line);
                }
                if (conn != null) {
                    // Disconnect the HttpURLConnection
                    conn.disconnect();
                    in.close();
                }
                String strResponse = builder.toString();
                // Error bodies are parsed as well, so a JSON error payload comes back as a
                // non-null object. An empty body gives null.
                if (strResponse != null && strResponse.length() > 0) {
                    jsonObject = new JSONObject(strResponse);
                    return jsonObject;

                } else {
                    return null;
                }
            }
        } catch (IOException e) {
            DebugHelper.trackException(e);
            // Disconnecting also closes the response stream.
            conn.disconnect();
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return null;
    }

    /**
     * Sends an authenticated GET and returns the parsed body, or null. MalformedURLException is an
     * IOException, so a bad URL also gives null.
     */
    public static JSONObject getRequestConnection(Context context, String strURL) {
        try {
            HttpURLConnection urlConnection = getHttpURLConnectionGetRequest(new URL(strURL));
            addTokenAndApiKeyTOHeader(context, urlConnection);
            JSONObject jsonObject = readResponse(urlConnection, context);
            return jsonObject;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The API key is read from the constants file and the token from preferences. If no token is
     * stored, Auth is "".
     */
    private static void addTokenAndApiKeyTOHeader(Context context, HttpURLConnection httpURLConnection) {
        httpURLConnection.setRequestProperty("x-api-key", UtilityConstantReader.getInstance().getConstantValueFromFile("X_API_KEY"));
        httpURLConnection.setRequestProperty("Auth", UtilityPreference.getStringValue(context, ConstantPreference.PREF_JWT_TOKEN));

    }

}
