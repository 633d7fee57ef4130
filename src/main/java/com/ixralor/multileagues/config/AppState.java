package com.ixralor.multileagues.config;

/**
 * Flags shared between screens.
 */
public class AppState {
    /**
     * Set when MainActivity is created.
     */
    public static boolean mainScreenOpen;
    /**
     * Set when a match screen was opened from outside the app (a reminder notification).
     */
    public static boolean openedExternally;
    /**
     * Status code of the match shown last.
     */
    public static String matchStatus;
}
