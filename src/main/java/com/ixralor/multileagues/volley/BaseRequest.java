/*
 * Holds the state shared by GetRequest and PostRequest: callbacks, HTTP method, URL, parameters, a
 * loading dialog the user cannot dismiss, and a retry policy. A subclass fills request and then
 * calls sendRequest, which applies the policy and hands the request to the app-wide queue in
 * ControllerRequest. The subclass listeners close the dialog when a reply or error arrives.
 */
package com.ixralor.multileagues.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;

import java.util.Map;

public abstract class BaseRequest {

    protected LoadingDialog progressDialog;
    protected ErrorCallback errorListener;
    protected ResponseCallback responseListener;
    protected Request request;
    protected int method;
    protected int requestType;
    protected Map<String, String> params;
    protected String url;
    private Context context;
    protected boolean shouldShowProgress = true;
    private RetryPolicy retryPolicy = null;
    public BaseRequest(Context context, int method, String url, boolean shouldShowProgress, ResponseCallback responseListener, ErrorCallback errorListener) {
        this.context = context;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.method = method;
        this.url = url;
        this.shouldShowProgress = shouldShowProgress;
        progressDialog = new LoadingDialog(context);
        // Volley's DefaultRetryPolicy with a 5000 ms first timeout, one retry and multiplier 1.0,
        // so the retry's timeout grows by 5000 × 1.0 to 10000 ms.
        retryPolicy = new DefaultRetryPolicy(
                5000,
                1,
                1.0F);
    }

    protected void showProgress() {
        if (progressDialog == null)
            progressDialog = new LoadingDialog(context);

        if (!progressDialog.isShowing()) {
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void sendRequest() {
        // A subclass must assign request before calling this, or the call throws
        // NullPointerException.
        request.setRetryPolicy(retryPolicy);
        ControllerRequest.getInstance().addToRequestQueue(request);
    }

}
