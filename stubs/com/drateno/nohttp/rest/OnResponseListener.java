// Stand-in for NoHttp's OnResponseListener (outside code, not served by Maven Central). Every call
// arrives on the main looper.
package com.drateno.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
