/*
 * Receives a backend call's outcome: onSuccess with the response, or onFailure with no detail
 * attached.
 */
package com.ixralor.multileagues.api;

public interface ApiCallback {
    void onSuccess(Object response);
    void onFailure();
}
