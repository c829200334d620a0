/*
 * Splits VLC subtitle track descriptions of the form "name - [language]" into their track and
 * language parts, and loads an external subtitle document from a URI. Both the parsing and the
 * loading run through `AndroidUtils.runSafely`. Parsing that gets a null description or finds no
 * match yields the empty `NO_VALUE`.
 */
package com.zalremex.mediaplayer.subtitles;

import android.app.Activity;
import android.net.Uri;

import com.zalremex.mediaplayer.AndroidUtils;
import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.documents.ContentResolverDocument;
import com.zalremex.mediaplayer.documents.DocumentExtension;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitlesUtils {

    public static final String NO_VALUE = "";
    /**
     * The whole string must match, and the bracket suffix is required: "Track 1 - [English]" gives
     * group 1 "Track 1" and group 2 "English". Group 1 is greedy, so "A - [x] - [y]" gives "A -
     * [x]" and "y".
     */
    private static Pattern vlcSubtitleRegexWithLanguage = Pattern.compile("(.+)(?: - \\[(.*)\\])");

    public static String trackFromVLCSubtitleTrack(final String trackDescription) {
        return runSafely(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (trackDescription == null) {
                    return NO_VALUE;
                }

                String track = extractStringFromTrackDescription(trackDescription, 1);
                // A description without a language suffix, such as "Track 1", does not match and
                // is returned whole as the track name.
                return track.equals(NO_VALUE) ? trackDescription : track;
            }
        }, NO_VALUE);
    }

    public static String languageFromVLCSubtitleTrack(final String trackDescription) {
        return runSafely(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Gives `NO_VALUE` for null or unsuffixed descriptions, and an empty string for
                // "name - []".
                return extractStringFromTrackDescription(trackDescription, 2);
            }
        }, NO_VALUE);
    }

    private static String extractStringFromTrackDescription(String trackDescription, int groupIndex) {
        if (trackDescription == null) {
            return NO_VALUE;
        }

        Matcher subtitlesMatcher = vlcSubtitleRegexWithLanguage.matcher(trackDescription);
        if (!subtitlesMatcher.matches()) {
            return NO_VALUE;
        }
        if (subtitlesMatcher.groupCount() < 2) {
            return NO_VALUE;
        }
        return subtitlesMatcher.group(groupIndex);
    }

    public static <T> T runSafely(Callable<T> callable, T fallbackValue) {
        return AndroidUtils.runSafely(callable, fallbackValue);
    }

    /**
     * Resolving the URI and running the callback both happen inside `AndroidUtils.runSafely`, so a
     * failure in either goes through that wrapper instead of reaching the caller.
     */
    public static void loadExternalSubtitlesSafely(final Uri subtitlesDocumentUri, final LoadSubtitlesOperation loadSubtitlesOperation, final Activity activity) {
        AndroidUtils.runSafely(new AndroidUtils.Operation() {
            @Override
            public void execute() throws Exception {
                loadExternalSubtitles(subtitlesDocumentUri, loadSubtitlesOperation, activity);
            }
        });
    }

    private static void loadExternalSubtitles(Uri subtitlesDocumentUri, LoadSubtitlesOperation loadSubtitlesOperation, Activity activity) {
        // Resolves the URI through the activity's content resolver into a `DocumentExtension`,
        // then hands it straight to the callback.
        DocumentExtension subtitlesDocument = ContentResolverDocument.toFile(subtitlesDocumentUri, activity.getContentResolver(), activity, App.app(activity));
        loadSubtitlesOperation.loadSubtitles(subtitlesDocument);
    }
}
