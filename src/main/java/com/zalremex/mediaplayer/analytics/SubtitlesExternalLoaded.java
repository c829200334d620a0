/*
 * Logs that an external subtitles file was loaded, reporting its file extension in lower case, or
 * "None" when it is blank.
 */
package com.zalremex.mediaplayer.analytics;

import org.apache.commons.lang3.StringUtils;

public class SubtitlesExternalLoaded extends AnalyticsEvent {

    public SubtitlesExternalLoaded(String subtitlesExtension) {
        super("SubtitlesExternalLoaded");

        parameter("SubtitlesFileExtension", formattedSubtitlesFileExtension(subtitlesExtension));
    }

    /**
     * Null, empty or whitespace-only input gives "None" through StringUtils.isBlank; otherwise the
     * default-locale lower case is used, so "SRT" becomes "srt".
     */
    private String formattedSubtitlesFileExtension(String subtitlesExtension) {
        String result;
        if (StringUtils.isBlank(subtitlesExtension)) {
            result = "None";
        } else {
            result = subtitlesExtension.toLowerCase();
        }
        return result;
    }
}
