// Stand-in for NoHttp's Request (outside code, not served by Maven Central): a URL, a method and the
// way the body is decoded.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public abstract class Request<T> {
    final String url;
    final RequestMethod method;
    CacheMode cacheMode;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    /** Decodes the downloaded body; null means the request failed. */
    protected abstract T parseResponse(byte[] body);
}
