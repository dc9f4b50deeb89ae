/*
 * Formats chat times with Joda-Time. Stored ISO-8601 strings are parsed into DateTime and shown in
 * the device's current zone. Durations are shown as minutes and seconds.
 */
package com.zenredex.dubai.helpers;

import android.content.Context;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.Locale;

/**
 * Times of the chat: recording clocks, message times and last seen.
 */
public class UtilsTime {

    /** A duration in milliseconds as minutes and seconds: 65000 gives "01:05". */
    public static String getFileTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not folded into hours, so 3725000 gives "62:05". Locale.US keeps the digits
        // Western.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** An ISO-8601 time as the server and the app store it ("2024-03-01T10:15:30.000+04:00"). */
    public static DateTime getLastSeenDate(String date) {
        return new DateTime(date);
    }

    /** "today at 10:15", "yesterday at 10:15", or "01/03/2024 at 10:15", in the device's time zone. */
    public static String convertDateToStringLastSeen(Context mContext, DateTime date) {
        // Converting to the device zone before taking the date compares days as the user sees
        // them, not as the server's offset would.
        DateTime local = date.withZone(DateTime.now().getZone());
        LocalDate day = local.toLocalDate();
        String time = DateTimeFormat.forPattern("HH:mm").print(local);
        // LocalDate.now() uses the same default zone, so a late-evening time abroad can still
        // count as today here.
        if (day.equals(LocalDate.now())) {
            return "today at " + time;
        } else if (day.equals(LocalDate.now().minusDays(1))) {
            return "yesterday at " + time;
        }
        return DateTimeFormat.forPattern("dd/MM/yyyy").print(local) + " at " + time;
    }

    /** The clock time of a stored message date, "10:15"; the text itself when it is no such date. */
    public static String getMessageTime(String date) {
        try {
            return DateTimeFormat.forPattern("HH:mm").print(getLastSeenDate(date).withZone(DateTime.now().getZone()));
        } catch (IllegalArgumentException | NullPointerException e) {
            return date;
        }
    }
}
