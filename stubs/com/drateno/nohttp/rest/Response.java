// Stand-in for NoHttp's Response (outside code, not served by Maven Central): the decoded result,
// null when the request failed.
package com.drateno.nohttp.rest;

public class Response<T> {
    private final T result;

    Response(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
