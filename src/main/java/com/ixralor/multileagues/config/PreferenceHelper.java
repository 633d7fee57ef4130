/*
 * Wraps the private "settings" SharedPreferences file. Each getter supplies a fixed default for
 * missing keys. Each setter writes one key with apply(), which updates memory at once and writes
 * to disk in the background.
 */
package com.ixralor.multileagues.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app settings. Unset keys read as "", 0 and false.
 */
public class PreferenceHelper {
    private SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
