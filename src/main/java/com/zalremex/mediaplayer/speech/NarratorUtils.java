/*
 * Static helpers that turn playback values into text a TTS engine reads naturally: spoken
 * durations, clock times, speed labels, and titles with separators removed. Each helper returns a
 * String or a list and keeps no state between calls.
 */
package com.zalremex.mediaplayer.speech;

import com.zalremex.mediaplayer.DisplayUtils;
import com.zalremex.mediaplayer.MediaUtils;
import com.zalremex.mediaplayer.TimeUtils;
import com.zalremex.mediaplayer.mediaplayer.MediaPlayer;
import com.zalremex.mediaplayer.playbackspeed.PlaybackSpeedUtils;
import com.zalremex.mediaplayer.utils.StringExtensionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NarratorUtils {

    /**
     * A negative remaining time from MediaUtils.timeLeftMs is spoken as 'Unknown' instead of a
     * duration.
     */
    public static String narratableMediaTimeLeft(long durationMs, long currentPositionMs) {
        long timeLeftMs = MediaUtils.timeLeftMs(durationMs, currentPositionMs);
        if (timeLeftMs < 0) {
            return "Unknown";
        }
        return narratableMediaTime(timeLeftMs);
    }

    /**
     * @param timeMs The time, in millis, to format
     * @return  Time readable by a TTS engine, eg. "1 hour and 22 minutes", or "22 minutes"
     */
    public static String narratableMediaTime(long timeMs) {
        long hours = TimeUtils.hoursFromMs(timeMs);
        long minutes = TimeUtils.minutesFromMs(timeMs);
        // The cast drops any fractional second.
        long seconds = (long) TimeUtils.secondsFromMs(timeMs);

        StringBuilder b = new StringBuilder();
        appendMediaTimeHours(hours, b);
        appendMediaTimeMinutes(hours, minutes, seconds, b);
        appendMediaTimeSeconds(hours, minutes, seconds, b);

        return b.toString();
    }

    /**
     * Seconds are spoken only when there are no hours and fewer than two minutes. When hours and
     * minutes are both zero, the seconds are appended even at zero, so the result is never empty.
     * For example, minutes 1 and seconds 5 adds ' and ' and then the seconds text, while minutes 1
     * and seconds 0 adds nothing.
     */
    private static void appendMediaTimeSeconds(long hours, long minutes, long seconds, StringBuilder b) {
        boolean appendedHours = hours > 0;
        boolean appendedMinutes = appendedHours || minutes > 0;
        if (!appendedHours && minutes < 2) {
            if (seconds > 0 && appendedMinutes) {
                b.append(" and ");
            }
            if (seconds > 0 || !appendedMinutes) {
                b.append(String.format("%s %s", seconds, StringExtensionUtils.plural("second", seconds)));
            }
        }
    }

    /**
     * ' and ' joins the minutes to a preceding hours part. Zero minutes adds nothing, and no
     * seconds follow an hours part.
     */
    private static void appendMediaTimeMinutes(long hours, long minutes, long seconds, StringBuilder b) {
        if (minutes > 0) {
            if (hours > 0) {
                b.append(" and ");
            }
            b.append(String.format("%s %s", minutes, StringExtensionUtils.plural("minute", minutes)));
        }
    }

    private static void appendMediaTimeHours(long hours, StringBuilder b) {
        if (hours > 0) {
            b.append(String.format("%s %s", hours, StringExtensionUtils.plural("hour", hours)));
        }
    }

    /**
     * Formats in the default time zone, with the hour on the 12-hour clock from the 'h' pattern. A
     * null date gives an empty string.
     */
    public static String narratableTimeOfDay(Date now) {
        if (now == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();

        appendTimeOfDayHours(now, b);
        appendTimeOfDayMinutes(now, b);
        appendTimeOfDayAMPM(now, b);

        return b.toString();
    }

    private static void appendTimeOfDayAMPM(Date now, StringBuilder b) {
        SimpleDateFormat ampmFormat = new SimpleDateFormat("a", DisplayUtils.DISPLAY_LOCALE);
        b.append(" ");
        b.append(ampmFormat.format(now).toUpperCase());
    }

    /**
     * The 'm' pattern is unpadded. Minute 0 is dropped, minutes 1 to 9 follow ' oh ', and minutes
     * 10 to 59 follow a plain space. For example, 9:05 gives '9 oh 5' and 9:30 gives '9 30', each
     * followed by the marker.
     */
    private static void appendTimeOfDayMinutes(Date now, StringBuilder b) {
        SimpleDateFormat format = new SimpleDateFormat("m", DisplayUtils.DISPLAY_LOCALE);
        String minutes = format.format(now);

        if (minutes.equals("0")) {
            return;
        }
        if (minutes.length() == 1) {
            b.append(" oh ");
            b.append(minutes);
        } else { // > 1
            b.append(" ");
            b.append(minutes);
        }
    }

    private static void appendTimeOfDayHours(Date now, StringBuilder b) {
        SimpleDateFormat format = new SimpleDateFormat("h", DisplayUtils.DISPLAY_LOCALE);
        b.append(format.format(now));
    }

    public static String narratableSpeed(MediaPlayer mediaPlayer) {
        if (PlaybackSpeedUtils.isNormalSpeed(mediaPlayer.playbackSpeed())) {
            return "Normal";
        }
        return PlaybackSpeedUtils.formatSpeedForSystem(mediaPlayer.playbackSpeed());
    }

    /**
     * Produces one output per input, in order; blank phrases become empty strings.
     */
    public static List<String> friendlyNarrationPhrases(String... phrases) {
        List<String> friendlyPhrases = new ArrayList<>();
        for (String phrase : phrases) {
            friendlyPhrases.add(friendlyNarration(phrase));
        }
        return friendlyPhrases;
    }

    /**
     * Blank or null input gives an empty string. Otherwise each hyphen and underscore becomes a
     * space before trimming, so '-intro_part-' becomes 'intro part'.
     */
    public static String friendlyNarration(String s) {
        if (StringUtils.isBlank(s)) {
            return "";
        }
        return s.replaceAll("[\\-_]", " ").trim();
    }
}
