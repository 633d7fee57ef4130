package com.ixralor.multileagues;

import android.os.Looper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the backend stand-in and waiting for answers posted to the main looper. */
public final class TestSupport {

    public static void startBackend() {
        stubserver.StubServer.start();
    }

    /** The backend stops answering, as with no network; startBackend brings it back. */
    @SuppressWarnings("unchecked")
    public static void stopBackend() {
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get("stubserver.state");
        ((com.sun.net.httpserver.HttpServer) state.remove("https")).stop(0);
        ((com.sun.net.httpserver.HttpServer) state.remove("http")).stop(0);
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
