/*
 * Two static methods that take two strings each and return without acting.
 */
package com.ixralor.multileagues.util;

public final class EventLogger {
    public static void logScreen(final String screenName, final String className) {

    }

    public static void logEvent(final String string, final String common) {
    }
}
