/*
 * Converts between Date or Calendar values and strings with SimpleDateFormat. A null input gives
 * null, and a null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss". Formatting and parsing
 * use the device's default locale and time zone.
 */
package com.dorredex.bag.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * date to String
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        if (calendar == null) {
            return null;
        }
        return formatDate(calendar.getTime(), pattern);
    }

    /**
     * date to String
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // A new formatter on every call keeps the methods usable from several threads, since a
        // SimpleDateFormat instance must not be shared across threads without locking.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * string to date
     */
    public static Date parseDate(String dateStr, String pattern) {
        if (dateStr == null || dateStr.length() == 0) {
            return null;
        }
        // Stays null when parsing fails, so callers get null for both empty input and text that
        // does not match the pattern.
        Date date = null;
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            // DateFormat.parse(String) reads from the start of the text and may ignore trailing
            // characters, so a longer string that begins with a match still parses.
            date = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;

    }
}
