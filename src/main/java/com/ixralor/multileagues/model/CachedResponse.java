package com.ixralor.multileagues.model;

/**
 * A cache row: the key URL and the response stored under it (null until the answer arrives).
 */
public class CachedResponse {
    private String url, response;

    public String getUrl() {
        return url;
    }

    public String getResponse() {
        return response;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
