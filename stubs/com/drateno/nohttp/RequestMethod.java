// Stand-in for NoHttp's RequestMethod (outside code, not served by Maven Central): the method the
// project uses.
package com.drateno.nohttp;

public enum RequestMethod {
    GET
}
