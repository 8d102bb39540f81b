// Stand-in for Fast Android Networking's ANRequest: a GET over HttpURLConnection on a worker thread,
// answered on the main thread; see README.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs each GET on its own new thread over HttpURLConnection, where the library uses OkHttp and a
 * shared executor. Either answer is posted to the main looper.
 */
public final class ANRequest {

    private final String url;
    private final Map<String, String> headers;
    private final Priority priority;

    private ANRequest(GetRequestBuilder builder) {
        url = builder.url;
        headers = builder.headers;
        priority = builder.priority;
    }

    /**
     * Sends the request on a new thread. onResponse gets a 2xx JSON object body; onError gets
     * any other status, a body that is no JSON object, or a network failure.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(fetch());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (IOException | JSONException | ANError e) {
                    final ANError error = e instanceof ANError ? (ANError) e : new ANError(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        }, "AndroidNetworking GET");
        // Priority only sets this one thread's priority, rather than ordering requests in a queue.
        worker.setPriority(priority.threadPriority);
        worker.start();
    }

    private String fetch() throws IOException, ANError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            boolean success = status >= 200 && status < 300;
            String body = read(success ? connection.getInputStream() : connection.getErrorStream());
            if (!success) {
                // The status and error body end up only in the message text. The library's ANError
                // carries them as a separate error code and body.
                throw new ANError("HTTP " + status + ": " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static final class GetRequestBuilder {

        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
