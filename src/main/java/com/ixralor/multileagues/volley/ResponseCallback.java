/*
 * Receives a successful reply: a String, or a JSONObject for JSON posts.
 */
package com.ixralor.multileagues.volley;

public interface ResponseCallback<T> {
    void onResponse(T response);
}
