/*
 * Builds display strings and number formatters that all use the UK locale, so decimal separators
 * and relative-time wording do not follow the device locale.
 */
package com.zalremex.mediaplayer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class DisplayUtils {

    public static final Locale DISPLAY_LOCALE = Locale.UK;

    private static final int BYTES_UNIT = 1024;

    public static String humanReadableFileSize(long bytes) {
        // Negative sizes are shown as zero bytes.
        if (bytes < 0) {
            return "0 B";
        }
        if(bytes < BYTES_UNIT) {
            return bytes + " B";
        }
        // exp is the whole power of 1024 the size reaches and indexes KMGTPE from 1. For example,
        // 1536 bytes gives about 1.06, so exp is 1 and the unit is "K"; then 1536/1024 = 1.5 is
        // printed with %.0f as "2 KB".
        int exp = (int) (Math.log(bytes) / Math.log(BYTES_UNIT));
        String pre = ""  + "KMGTPE".charAt(exp-1);
        return String.format(DISPLAY_LOCALE, "%.0f %sB", bytes / Math.pow(BYTES_UNIT, exp), pre);
    }

    public static PrettyTime relativeTimeFormatter() {
        return new PrettyTime(DISPLAY_LOCALE);
    }

    public static DecimalFormat decimalFormatter(String formatString) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(DISPLAY_LOCALE);
        formatter.applyPattern(formatString);
        return formatter;
    }

    public static DecimalFormat displaySecondsFormatter() {
        // Shows at most one decimal, so 12.25 becomes "12.3" and 5.0 becomes "5".
        DecimalFormat formatter = decimalFormatter("###.#");
        formatter.setRoundingMode(RoundingMode.HALF_UP);

        return formatter;
    }

    public static DecimalFormat preciseSecondsEditFormatter() {
        // Always shows two decimals and truncates, so 1.239 becomes "1.23" and 0.5 becomes "0.50".
        DecimalFormat formatter = decimalFormatter("#0.00");
        formatter.setRoundingMode(RoundingMode.DOWN);

        return formatter;
    }

    public static DecimalFormat generalTimeUnitEditFormatter() {
        // Pads whole units to two digits, so 7 becomes "07".
        return decimalFormatter("00");
    }

}
