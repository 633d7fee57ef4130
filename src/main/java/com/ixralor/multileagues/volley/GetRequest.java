/*
 * Sends an HTTP GET as soon as it is constructed. The parameters are moved into the URL's query
 * string, a Volley StringRequest is built, and BaseRequest queues it. If shouldShowProgress is
 * set, the loading dialog opens when the request is built. It closes in whichever listener runs,
 * before the caller's ResponseCallback gets the raw String body or its ErrorCallback gets the
 * VolleyError.
 */
package com.ixralor.multileagues.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Iterator;
import java.util.Map;

public class GetRequest extends BaseRequest {


    public GetRequest(Context context, String url, Map<String, String> myParams, boolean shouldShowProgress, ResponseCallback responseListener, ErrorCallback errorListener) {
        super(context, Request.Method.GET, url, shouldShowProgress, responseListener, errorListener);
        params = myParams;
        // this.url must hold the full query string before sendRequest, because createRequest reads
        // the field; buildUrl also empties myParams, which params points to.
        this.url = buildUrl(url, myParams);
        // url here is the constructor argument, so the log shows the address without its query
        // string.
        Log.e("Url", "URL: " + url + " HttpGetError: " + errorListener);
        sendRequest();


    }

    private Request createRequest() {
        if (shouldShowProgress) {
            showProgress();

        }
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (shouldShowProgress) {
                    dismissProgress();
                }
                responseListener.onResponse(response);
                Log.e("Url", "response: " + response);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (shouldShowProgress) {
                    dismissProgress();
                }
                GetRequest.this.errorListener.onError(error);
                Log.e("VolleyError", "VolleyError: " + error);
            }
        };

        // Volley writes getParams into a body only for methods that carry one, so for GET the
        // parameters travel solely in the URL built earlier.
        StringRequest stringObjRequest = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        return stringObjRequest;
    }

    @Override
    protected void sendRequest() {
        Log.e("Url", "HttpGet: " + url);
        request = createRequest();
        super.sendRequest();
    }


    // Appends each parameter to the query string and removes it from the map.
    protected String buildUrl(String url, Map<String, String> myParams) {
        String result = url;
        int i = 1;
        if (myParams != null) {
            Iterator iterator = myParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapElement = (Map.Entry) iterator.next();
                // The first entry opens the query with "?" and later ones join with "&". For
                // "base" with {a=1, b=2} the result is "base?a=1&b=2", in the map's iteration
                // order, with keys and values inserted as they are, unencoded.
                if (i == 1)
                    result += "?" + mapElement.getKey() + "=" + mapElement.getValue();
                else
                    result += "&" + mapElement.getKey() + "=" + mapElement.getValue();
                iterator.remove();
                i = i + 1;
            }
        } else
            Log.e("Messager", result);

        return result;
    }
}
