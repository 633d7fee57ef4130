/*
 * Receives the VolleyError when a GetRequest or PostRequest fails.
 */
package com.ixralor.multileagues.volley;

import com.android.volley.VolleyError;

public interface ErrorCallback {
    void onError(VolleyError error);
}
