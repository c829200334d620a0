/*
 * Turns strings into a Uri without ever returning null. Blank input and parse failures both give
 * Uri.EMPTY, and isBlank treats null and Uri.EMPTY the same, so callers have one check for a
 * missing URI.
 */
package com.zalremex.mediaplayer.utils;

import android.net.Uri;

import com.zalremex.mediaplayer.AndroidUtils;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class UriUtils {

    public static Uri parseSafely(final String uriAsString) {
        // Blank means null, empty or whitespace only, so "  " returns Uri.EMPTY without being
        // parsed.
        if (StringUtils.isBlank(uriAsString)) {
            return Uri.EMPTY;
        }
        return AndroidUtils.runSafely(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                return Uri.parse(uriAsString);
            }
        }, Uri.EMPTY);
    }


    public static boolean isBlank(Uri uri) {
        if (uri == null) {
            return true;
        }
        return uri.equals(Uri.EMPTY);
    }
}
