// Stand-in for Fast Android Networking's ANError: a request that failed, by HTTP status, body or
// network; see README.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
