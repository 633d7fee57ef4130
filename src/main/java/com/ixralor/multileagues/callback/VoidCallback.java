package com.ixralor.multileagues.callback;

/**
 * Tells the owner that a reminder was saved or deleted, so it can refresh what shows it.
 */
public interface VoidCallback {
    void onComplete();
}
