/*
 * Builds date formatters in the shared display locale. Each call returns a new instance, so
 * callers on different threads never share a SimpleDateFormat, which is not thread-safe.
 */
package com.zalremex.mediaplayer.utils;

import com.zalremex.mediaplayer.DisplayUtils;

import java.text.SimpleDateFormat;

public class DateUtils {

    public static SimpleDateFormat displayDateFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", DisplayUtils.DISPLAY_LOCALE);
    }

    public static SimpleDateFormat fileDisplayDateFormatter() {
        // Uses only digits, a dash and a dot, with no spaces or colons, so the result can go
        // inside a file name.
        return new SimpleDateFormat("yyyyMMdd-HHmmss.SSS", DisplayUtils.DISPLAY_LOCALE);
    }
}
