// Stand-in for NoHttp's CacheMode (outside code, not served by Maven Central): the mode the project
// sets. The stand-in keeps no cache, so a failed request always ends in onFailed.
package com.drateno.nohttp.rest;

public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
