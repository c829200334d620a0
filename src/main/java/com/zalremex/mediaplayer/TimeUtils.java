package com.zalremex.mediaplayer;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Conversions between milliseconds, seconds and days, and the display format for media times.
 */
public class TimeUtils {

    private static final long MS_PER_DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Formats a media position or duration as hh:mm:ss, e.g. 3723500 gives "01:02:03". Negative
     * values, such as an unknown position, are shown as zero.
     */
    public static String mediaDisplayFormatted(long ms) {
        long timeMs = Math.max(ms, 0);
        return String.format(DisplayUtils.DISPLAY_LOCALE, "%02d:%02d:%02d",
                hoursFromMs(timeMs), minutesFromMs(timeMs), (long) secondsFromMs(timeMs));
    }

    public static long nowMs() {
        return System.currentTimeMillis();
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Keeps the fraction, so 2500 gives 2.5.
     */
    public static float millisToSeconds(long ms) {
        return ms / 1000f;
    }

    /**
     * Parses seconds text such as "2.5" (2500 ms). Blank or unparseable text gives 0.
     */
    public static long secondsToMillis(String seconds) {
        return Math.round(NumberUtils.toDouble(seconds, 0d) * 1000);
    }

    /**
     * True when the two instants are less than the given number of days apart, in either order.
     */
    public static boolean differenceWithinNDays(long aMs, long bMs, int days) {
        return Math.abs(aMs - bMs) < days * MS_PER_DAY;
    }

    /**
     * Whole hours, e.g. 1 for 1 h 22 min.
     */
    public static long hoursFromMs(long ms) {
        return TimeUnit.MILLISECONDS.toHours(ms);
    }

    /**
     * The minutes within the hour, e.g. 22 for 1 h 22 min.
     */
    public static long minutesFromMs(long ms) {
        return TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
    }

    /**
     * The seconds within the minute, keeping the fraction, e.g. 3.5 for 1 min 3.5 s.
     */
    public static float secondsFromMs(long ms) {
        return (ms % TimeUnit.MINUTES.toMillis(1)) / 1000f;
    }

    /**
     * Rounds to the nearest whole day, so 15.6 days gives 16.
     */
    public static long msToDaysRounded(long ms) {
        return Math.round((double) ms / MS_PER_DAY);
    }
}
