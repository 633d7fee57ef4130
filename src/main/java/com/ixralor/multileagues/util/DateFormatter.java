/*
 * Reformats date strings from one pattern to another and joins string arrays with a separator.
 */
package com.ixralor.multileagues.util;

import com.ixralor.multileagues.config.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {
    public static String convertDate(String originalFormat, String currentDate, String expectedFormat) {
        SimpleDateFormat inputFormatter, outputFormatter;
        // An empty input pattern means yyyy-MM-dd. The text is read in the input formatter's zone
        // and written in AppConfig.timeZone, so the day or hour shown can move.
        if (originalFormat.equalsIgnoreCase("")) {
            originalFormat = "yyyy-MM-dd";
        }
        inputFormatter = new SimpleDateFormat(originalFormat, Locale.getDefault());
        inputFormatter.setTimeZone(TimeZone.getTimeZone(""));
        outputFormatter = new SimpleDateFormat(expectedFormat, Locale.getDefault());
        outputFormatter.setTimeZone(TimeZone.getTimeZone(AppConfig.timeZone));
        Date date;
        try {
            date = inputFormatter.parse(currentDate);
        } catch (ParseException e) {
            // A date not in the input pattern is given back as it came, not as today's date.
            e.printStackTrace();
            return currentDate;
        }
        return outputFormatter.format(date);

    }

    public static String joinStrings(String[] strings, String seperator) {
        StringBuffer sb = new StringBuffer();
        // The separator goes before every element but the first: {"a","b","c"} with ", " gives "a,
        // b, c", and an empty array gives an empty string.
        for (int i = 0, il = strings.length; i < il; i++) {
            if (i > 0) {
                sb.append(seperator);
            }
            sb.append(strings[i]);
        }
        return sb.toString();
    }
}
