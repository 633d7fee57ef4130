package com.ixralor.multileagues.model;

/**
 * A response body read back from the cache.
 */
public class HttpResponse {
    private String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
