// Stand-in for Fast Android Networking's JSONObjectRequestListener: answers of a request whose
// body is a JSON object, on the main thread; see README.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
