package com.ixralor.multileagues.config;

import android.content.Context;
import android.content.res.Configuration;

import com.ixralor.multileagues.model.MatchDetails;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Makes the given language and country the default locale and the resources' locale. Empty
     * strings give the root locale.
     */
    public static void setLocale(Context context, String language, String country) {
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void applyLanguage(Context context, String language) {
        setLocale(context, language, "");
    }

    /**
     * Seconds since the match's kick-off (getKickoffTime, epoch seconds); negative before it.
     */
    public static long getTimeSinceKickoff(MatchDetails match) {
        return System.currentTimeMillis() / 1000L - Long.parseLong(match.getKickoffTime());
    }
}
