package com.evdarex.sliao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for lists.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The time of day of a timestamp in milliseconds, e.g. "09:05".
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
