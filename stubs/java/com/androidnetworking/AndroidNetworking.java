// Stand-in for Fast Android Networking's AndroidNetworking: builds a GET request that runs over
// HttpURLConnection; only the one chain the client library uses, see README.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
