/*
 * Converts Unix timestamps to text and back. toMidnightTimestamp and toNoonTimestamp take
 * milliseconds and drop the last three digits to get seconds. They format that as a local date,
 * add a fixed time of day, and parse the result back into epoch seconds.
 */
package com.ixralor.multileagues.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String toMidnightTimestamp(String timestamp) {
        // Dropping three characters truncates to seconds, e.g. "1700000000999" becomes
        // "1700000000".
        final String dateText = formatTimestamp(timestamp.substring(0,
                timestamp.length() - 3),
                "MM/dd/yyyy");
        String arabicDate = dateText + " 00:00:00";
        // The default locale may print Arabic-Indic digits, which the Date(String) parse below
        // does not read, so they are mapped to ASCII first.
        arabicDate = convertArabicDigits(arabicDate);
        // The text is read in the device's time zone, so the result is local midnight in epoch
        // seconds.
        final Date midnight = new Date(arabicDate);
        String localTimestamp = midnight.getTime() + "";
        // Milliseconds to seconds
        localTimestamp = localTimestamp.substring(0, localTimestamp.length() - 3);
        return localTimestamp;
    }

    public static String toNoonTimestamp(String timestamp) {
        final String defaultFormat = "MM/dd/yyyy";
        final String dateText = formatTimestamp(timestamp.substring(0,
                timestamp.length() - 3),
                defaultFormat);

        String arabicDate = dateText + " 12:00:00";
        arabicDate = convertArabicDigits(arabicDate);
        final Date noon = new Date(arabicDate);
        String localTimestamp = noon.getTime() + "";
        // Milliseconds to seconds
        localTimestamp = localTimestamp.substring(0, localTimestamp.length() - 3);
        return localTimestamp;
    }

    private static String convertArabicDigits(String arabicDate) {
        char[] chars = new char[arabicDate.length()];
        for (int i = 0; i < arabicDate.length(); i++) {
            int code = arabicDate.charAt(i);
            // Arabic-Indic (U+0660 to U+0669) and extended Arabic-Indic (U+06F0 to U+06F9) digits
            // shift down to '0' to '9', e.g. U+0663 becomes '3'; other characters pass through
            // unchanged.
            if (code >= 0x0660 && code <= 0x0669) {
                code -= 0x0660 - '0';
            } else if (code >= 0x06f0 && code <= 0x06F9) {
                code -= 0x06f0 - '0';
            }
            chars[i] = (char) code;
        }
        return new String(chars);
    }

    public static String formatTimestamp(String timestamp, String outputFormat) {
        // Input is in seconds; null or empty is taken as 0, the epoch.
        timestamp = timestamp == null || timestamp.equals("") ? "0" : timestamp;
        Date date = new Date(Long.parseLong(timestamp) * 1000L);
        DateFormat df = new SimpleDateFormat(outputFormat, Locale.getDefault());
        String dateText = df.format(date);
        return dateText;

    }

    public static String formatShortDateTime(String timestamp) {
        final String outputFormat = "MMM dd HH:mm";
        Date date = new Date(Long.parseLong(timestamp) * 1000L);
        DateFormat formatter = new SimpleDateFormat(outputFormat, Locale.getDefault());
        String dateText = formatter.format(date);
        return dateText;

    }

}
