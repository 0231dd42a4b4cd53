/*
 * Formats and parses the app's time strings, with a new SimpleDateFormat in the default locale on
 * every call, so no formatter is shared between threads. Parsing never throws: an unparsable or
 * null string yields 0 millis, which the calendar helpers then read as the epoch. The day helpers
 * all build on parseTime and startOfDay.
 */
package com.solbevio.code.code.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Times are strings "yyyy-MM-dd HH:mm:ss", dates "yyyy-MM-dd".
 */
public class DateUtil {
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return formatNow(TIME_PATTERN);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return formatNow(DATE_PATTERN);
    }

    public static String formatNow(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String formatTime(long millis) {
        return formatTime(millis, TIME_PATTERN);
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A time string in the user's local date format plus HH:mm, for display. */
    public static String format(Context context, String time) {
        long ms = parseTime(time);
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(ms)) + " " + formatTime(ms, "HH:mm");
    }

    /** Re-patterns a date string; an unparsable string is returned as it is. */
    public static String convertFormat(String time, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.getDefault()).format(new SimpleDateFormat(from, Locale.getDefault()).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to millis; 0 when it can't be parsed. */
    public static long parseTime(String time) {
        // A string of at most ten characters after trimming is taken as a date; a longer one is
        // taken as a full time.
        return parseTime(time, time != null && time.trim().length() <= 10 ? DATE_PATTERN : TIME_PATTERN);
    }

    public static long parseTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Millis of 00:00:00 on the day of the given time. */
    public static long startOfDay(String time) {
        // Keeps only the part before the first space, so a date and a full time both give that
        // day's local midnight.
        return time == null ? 0 : parseTime(time.trim().split(" ")[0], DATE_PATTERN);
    }

    public static boolean isToday(String time) {
        // Compares the text prefix with today's date, so the string must begin with yyyy-MM-dd.
        return time != null && time.startsWith(getCurrentDate());
    }

    /** Whole days from the day of startMillis to the day of time (day 0 = the start day). */
    public static int dayIndex(long startMillis, String time) {
        long start = startOfDay(formatTime(startMillis, DATE_PATTERN));
        // Rounding absorbs daylight-saving days: a gap of 47 hours gives 47/24 = 1.96, which
        // rounds to 2.
        return Math.round((startOfDay(time) - start) / 86400000f);
    }

    /** Age in whole years on today's date for a birthday "yyyy-MM-dd". */
    public static int getAge(String birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(parseTime(birthday, DATE_PATTERN));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Until the birthday's day of the year is reached this year, the last year is not yet
        // complete.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birthday in the future would give a negative age; it is clamped to 0.
        return Math.max(age, 0);
    }

    /** Number of days in the month of a date "yyyy-MM-dd". */
    public static int getDaysInMonth(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parseTime(date, DATE_PATTERN));
        // getActualMaximum honours leap years, so February gives 29 or 28.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A date "yyyy-MM-dd" as {day, month (0-based), year}. */
    public static int[] parseDate(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parseTime(date, DATE_PATTERN));
        // MONTH comes from Calendar and is 0-based, so January is 0.
        return new int[]{c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR)};
    }
}
