// Stand-in for the ad SDK's Yodo1MasError (outside code, not served by Maven Central): a code and a
// message.
package com.drateno.mas.error;

public class Yodo1MasError {
    private final int code;
    private final String message;

    public Yodo1MasError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
