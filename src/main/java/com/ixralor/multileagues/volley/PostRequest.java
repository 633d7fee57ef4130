/*
 * Sends an HTTP POST as soon as it is constructed, as either a JSON body or a form, chosen by
 * requestType. sendRequest opens the loading dialog when requested, builds the matching Volley
 * request from params, and hands it to BaseRequest for queueing. The JSON variant passes a
 * JSONObject to the ResponseCallback and the form variant passes a String. Both close the dialog,
 * and both forward a VolleyError to the ErrorCallback on failure.
 */
package com.ixralor.multileagues.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostRequest extends BaseRequest {

    public PostRequest(Context context, String url, Map<String,String> myParams, int requestType, boolean shouldShowProgress, ResponseCallback responseListener, ErrorCallback errorListener) {
        super(context, Request.Method.POST, url, shouldShowProgress, responseListener, errorListener);
        this.requestType = requestType;
        this.params = myParams;
        // requestType and params are assigned first because the overridden sendRequest reads both.
        sendRequest();


    }

    private Request createJsonRequest() {


        Response.Listener listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (shouldShowProgress) {
                    dismissProgress();
                }
                responseListener.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (shouldShowProgress) {
                    dismissProgress();
                }
                PostRequest.this.errorListener.onError(error);
            }
        };

        // A null map yields a null body, so the request is posted empty; otherwise each map entry
        // becomes a JSON string field, for example {team=5} gives {"team":"5"}.
        JSONObject newParams = null;
        if(params != null)
            newParams = new JSONObject(params);

        // Each send builds a new header map holding the JSON content type and a charset entry.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(method, url, newParams, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("charset", "utf-8");
                return headers;
            }


        };

        return jsonObjRequest;
    }

    private Request createFormRequest() {
        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (shouldShowProgress) {
                    dismissProgress();
                }
                responseListener.onResponse(response);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (shouldShowProgress) {
                    dismissProgress();
                }
                PostRequest.this.errorListener.onError(error);
            }
        };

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
        // The dialog opens before either request is built, and both variants close it in their
        // listeners.
        if (shouldShowProgress)
            showProgress();
        // Request type 1 sends a JSON body, any other value a form request.
        if (this.requestType == 1) {
            request = createJsonRequest();
        } else {
            request = createFormRequest();
        }
        super.sendRequest();
    }
}
